// Stand-in for the app maker's missing ads entry point com.ixrevan.android.lib.ads.IxreVanAds: it keeps
// the organic-user flag and hands out the library's ad holders; the ads under them (MoPub stand-ins)
// never fill.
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

    /** A banner for one ad unit; an interstitial or native ad likewise below. */
    public static BannerAd createBannerAd(Context context, String adUnitId) {
        return new BannerAdHolder(context, adUnitId);
    }

    /** Only an Activity context can show it (see InterstitialAdHolder). */
    public static AdHolder createInterstitialAd(Context context, String adUnitId) {
        return new InterstitialAdHolder(context, adUnitId);
    }

    public static NativeAdHolder createNativeAd(Context context, String adUnitId) {
        return new MoPubNativeAdHolder(context, adUnitId);
    }
}
