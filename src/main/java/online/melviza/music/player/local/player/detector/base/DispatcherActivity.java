/*
 * Can be started from a context outside any activity. The int extra picks which fragment goes into
 * the content root, and any other value closes the activity at once.
 */
package online.melviza.music.player.local.player.detector.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import online.melviza.music.player.local.player.detector.business.ads.AdsFragment;
import online.melviza.music.player.local.player.detector.business.like.LikeFragment;

/**
 * Shows one diagnostics list, chosen by the entrance that was tapped: 1 the ad records, 2 the
 * like (download) decision records.
 */
public class DispatcherActivity extends AppCompatActivity {

    private static final String KEY_TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, DispatcherActivity.class);
        intent.putExtra(KEY_TYPE, type);
        // Lets start work from a non-activity context, such as the application context, which has
        // no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // A missing extra reads as 0, falls to default and ends the activity without showing
        // anything.
        switch (getIntent().getIntExtra(KEY_TYPE, 0)) {
            case 1:
                fragment = new AdsFragment();
                break;
            case 2:
                fragment = new LikeFragment();
                break;
            default:
                finish();
                return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
