/*
 * Receives each Firebase message and forwards it to the shared FirebaseMessageHandler with the
 * application context. The data map is passed only when it is non-empty, otherwise null, and title
 * and body stay null unless the message carries a notification payload.
 */
package online.melviza.music.player.local.player.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String from = message.getFrom();
        Map<String, String> data = null;
        if (message.getData().size() > 0) {
            data = message.getData();
        }
        String title = null, body = null;
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }
        FirebaseMessageHandler.getInstance().handleMessage(getApplicationContext(), from, title, body, data);
    }
}
