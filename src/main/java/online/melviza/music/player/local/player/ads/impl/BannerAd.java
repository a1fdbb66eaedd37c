package online.melviza.music.player.local.player.ads.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.ixrevan.android.lib.ads.IxreVanAdListener;
import com.ixrevan.android.lib.ads.IxreVanAds;

import online.melviza.music.player.local.player.ads.base.AdsItem;

/**
 * A banner over the ad units in args, tried in order until one fills. show() loads; when a banner
 * has arrived the listener hears onLoaded and onShown, and inflate puts it into a container.
 */
public class BannerAd extends AdsItem {
    private Context context;
    private com.ixrevan.android.lib.ads.BannerAd holder;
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
        holder = IxreVanAds.createBannerAd(context, args[unitIndex]);
        holder.setAdListener(adListener);
        holder.load();
    }

    @Override
    public boolean isReady() {
        return holder != null && holder.isLoaded();
    }

    /**
     * Places the loaded banner in the container; from now on the item counts as shown and waits
     * out the freeze time.
     */
    @Override
    public void inflate(ViewGroup adContainer) {
        if (!isReady()) {
            return;
        }
        holder.show(adContainer);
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
