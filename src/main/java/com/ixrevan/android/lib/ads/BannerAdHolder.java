/*
 * Wraps a MoPub banner view: load sets the stored ad unit id and requests an ad, the inner banner
 * listener records success in loaded and forwards load, failure and click events to the optional
 * listener, and show places the banner view as the only child of a given container.
 */
package com.ixrevan.android.lib.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class BannerAdHolder implements BannerAd {

	private String adUnitId;
	private MoPubView bannerView;
	private IxreVanAdListener listener;
	private boolean loaded;

	public BannerAdHolder(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
		this.bannerView = new MoPubView(context);
		// The banner listener is attached once here, so every later load reports through it.
		this.bannerView.setBannerAdListener(bannerListener);
	}

	@Override
	public void setAdListener(IxreVanAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void load() {
		this.bannerView.setAdUnitId(adUnitId);
		this.bannerView.loadAd();
		// Resetting after the request makes isLoaded report false until onBannerLoaded sets it
		// again.
		this.loaded = false;
	}

	@Override
	public void destroy() {
		if (this.bannerView != null) {
			this.bannerView.destroy();
			this.bannerView = null;
		}
		this.adUnitId = null;
		this.listener = null;
	}

	@Override
	public boolean isLoaded() {
		return this.loaded;
	}

	@Override
	public void show(ViewGroup container) {
		// Clearing the container first keeps the banner as its single child; show does not consult
		// isLoaded.
		container.removeAllViews();
		container.addView(this.bannerView);
	}

	private MoPubView.BannerAdListener bannerListener = new MoPubView.BannerAdListener() {
		@Override
		public void onBannerLoaded(MoPubView moPubView) {
			AdLogger.logDebug("onBannerLoaded", "onBannerLoaded");
			loaded = true;

			if (listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
			AdLogger.logDebug("onBannerFailed", "message:" + errorCode.toString());

			if (listener != null) {
				listener.onAdFailed();
			}
		}

		@Override
		public void onBannerClicked(MoPubView moPubView) {
			if (listener != null) {
				listener.onAdClicked();
			}
		}

		@Override
		public void onBannerExpanded(MoPubView moPubView) {

		}

		@Override
		public void onBannerCollapsed(MoPubView moPubView) {

		}
	};

}
