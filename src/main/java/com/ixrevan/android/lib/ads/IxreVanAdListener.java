package com.ixrevan.android.lib.ads;

/**
 * Events of one ad holder, forwarded from the ad network's own listener.
 */
public interface IxreVanAdListener {

	void onAdLoaded();

	void onAdFailed();

	void onAdClicked();

	/** The ad was put on screen. */
	void onAdImpression();

	void onAdClosed();

}
