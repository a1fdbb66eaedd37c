/*
 * Shows a login screen with Facebook and Google buttons. A click installs the matching handler on
 * the shared LoginManager, starts its login, records an analytics event and shows the flLogin
 * overlay. Activity results for the two login request codes are passed back to LoginManager.
 * RepeatMode events received through the EventBus subscriber either hide the overlay again or
 * close the screen.
 */
package online.melviza.music.player.local.player.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Collections;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.binding.LoginBinding;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.types.ViewMode;

public class LoginActivity extends BaseActivity<LoginBinding> implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The activity is the listener for both buttons, and onClick tells them apart by view id.
        binding.facebookButton.setOnClickListener(this);
        binding.googleButton.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.NONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.facebook_button:
                com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
                LoginManager.getInstance().setHandler(new FacebookLoginHandler(getApplicationContext()));
                LoginManager.getInstance().login(this);
                // The analytics event is sent at click time, before any login result is known.
                AnalyticsHelper.trackKeyValue(getApplicationContext(),"登录","点击入口","FB登录");
                break;
            case R.id.google_button:
                LoginManager.getInstance().setHandler(new GoogleLoginHandler(getApplicationContext()));
                LoginManager.getInstance().login(this);
                AnalyticsHelper.trackKeyValue(getApplicationContext(),"登录","点击入口","Google登录");
                break;
            default:
                break;
        }
        // This runs after every click, including ids that fall into default. The overlay stays
        // visible and clickable until a RepeatMode event hides it.
        binding.flLogin.setVisibility(View.VISIBLE);
        binding.flLogin.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9002 and the Facebook SDK's login request code are forwarded to
        // LoginManager. Other results stop at the superclass call above.
        if (requestCode == 9002 || requestCode == com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(RepeatMode event) {
        // MODE_ALL and MODE_ONE hide the overlay and make it unclickable, and MODE_OFF finishes
        // the activity. Any other mode changes nothing.
        if (event.mode == RepeatMode.MODE_ALL || event.mode == RepeatMode.MODE_ONE) {
            binding.flLogin.setVisibility(View.INVISIBLE);
            binding.flLogin.setClickable(false);
        }else if (event.mode == RepeatMode.MODE_OFF) {
            finish();
        }
    }
}
