/*
 * Turns a push payload carrying a playlist id into the cached online category that contains that
 * playlist. The factory stores the id in the inherited extras map under "playlistid".
 * getObservable wraps that map in a one-item stream, reads the id, scans the data returned by
 * AppPrefs.getOnlineDataCache for a playlist whose service id matches, and emits the containing
 * type only when one was found. The found type's playlist list is cut down to the single match in
 * place rather than copied.
 */
package online.melviza.music.player.local.player.firebase.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;

public class PlaylistMessage extends PushMessage<OnlineSecondType> {

    /**
     * Package-private, so instances are made from this package, such as by the factory; the target
     * class is set to this type for getTargetClass.
     */
    PlaylistMessage(String title, String content, String topic, boolean inApp) {
        super(title, content, topic, inApp);
        setTargetClass(PlaylistMessage.class);
    }

    /**
     * The stream is cold, so the map is read only on subscription, and with no scheduler set it
     * runs on the subscribing thread.
     */
    public rx.Observable<OnlineSecondType> getObservable(Context context) {
        return buildObservable();
    }

    private rx.Observable<OnlineSecondType> buildObservable() {
        return rx.Observable.just(map)
                .filter(new rx.functions.Func1<Map<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, String> dataMap) {
                        return dataMap != null;
                    }
                })
                .map(new rx.functions.Func1<Map<String, String>, String>() {
                    @Override
                    public String call(Map<String, String> dataMap) {
                        // A missing key yields null here; RxJava 1 lets the null flow on, and
                        // TextUtils.equals then matches only a playlist whose service id is also
                        // null.
                        return map.get("playlistid");
                    }
                })
                .map(new rx.functions.Func1<String, OnlineSecondType>() {
                    @Override
                    public OnlineSecondType call(String playlistId) {
                        OnlineSecondType type = null;
                        // Searches three levels, each type-data group, then each second-level type
                        // in it, then each playlist in that type, and the first match wins.
                        List<OnlineMusicBean.OnlineTypeData> dataCache = AppPrefs.getOnlineDataCache();

                        if (dataCache != null && dataCache.size() > 0) {
                            for (OnlineMusicBean.OnlineTypeData onlineTypeData : dataCache) {
                                if (onlineTypeData != null && onlineTypeData.getContents() != null) {
                                    List<OnlineSecondType> typeList = onlineTypeData.getContents();
                                    for (OnlineSecondType tempType : typeList) {
                                        if (tempType != null && tempType.getPlayListData() != null) {
                                            ArrayList<PlayListData> listData = tempType.getPlayListData();
                                            for (int i = 0; i < listData.size(); i++) {
                                                PlayListData tempData = listData.get(i);
                                                if (tempData != null && TextUtils.equals(playlistId, tempData.getServiceId())) {
                                                    type = tempType;
                                                    // keep only the matching playlist in the found type
                                                    PlayListData tempToSet = listData.get(i);
                                                    // The match is held in tempToSet before the clear so
                                                    // it survives, e.g. a list [a, b, c] where b matches
                                                    // becomes [b].
                                                    listData.clear();
                                                    listData.add(tempToSet);
                                                    break;
                                                }
                                            }
                                            // The break above leaves only the playlist loop; this
                                            // check and the one below stop the two outer loops
                                            // once a match is set.
                                            if (type != null) break;
                                        }
                                    }

                                }
                                if (type != null) break;
                            }
                        }
                        // Null when nothing matched or the cache held no entries.
                        return type;
                    }
                })
                .filter(new rx.functions.Func1<OnlineSecondType, Boolean>() {
                    @Override
                    public Boolean call(OnlineSecondType type) {
                        // Drops the null result, so an unmatched id or an empty cache completes
                        // the stream with no item instead of emitting null.
                        return type != null && type.getPlayListData() != null && type.getPlayListData().size() > 0;
                    }
                });
    }

}
