/*
 * Checks whether a bitmap's memory has already been freed before it is drawn or reused.
 */
package online.melviza.music.player.local.player.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RecycleUtils {

    public static boolean isRecycled2(Drawable d) {
        // Null and non-bitmap drawables fail instanceof and report false, since they hold no
        // bitmap to recycle.
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            return bitmap.isRecycled();
        }
        return false;
    }


    /**
     * Expects a non-null bitmap and does no null check.
     */
    public static boolean isRecycled3(Bitmap b) {
        return b.isRecycled();
    }

}
