/*
 * Binds YouTube search results where ad entries and videos share one list. The multi-item base
 * adapter picks the ad layout for item type 1 and the video layout for type 2, and bindEntity
 * sends each entity to the matching binder by its class. Ad rows get a native ad placed into their
 * container once. Video rows get a low-cost thumbnail, title, artist and download state. Menu and
 * download taps are forwarded to the item-child click listener with the row's adapter position.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.stats.AnalyticsHelper;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class YTSearchMusicAdapter extends BaseMultiItemQuickAdapter<MusicEntity, BaseViewHolder> {

    public YTSearchMusicAdapter(List<MusicEntity> data) {
        super(data);
        addItemType(1, R.layout.ads_empty_layout);
        addItemType(2, R.layout.fragment_yt_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        bindEntity(helper, item);
    }

    protected void bindEntity(BaseViewHolder holder, MusicEntity item) {
        if (item instanceof YoutTubeVideoAd) {
            bindVideo(holder, (YouTubeVideo) item);
        } else {
            bindVideoItem(holder, item);
        }
    }

    private void bindVideo(BaseViewHolder helper, YouTubeVideo video) {
        YoutTubeVideoAd adObj = (YoutTubeVideoAd) video;
        FrameLayout adsContainer = helper.getView(R.id.ads_container);
        // An ad is bound only into an empty container, so a recycled ad row that already holds an
        // ad view keeps it instead of getting a second one.
        if (adsContainer.getChildCount() == 0) {
            bindAdView(adObj.getResId(), helper);
        }
    }

    private void bindAdView(int nativeId, BaseViewHolder helper) {
        FrameLayout adsContainer = helper.getView(R.id.ads_container);
        // bindView reports whether an ad was placed. Only then are clicks wired and the display
        // event logged.
        if (NativeAds.getInstance().bindView(nativeId, R.layout.playlist_item_ads_layout, adsContainer)) {
            View adView = adsContainer.getChildAt(0);
            // Taps anywhere on the container are relayed to the ad view, the container's first
            // child, so the whole row acts as the ad.
            adsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adView.performClick();
                }
            });
            AnalyticsHelper.trackKeyValue(mContext.getApplicationContext(), "原生广告playlist01", "点击入口", "展示");
        }
    }

    private void bindVideoItem(BaseViewHolder helper, final MusicEntity video) {
        ImageView coverImg = helper.getView(R.id.yt_cover_img);
        // Binding is skipped entirely when the row has no cover view.
        if (coverImg != null) {
            // Covers load at low priority in RGB_565, resized to a 64×36 dp box (16:9). A
            // thumbnail at 0.6 of that size shows first, followed by a 1200 ms cross-fade, and the
            // default video icon covers loading and errors.
            Glide.with(coverImg)
                    .load(CoverUtils.getCoverSource(video))
                    .thumbnail(0.6f)
                    .apply(new RequestOptions()
                            .priority(Priority.LOW)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .error(R.drawable.ic_default_video_small)
                            .override(ScreenMetrics.dpToPx(64.0F),
                                    ScreenMetrics.dpToPx(36.0F))
                            .placeholder(R.drawable.ic_default_video_small)
                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .transition(
                            new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200)
                    )
                    .into(coverImg);
            // The download button shows only when downloads are enabled, and it is selected when
            // the video is already downloaded.
            helper.getView(R.id.yt_item_download).setVisibility(DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
            helper.getView(R.id.yt_item_download).setSelected(DownloadUtils.isDownloaded(video));
            helper.setText(R.id.yt_title, video.getTitle());
            helper.setText(R.id.yt_artist, video.getArtistName());
            // Both listeners are set fresh on every bind and read the adapter position at tap
            // time, so they stay correct after rows move.
            helper.getView(R.id.yt_item_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemChildClickListener listener = getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(YTSearchMusicAdapter.this, v, helper.getAdapterPosition());
                    }

                }
            });
            helper.getView(R.id.yt_item_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemChildClickListener listener = getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(YTSearchMusicAdapter.this, v, helper.getAdapterPosition());
                    }
                }
            });
        }
    }
}
