package online.melviza.music.player.local.player.ads.impl;

import android.content.Context;

import com.ixrevan.android.lib.ads.AdHolder;
import com.ixrevan.android.lib.ads.IxreVanAdListener;
import com.ixrevan.android.lib.ads.IxreVanAds;

import online.melviza.music.player.local.player.ads.base.AdsItem;

/**
 * An interstitial over the ad units in args, tried in order until one fills. show() loads (only
 * an Activity context can load one); display() puts the loaded ad on screen.
 */
public class InterstitialAd extends AdsItem {
    private Context context;
    private AdHolder holder;
    private int unitIndex;

    @Override
    public void show(Context context) {
        this.context = context;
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
        holder = IxreVanAds.createInterstitialAd(context, args[unitIndex]);
        holder.setListener(adListener);
        holder.load();
    }

    @Override
    public boolean isReady() {
        return holder != null && holder.isReady();
    }

    /**
     * Shows the loaded ad; from now on the item counts as shown and waits out the freeze time.
     */
    @Override
    public void display() {
        if (!isReady()) {
            return;
        }
        holder.show();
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
            if (listener != null) {
                listener.onShown();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onClosed();
            }
        }
    };
}
