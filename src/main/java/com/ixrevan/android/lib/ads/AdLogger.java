package com.ixrevan.android.lib.ads;

import android.util.Log;

/**
 * Debug log of the ad holders' load results.
 */
class AdLogger {

	private static final String TAG = "IxreVanAds";

	static void logDebug(String event, String message) {
		Log.d(TAG, event + ": " + message);
	}

}
