/*
 * Binds a list of YouTubeVideo rows of two item types. Type 1 rows are ad slots filled from
 * NativeAds, and type 2 rows are videos shown with a cover image or a row number, depending on
 * viewType. Each bind raises maxAdapterPosition to the highest position bound so far. The menu and
 * download buttons pass clicks to the child click listener. getRealPosition turns an adapter
 * position into a video index by not counting the ad rows before it.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class YtVideoAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Only grows; it starts at 0, so a NO_POSITION bind of -1 leaves it unchanged.
     */
    private int maxAdapterPosition;
    /**
     * Also picks the layout registered for type 2 rows in the constructor.
     */
    private int viewType; //0：显示封面 1、2：显示序号

    public int getMaxAdapterPosition() {
        return maxAdapterPosition;
    }

    public YtVideoAdapter(List<YouTubeVideo> data, int viewType) {
        super(data);
        this.viewType = viewType;
        // The ad layout is always registered; a viewType other than 0, 1 or 2 registers no layout
        // for type 2.
        addItemType(1, R.layout.ads_empty_layout);
        switch (viewType) {
            case 0: {
                addItemType(2, R.layout.fragment_yt_video_item);
                break;
            }
            case 1:
            case 2: {
                addItemType(2, R.layout.fragment_yt_video_number_item);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast relies on every item being a YouTubeVideo, with ad rows as its YoutTubeVideoAd
        // subtype.
        bindItem(helper, (YouTubeVideo) item);
    }

    protected void bindItem(BaseViewHolder helper, YouTubeVideo item) {
        // Item types other than 1 and 2 bind nothing but still update the max position.
        if (item.getItemType() == 1) {
            bindAdItem(helper, item);
        } else if (item.getItemType() == 2) {
            bindVideoItem(helper, item);
        }
        int adapterPosition = helper.getAdapterPosition();
        if (maxAdapterPosition < adapterPosition) {
            maxAdapterPosition = adapterPosition;
            Logger.debug(TAG, "adapterPosition: " + adapterPosition);
        }

    }

    private void bindAdItem(BaseViewHolder helper, YouTubeVideo item) {
        YoutTubeVideoAd adItem = (YoutTubeVideoAd) item;
        FrameLayout adsContainer = helper.getView(R.id.ads_container);
        // Views are only bound into an empty container, so a reused holder that already holds an
        // ad view keeps that view.
        if (adsContainer.getChildCount() == 0) {
            bindAdView(adItem.getResId(), helper);
        }

    }

    private void bindAdView(int resId, BaseViewHolder helper) {
        final FrameLayout adsContainer = helper.getView(R.id.ads_container);
        // Returns whether an ad was bound; when true, the ad view is the container's first child.
        boolean show = NativeAds.getInstance().bindView(resId, R.layout.playlist_item_ads_layout, adsContainer);
        if (show) {
            final View adView = adsContainer.getChildAt(0);
            // Clicks anywhere on the container are passed on to the ad view.
            adsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adView.performClick();
                }
            });
            // Logged on each successful bind, not on a click.
            AnalyticsHelper.trackKeyValue(mContext.getApplicationContext(), "原生广告playlist01", "点击入口", "展示");
        }

    }

    private void bindVideoItem(final BaseViewHolder helper, final YouTubeVideo item) {
        switch (viewType) {
            case 0: {
                ImageView coverIm = helper.getView(R.id.yt_cover_img);
                if (coverIm != null) {
                    // Loads the cover into a 64 by 36 dp target at low priority in RGB_565, caches
                    // the source data on disk and uses a 1200 ms cross-fade.
                    Glide.with(coverIm).load(CoverUtils.getCoverSource(item))
                            .thumbnail(0.6f)
                            .apply(new RequestOptions()
                                    .priority(com.bumptech.glide.Priority.LOW)
                                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                    .error(R.drawable.ic_default_video_small)
                                    .override(ScreenMetrics.dpToPx(64.0F), ScreenMetrics.dpToPx(36.0F)).placeholder(R.drawable.ic_default_video_small)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                            .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200))
                            .into(coverIm);
                }
                break;
            }
            case 1:
            case 2:
                TextView covernumberim = helper.getView(R.id.yt_num_tv);
                if (covernumberim != null) {
                    // Numbers start at 1, and single digits get a leading space so they line up
                    // with two-digit numbers: position 4 shows " 5" and position 9 shows "10".
                    if (helper.getAdapterPosition() + 1 >= 10) {
                        covernumberim.setText(mContext.getString(R.string.integer, helper.getAdapterPosition() + 1));
                    } else {
                        covernumberim.setText(String.format(" %s", mContext.getString(R.string.integer, helper.getAdapterPosition() + 1)));
                    }
                }
        }


        int downloadVis;
        if (DataManager.isDownloadEnabled()) {
            downloadVis = View.VISIBLE;
        } else {
            downloadVis = View.GONE;
        }

        helper.getView(R.id.yt_item_download).setVisibility(downloadVis);
        // Selected marks a video that is already downloaded.
        helper.getView(R.id.yt_item_download).setSelected(DownloadUtils.isVideoDownloaded(item));
        helper.setText(R.id.yt_title, item.getTitle());
        String artistName = item.getArtistName();
        if (!TextUtils.isEmpty(artistName)) {
            helper.getView(R.id.yt_artist).setVisibility(View.VISIBLE);
            helper.setText(R.id.yt_artist, artistName);
        } else {
            helper.getView(R.id.yt_artist).setVisibility(View.GONE);
        }
        helper.getView(R.id.yt_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up and the position read at click time, so rows that
                // moved since binding report their current position.
                final OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(YtVideoAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.yt_item_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(YtVideoAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });


    }

    /**
     * Counts the ad rows before position and subtracts them. With v0 v1 v2 A v3, position 4 gives
     * 3. An empty list or a position past the end gives 0.
     */
    public int getRealPosition(int position) {
        if (mData == null || mData.size() <= 0) {
            return 0;
        }
        int adSize = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (position <= i) {
                return position - adSize;
            }
            if (mData.get(i) instanceof YoutTubeVideoAd) {
                adSize++;
            }
        }
        return 0;
    }
}
