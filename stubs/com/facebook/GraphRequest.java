// Stand-in for the Facebook SDK's com.facebook.GraphRequest (a sign-in service, not rebuilt): the "me"
// request answers, on the main thread, the requested fields of the profile that the stand-in sign-in screen
// keeps for the token's user; without a token or profile it answers no object. No Facebook server is asked.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = me();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, new GraphResponse()));
    }

    private JSONObject me() {
        JSONObject profile = accessToken == null ? null
                : FacebookActivity.profile(FacebookSdk.getApplicationContext(), accessToken.getUserId());
        String fields = parameters.getString("fields");
        if (profile == null || fields == null) {
            return profile;
        }
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (profile.has(field.trim())) {
                    object.put(field.trim(), profile.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
