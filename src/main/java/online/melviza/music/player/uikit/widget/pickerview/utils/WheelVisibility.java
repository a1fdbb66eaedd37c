package online.melviza.music.player.uikit.widget.pickerview.utils;

import android.view.View;

import online.melviza.music.player.uikit.widget.pickerview.wheel.WheelView;

/**
 * Hides wheels a picker does not use.
 */
public class WheelVisibility {

    /** Sets each wheel GONE, so it takes no room in its row. */
    public static void hide(WheelView... wheels) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setVisibility(View.GONE);
            }
        }
    }
}
