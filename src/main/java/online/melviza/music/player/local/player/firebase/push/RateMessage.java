/*
 * A push message with no extras and no stream; only its target class sets it apart.
 */
package online.melviza.music.player.local.player.firebase.push;

public class RateMessage extends PushMessage {

    public RateMessage(String title, String content, String topic, boolean inApp) {
        super(title, content, topic, inApp);
        setTargetClass(RateMessage.class);
    }
}
