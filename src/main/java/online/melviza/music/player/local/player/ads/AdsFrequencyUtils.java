package online.melviza.music.player.local.player.ads;

import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * How often ads may show: the freeze times come from the server's freeze config (in minutes,
 * stored by PreloadService), the show rates from its ad config.
 */
public class AdsFrequencyUtils {

    /**
     * Whether the freeze time between two inner ads has passed since timestamp (0: never shown).
     */
    public static boolean isFreezeTimeOver(long timestamp) {
        return isOver(timestamp, AppPrefs.getFloat("FREEZE_TIME_ALL_INNER", 0f));
    }

    /**
     * The same for the ads shown on unlocking the screen.
     */
    public static boolean isUnlockFreezeTimeOver(long timestamp) {
        return isOver(timestamp, AppPrefs.getFloat("FREEZE_TIME_UNLOCK", 0f));
    }

    /**
     * One draw against a rate between 0 and 1: a rate of 0.3 passes about three draws in ten, 0
     * never, 1 always.
     */
    public static boolean hitRate(float rate) {
        return Math.random() < rate;
    }

    /**
     * A rate the server sends as text; missing or unreadable text counts as 0.
     */
    public static float parseRate(String rate) {
        if (rate == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(rate.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static boolean isOver(long timestamp, float freezeMinutes) {
        return System.currentTimeMillis() - timestamp >= (long) (freezeMinutes * 60 * 1000);
    }
}
