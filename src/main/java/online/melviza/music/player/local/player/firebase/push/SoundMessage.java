/*
 * Turns a push payload with a video id into a one-item list of playable Music. getObservable reads
 * "videoid" from the inherited extras map, fetches that video through YoutubeConnector, converts
 * the first result with YoutubeRepositoryImpl, and wraps the Music in a list. Each step's empty
 * result is filtered out, so a missing id, an empty fetch or a null Music ends the stream with no
 * item. The work is subscribed on a new thread and delivered on the Android main thread.
 */
package online.melviza.music.player.local.player.firebase.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeRepositoryImpl;

public class SoundMessage extends PushMessage<List<Music>> {

    public SoundMessage(String title, String content, String topic, boolean inApp) {
        super(title, content, topic, inApp);
        setTargetClass(SoundMessage.class);
    }

    public rx.Observable<List<Music>> getObservable(Context context) {
        return rx.Observable.just(map)
                .filter(new rx.functions.Func1<Map<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, String> dataMap) {
                        return dataMap != null;
                    }
                })
                .flatMap(new rx.functions.Func1<Map<String, String>, rx.Observable<List<YouTubeVideo>>>() {
                    @Override
                    public rx.Observable<List<YouTubeVideo>> call(Map<String, String> dataMap) {
                        String videoid = dataMap.get("videoid");
                        if (!TextUtils.isEmpty(videoid)) {
                            YoutubeConnector connector = new YoutubeConnector();
                            return connector.fetchVideo(videoid, 1L);
                        }
                        // Emits a null list rather than an empty stream so the next filter drops
                        // it and the chain completes quietly.
                        return rx.Observable.just((List<YouTubeVideo>) null);
                    }
                })
                .filter(new rx.functions.Func1<List<YouTubeVideo>, Boolean>() {
                    @Override
                    public Boolean call(List<YouTubeVideo> videoList) {
                        return videoList != null && videoList.size() > 0;
                    }
                })
                .flatMap(new rx.functions.Func1<List<YouTubeVideo>, rx.Observable<Music>>() {
                    @Override
                    public rx.Observable<Music> call(List<YouTubeVideo> videoList) {
                        YoutubeRepositoryImpl repository = new YoutubeRepositoryImpl(context);
                        // Only the first fetched video is converted; any further entries in the
                        // list are ignored.
                        return repository.fetchMusic(videoList.get(0), false);
                    }
                })
                .filter(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return music != null;
                    }
                })
                .map(new rx.functions.Func1<Music, List<Music>>() {
                    @Override
                    public List<Music> call(Music music) {
                        List<Music> list = new ArrayList<>();
                        list.add(music);
                        return list;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
