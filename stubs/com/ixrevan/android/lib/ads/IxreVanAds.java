// Stand-in for the app maker's missing ads entry point com.ixrevan.android.lib.ads.IxreVanAds: it keeps
// the organic-user flag; the ads under it (MoPub stand-ins) never fill.
package com.ixrevan.android.lib.ads;

import android.content.Context;

public final class IxreVanAds {

    private static final String PREFS_NAME = "ixrevan_ads";
    private static final String KEY_NAT = "is_nat";

    private IxreVanAds() {
    }

    /** Whether the install counts as organic (natural); true until setNat says otherwise. */
    public static boolean isNat(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NAT, true);
    }

    public static void setNat(Context context, boolean nat) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NAT, nat).apply();
    }
}
