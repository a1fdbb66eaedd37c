/*
 * Wraps a MoPub interstitial behind AdHolder and relays its events to an optional listener. The
 * interstitial exists only when the context is an Activity; otherwise every method does nothing
 * and isReady returns false. Loaded, failed, shown, clicked and dismissed events map to
 * onAdLoaded, onAdFailed, onAdImpression, onAdClicked and onAdClosed.
 */
package com.ixrevan.android.lib.ads;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class InterstitialAdHolder implements AdHolder {

	private final MoPubInterstitial interstitial;

	private IxreVanAdListener listener;

	public InterstitialAdHolder(Context context, String adUnitId) {
		// Any non-Activity context, such as an application context, leaves interstitial null.
		this.interstitial = context instanceof Activity ? new MoPubInterstitial((Activity) context, adUnitId) : null;
	}

	@Override
	public void setListener(IxreVanAdListener listener) {
		this.listener = listener;
		if (this.interstitial != null) {
			// The relaying listener is registered only here, so interstitial events reach the
			// listener only after setListener has been called.
			this.interstitial.setInterstitialAdListener(this.interstitialListener);
		}
	}

	@Override
	public void load() {
		if (this.interstitial != null) {
			this.interstitial.load();
		}
	}

	@Override
	public void show() {
		if (this.interstitial != null) {
			this.interstitial.show();
		}
	}

	@Override
	public void destroy() {
		if (this.interstitial != null) {
			this.interstitial.destroy();
		}
		// Clearing the listener makes any callback arriving after destroy a no-op.
		this.listener = null;
	}

	@Override
	public boolean isReady() {
		return (this.interstitial != null && this.interstitial.isReady());
	}

	private final MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
		@Override
		public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			AdLogger.logDebug("onInterstitialLoaded", "onInterstitialLoaded");

			if (listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			AdLogger.logDebug("onInterstitialFailed", "message:" + errorCode.toString());

			if (listener != null) {
				listener.onAdFailed();
			}
		}

		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			if (listener != null) {
				listener.onAdImpression();
			}
		}

		@Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
			if (listener != null) {
				listener.onAdClicked();
			}
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			if (listener != null) {
				listener.onAdClosed();
			}
		}
	};

}
