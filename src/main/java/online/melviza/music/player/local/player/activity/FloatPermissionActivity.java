package online.melviza.music.player.local.player.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import online.melviza.music.player.local.player.util.FloatWindowManager;
import online.melviza.music.player.local.player.util.RomDetector;

/**
 * Opens the screen where the user allows this app to draw over other apps: the vendor's own
 * permission manager on the systems that keep one before Android 6.0, the system overlay settings
 * otherwise. It closes itself at once and shows nothing.
 */
public class FloatPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same order as FloatWindowManager.hasOverlayPermission checks the systems in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomDetector.isCheckerThreeRom()) {
                FloatWindowManager.openCheckerThreeSettings(this);
            } else if (RomDetector.isCheckerTwoRom()) {
                FloatWindowManager.openCheckerTwoSettings(this);
            } else if (RomDetector.isCheckerOneRom()) {
                FloatWindowManager.openCheckerOneSettings(this);
            } else if (RomDetector.isCheckerFourRom()) {
                FloatWindowManager.openCheckerFourSettings(this);
            } else {
                FloatWindowManager.openOverlaySettings(this);
            }
        } else {
            FloatWindowManager.openOverlaySettings(this);
        }
        finish();
    }
}
