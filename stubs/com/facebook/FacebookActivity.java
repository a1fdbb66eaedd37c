// Stand-in for the Facebook SDK's sign-in screen (com.facebook.FacebookActivity; a sign-in service, not
// rebuilt): the user types a first and last name and logs in; the profile is kept under an id made from the
// name and the screen answers an opaque token for that id. Cancel or back leaves without a token.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";

    private EditText firstName;
    private EditText lastName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView asks = new TextView(this);
        asks.setText("The app asks for: " + TextUtils.join(", ", getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)));
        form.addView(asks);
        firstName = field(form, "First name");
        lastName = field(form, "Last name");
        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(v -> logIn());
        form.addView(logIn);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        form.addView(cancel);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String name) {
        EditText field = new EditText(this);
        field.setHint(name);
        field.setContentDescription(name);
        field.setSingleLine();
        form.addView(field);
        return field;
    }

    /**
     * Unlike the SDK's screen, which signs in through Facebook, this stub asks no server: any
     * non-empty first and last name logs in.
     */
    private void logIn() {
        String first = firstName.getText().toString().trim();
        String last = lastName.getText().toString().trim();
        if (first.isEmpty() || last.isEmpty()) {
            (first.isEmpty() ? firstName : lastName).setError("Enter your name");
            return;
        }
        // The user id comes from a name-based UUID of the typed name, with the sign bit cleared,
        // so the same name always gives the same id; the SDK instead takes the id Facebook gives,
        // and the token set below is a random string that nothing checks.
        String id = String.valueOf(UUID.nameUUIDFromBytes((first + " " + last).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        try {
            JSONObject profile = new JSONObject().put("id", id).put("first_name", first).put("last_name", last);
            profiles(this).edit().putString(id, profile.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_USER_ID, id));
        finish();
    }

    /** The profile kept for a user id, or null. */
    static JSONObject profile(Context context, String id) {
        String profile = context == null ? null : profiles(context).getString(id, null);
        try {
            return profile == null ? null : new JSONObject(profile);
        } catch (JSONException e) {
            return null;
        }
    }

    private static android.content.SharedPreferences profiles(Context context) {
        return context.getSharedPreferences("facebook_profiles", Context.MODE_PRIVATE);
    }
}
