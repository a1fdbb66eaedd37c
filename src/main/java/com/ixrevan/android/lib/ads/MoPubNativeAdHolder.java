/*
 * Loads one native ad through MoPub and binds a static ad's fields into an inflated layout. load
 * builds a fresh MoPubNative with a network listener that stores the returned NativeAd, sets
 * loaded and notifies the listener; render later reads that stored ad and the context to fill
 * views looked up by fixed ids. destroy tears down the loader and drops every held reference,
 * after which render returns early because nativeLoader is null.
 */
package com.ixrevan.android.lib.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import online.offline.music.player.free.music.R;

class MoPubNativeAdHolder implements NativeAdHolder {

	private Context context;
	private String adUnitId;
	private IxreVanAdListener listener;
	private MoPubNative nativeLoader;
	private boolean loaded;
	private NativeAd nativeAd;

	private String source;
	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;
	private ImageView coverView;
	private Button actionButton;

	public MoPubNativeAdHolder(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	@Override
	public void setListener(IxreVanAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void load() {
		// Each call builds a new loader, replacing the reference held in nativeLoader.
		this.nativeLoader = new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
			@Override
			public void onNativeLoad(NativeAd nativeAd) {
				AdLogger.logDebug("onNativeLoad", "onNativeLoad");
				loaded = true;
				// The outer-class qualifier is needed because the parameter shadows the field of
				// the same name.
				MoPubNativeAdHolder.this.nativeAd = nativeAd;

				if (listener != null) {
					listener.onAdLoaded();
				}
            }

			@Override
			public void onNativeFail(NativeErrorCode errorCode) {
				AdLogger.logDebug("onNativeFail", "message:" + errorCode.toString());

				if (listener != null) {
					listener.onAdFailed();
				}
            }
		});

		// All three renderers share one binder built with layout id 0; render inflates the
		// caller's layout itself instead of asking a renderer for a view.
		ViewBinder viewBinder = new ViewBinder.Builder(0).build();

		MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
		GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
		FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinder);

		nativeLoader.registerAdRenderer(moPubStaticNativeAdRenderer);
		nativeLoader.registerAdRenderer(googlePlayServicesAdRenderer);
		nativeLoader.registerAdRenderer(facebookAdRenderer);

		nativeLoader.makeRequest();
		// Reset after the request so isLoaded stays false until onNativeLoad sets it.
		loaded = false;
	}

	@Override
	public void destroy() {

		if (nativeLoader != null) {
			nativeLoader.destroy();
			nativeLoader = null;
		}
		context = null;
		adUnitId = null;
		listener = null;
		nativeAd = null;
		iconView = null;
		titleView = null;
		contentView = null;
		coverView = null;
		actionButton = null;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void render(int layoutId, ViewGroup container) {

		// The nativeLoader check stops rendering after destroy, which nulls the loader and context
		// but leaves loaded as it was.
		if (!loaded || nativeLoader == null || !isLoaded()) {
			return;
		}

		this.source = "mopub";

		// The container becomes visible before the ad type is known, so a non-static ad leaves it
		// visible with its old children.
		container.setVisibility(View.VISIBLE);
		final BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; it is added to the container only after all fields are
        // filled.
        final ViewGroup adView = (ViewGroup) layoutInflater.inflate(layoutId, container, false);

		if (baseNativeAd instanceof StaticNativeAd) {

			final StaticNativeAd staticNativeAd = (StaticNativeAd) baseNativeAd;

			ImageView flagImageView = (ImageView) adView.findViewById(R.id.native_ads_flag_img);

			if (flagImageView != null) {
				flagImageView.setImageResource(R.drawable.ixrevan_lib_ads_pingstart_icon);
			}

			titleView = (TextView) adView.findViewById(R.id.native_ads_title_text);
			// Each field is set only when the view exists in the layout and the ad supplies a
			// value, so a layout may omit any of these ids.
			if (titleView != null && staticNativeAd.getTitle() != null) {
				titleView.setText(staticNativeAd.getTitle());
			}

			contentView = (TextView) adView.findViewById(R.id.native_ads_content_text);
			if (contentView != null && staticNativeAd.getText() != null) {
				contentView.setText(staticNativeAd.getText());
			}

			actionButton = (Button) adView.findViewById(R.id.native_ads_action_text);
			if (actionButton != null && staticNativeAd.getCallToAction() != null) {
				actionButton.setText(staticNativeAd.getCallToAction());
			}

			iconView = (ImageView) adView.findViewById(R.id.native_ads_icon);
			if (iconView != null) {
				// A null or empty icon URL falls back to MoPub's privacy information drawable
				// instead of loading an image.
				if (TextUtils.isEmpty(staticNativeAd.getIconImageUrl())) {
					iconView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context));
				} else {
					NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), iconView);
				}
			}

			coverView = (ImageView) adView.findViewById(R.id.native_ads_cover_img);
			if (coverView != null) {
				if (TextUtils.isEmpty(staticNativeAd.getMainImageUrl())) {
					coverView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context));
				} else {
					NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), coverView);
				}
			}

			// Replacing the children keeps the ad as the container's only child; prepare then
			// hands the ad the container holding the filled layout.
			container.removeAllViews();
			container.addView(adView);
			staticNativeAd.prepare(container);
		}
	}

}
