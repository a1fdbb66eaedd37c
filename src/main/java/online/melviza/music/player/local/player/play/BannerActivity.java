/*
 * Builds a fragment from a class passed in the intent, instantiating it by reflection, and loads
 * it into the R.id.fragment container. Optional arguments come from a bundle extra. Both a fresh
 * start and a re-delivered intent go through openFragment. When the activity finishes as the last
 * one open, MainActivity is started.
 */
package online.melviza.music.player.local.player.play;

import android.content.Intent;
import android.os.Bundle;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.FrameBinding;
import online.melviza.music.player.local.player.mainpage.MainActivity;

import free.music.offline.logging.Logger;

// Hosts a fragment whose class and arguments are passed in the starting intent
public class BannerActivity extends BaseActivity<FrameBinding> {
    private static final String TAG = BannerActivity.class.getName();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFragment(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent loads its fragment into the same container instead of opening
        // another screen.
        openFragment(intent);
    }

    private void addFragment(SupportFragment fragment) {
        loadFragment(R.id.fragment, fragment);
    }

    public void openFragment(Intent intent) {
        try {
            // The class needs a no-argument constructor. A missing extra or a wrong type throws;
            // the catch below only logs it, so nothing is loaded.
            BaseFragment fragment = (BaseFragment) ((Class) intent.getSerializableExtra("FRAGMENT_OPEN")).newInstance();
            Bundle bundle = intent.getParcelableExtra("FRAGMENT_BUNDLE");
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            addFragment(fragment);
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
        }
    }


    @Override
    public void finish() {
        super.finish();
        // When the count is at most 1, MainActivity is opened so finishing here does not leave the
        // app with no screen.
        if(IxreVanApplication.initEventBus().getActivityCount() <=1){
            Intent intentMain = new Intent(this, MainActivity.class);
            startActivity(intentMain);
        }
    }
}
