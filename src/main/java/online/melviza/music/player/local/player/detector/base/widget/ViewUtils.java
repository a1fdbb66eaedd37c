/*
 * Helpers that resolve resources and sizes through the application context from AppContext, so
 * they need no view or activity.
 */
package online.melviza.music.player.local.player.detector.base.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import online.melviza.music.player.local.player.util.AppContext;

public class ViewUtils {

    /**
     * A drawable or color resource of the app as a Drawable.
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
    }

    public static int dpToPx(float dp) {
        // The cast truncates: 1.5 dp at density 2.0 gives 3 px, and 1.25 dp at density 3.0 gives 3
        // px (3.75 cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getContext().getResources().getDisplayMetrics());
    }
}
