package online.melviza.music.player.local.player.ads.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.ixrevan.android.lib.ads.IxreVanAdListener;
import com.ixrevan.android.lib.ads.IxreVanAds;
import com.ixrevan.android.lib.ads.NativeAdHolder;

import online.melviza.music.player.local.player.ads.base.AdsItem;

/**
 * A native ad over the ad units in args, tried in order until one fills. show() loads; when an ad
 * has arrived the listener hears onLoaded and onShown, and bindView puts it into a container.
 */
public class NativeAd2 extends AdsItem {
    private Context context;
    private NativeAdHolder holder;
    private int unitIndex;

    @Override
    public void show(Context context) {
        this.context = context.getApplicationContext();
        unitIndex = 0;
        loadUnit();
    }

    private void loadUnit() {
        if (holder != null) {
            holder.destroy();
            holder = null;
        }
        if (args == null || unitIndex >= args.length) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        holder = IxreVanAds.createNativeAd(context, args[unitIndex]);
        holder.setListener(adListener);
        holder.load();
    }

    @Override
    public boolean isReady() {
        return holder != null && holder.isLoaded();
    }

    /**
     * Renders the loaded ad with the given layout; from now on the item counts as shown and
     * waits out the freeze time before it is loaded again.
     */
    @Override
    public void bindView(int layoutResId, ViewGroup adContainer) {
        if (!isReady()) {
            return;
        }
        holder.render(layoutResId, adContainer);
        enabled = false;
        timestamp = System.currentTimeMillis();
    }

    @Override
    public void release() {
        if (holder != null) {
            holder.destroy();
            holder = null;
        }
        context = null;
    }

    private final IxreVanAdListener adListener = new IxreVanAdListener() {
        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onLoaded();
                listener.onShown();
            }
        }

        @Override
        public void onAdFailed() {
            unitIndex++;
            loadUnit();
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onClosed();
            }
        }
    };
}
