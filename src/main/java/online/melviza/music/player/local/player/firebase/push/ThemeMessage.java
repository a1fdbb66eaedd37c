/*
 * Emits the "themename" extra of a push payload as a single string. With no scheduler set, the
 * stream runs on whichever thread subscribes.
 */
package online.melviza.music.player.local.player.firebase.push;

import android.content.Context;

import java.util.Map;

public class ThemeMessage extends PushMessage<String> {

    public ThemeMessage(String title, String content, String topic, boolean inApp) {
        super(title, content, topic, inApp);
        setTargetClass(ThemeMessage.class);
    }

    public rx.Observable<String> getObservable(Context context) {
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
                        // Emits null when the payload had no theme name, since addExtra skipped it
                        // and nothing here filters nulls.
                        return map.get("themename");
                    }
                });
    }
}
