package online.melviza.music.player.local.player.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The color with its alpha scaled by factor (0 transparent, 1 unchanged).
     */
    public static int adjustColorAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
