/*
 * Copies the activity's two dialog-shown flags into a Bundle and back under fixed keys, so both
 * methods must use the same key strings.
 */
package online.melviza.music.player.local.player.mainpage;

import android.os.Bundle;

public class MainActivityStateHelper {

    static void saveState(MainActivity activity, Bundle bundle) {
        bundle.putBoolean("mIsScoreShowed", activity.ratingShown);
        bundle.putBoolean("mIsUpdateDialogShowed", activity.updateDialogShown);
    }

    static void restoreState(MainActivity activity, Bundle bundle) {
        // getBoolean gives false for a missing key, so a bundle without these entries clears both
        // flags.
        activity.ratingShown = bundle.getBoolean("mIsScoreShowed");
        activity.updateDialogShown = bundle.getBoolean("mIsUpdateDialogShowed");
    }
}
