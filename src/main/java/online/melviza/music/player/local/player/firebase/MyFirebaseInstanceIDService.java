/*
 * On each token refresh, reads the current Firebase instance token and logs only whether one was
 * received; the token value itself is never written to the log.
 */
package online.melviza.music.player.local.player.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Firebase", token != null ? "Refreshed token received" : "Refreshed token is null");
    }
}
