/*
 * Binds short-video rows and a history-refresh row in a RecyclerView, using item type 17 for the
 * refresh row and 16 for video rows. Each adapter owns one ListVideoAutoPlayer built over the same
 * RecyclerView. Binding, cover taps and refresh state are routed to it, so playback follows the
 * current position. Video rows fill title, duration, counts and images from the model. Each one
 * shows either a channel avatar or a like toggle that writes through to LikeManager. Three icon
 * views are registered with the base adapter's child-click mechanism, so their handling lives with
 * whoever listens on the adapter.
 */
package online.melviza.music.player.local.player.listvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigInteger;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoAutoPlayer;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.TextFormatUtils;
import online.melviza.music.player.local.player.util.TimeUtils;

public class ListVideoAdapter extends BaseMultiItemQuickAdapter<ListVideo, BaseViewHolder> {

    /**
     * Created once in the constructor and handed to callers through getHelper.
     */
    private ListVideoAutoPlayer helper;
    private boolean editMode;
    /**
     * Controls whether the per-item like icon is shown. It is read on each bind, so a change
     * affects rows only as they are rebound.
     */
    private boolean likeVisible;

    private OnVideoBindListener videoBindListener;

    private OnHistoryRefreshListener historyRefreshListener;

    public interface OnVideoBindListener {
        void onVideoBound(String videoId);
    }

    public interface OnHistoryRefreshListener {
        void onHistoryRefresh();
    }

    public ListVideoAdapter(RecyclerView recyclerView, List<ListVideo> data) {
        super(data);
        // These type codes must match ListVideo.getType(); bindItem relies on 17 meaning the
        // refresh row.
        addItemType(16, R.layout.list_video_item);
        addItemType(17, R.layout.list_video_history_refresh);
        this.helper = new ListVideoAutoPlayer(recyclerView, this);
    }

    public ListVideoAutoPlayer getHelper() {
        return helper;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ListVideo song) {
        bindItem(baseViewHolder, song);
    }

    protected void bindItem(final BaseViewHolder holder, final ListVideo video) {
        // The refresh row only needs its click forwarded, so returning early skips all video
        // binding.
        if (video.getType() == 17) {
            View historyRefreshItemView = holder.getView(R.id.list_video_history_refresh_root);
            historyRefreshItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after binding still receives the
                    // click.
                    if (historyRefreshListener != null) {
                        historyRefreshListener.onHistoryRefresh();
                    }
                }
            });
            return;
        }
        boolean isAvatarVisibleType = video.getVideoType() == 1;

        View videoRoot = holder.getView(R.id.list_video_root);
        // Rows are recycled, so any horizontal offset left on the root from earlier use is cleared
        // before showing the item.
        videoRoot.setTranslationX(0);

        helper.showItemViews(holder);

        String coverUrl = video.getThumbnailLargeurl();
        // Falls back to the smaller thumbnail when no large one is present.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = video.getThumbnailurl();
        }

        String title = video.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Null counts fall back to zero, so the text formatting below always has a value.
        BigInteger likeCount = new BigInteger("0");
        BigInteger viewCount = new BigInteger("0");
        if (video.getLikeCount() != null) {
            likeCount = video.getLikeCount();
        }
        if (video.getViewCount() != null) {
            viewCount = video.getViewCount();
        }
        String duration = video.getDuration();
        // Null becomes empty, and only a non-empty value is passed to parseIsoDuration, so a
        // missing duration shows as blank text.
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (!TextUtils.isEmpty(duration)) {
            duration = TimeUtils.parseIsoDuration(duration);
        }

        holder.setText(R.id.list_video_item_title_txt, title);
        holder.setText(R.id.list_video_item_duration, duration);
        // Counts go through a float for short formatting. If formatting throws, the remaining
        // count texts are skipped and keep whatever the recycled row showed before.
        try {
            holder.setText(R.id.list_video_like_count_txt, TextFormatUtils.formatNumberShort(Float.parseFloat(likeCount.toString())));
            holder.setText(R.id.list_video_item_view_count_txt, TextFormatUtils.formatNumberShort(Float.parseFloat(viewCount.toString())));
        } catch (Exception e) {
            // do nothing
        }
        // Caches the fetched source data on disk and decodes in RGB_565, which uses half the
        // bitmap memory of ARGB_8888.
        Glide.with(mContext)
                .load(coverUrl)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).format(DecodeFormat.PREFER_RGB_565))
                .into((ImageView) holder.getView(R.id.list_video_item_albumImage));
        holder.getView(R.id.list_video_item_albumImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this row as current before scrolling and playing, so the helper works from
                // the tapped position. getLayoutPosition is read at click time, not at bind time.
                refreshItemAt(holder.getLayoutPosition());
                helper.scrollToCurrent();
                helper.playVideoAt(holder.getLayoutPosition(), 0, false);
            }
        });

        ViewGroup videoLayoutContainer = holder.getView(R.id.list_video_layoutContainer);
        // Cleared on every bind, so a recycled row does not keep views added to it for a previous
        // item.
        videoLayoutContainer.removeAllViews();

        // These calls only register ids with the base adapter; the actual handling is done by its
        // item-child click listener.
        holder.addOnClickListener(R.id.list_video_item_more_img);
        holder.addOnClickListener(R.id.list_video_item_youtube_click_img);

        holder.addOnClickListener(R.id.list_video_item_like_img);

        // Notifies the listener of each bound id when one is present.
        if (videoBindListener != null) {
            videoBindListener.onVideoBound(video.getVideoId());
        }


        ImageView avatarImg = holder.getView(R.id.list_video_avatar);
        View likeContainer = holder.getView(R.id.list_video_like_container);
        // Video type 1 shows the channel avatar instead of the like toggle; each row shows only
        // one of the two.
        if (isAvatarVisibleType) {
            likeContainer.setVisibility(View.GONE);
            avatarImg.setVisibility(View.VISIBLE);
            // bitmapTransform is static, so only the transformation ends up applied
            Glide.with(mContext)
                    .load(video.getChannelThumbnail())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).format(DecodeFormat.PREFER_RGB_565)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatarImg);
        } else {
            avatarImg.setVisibility(View.GONE);
            likeContainer.setVisibility(View.VISIBLE);
            final ImageView likeImg = holder.getView(R.id.list_video_like_img);
            final TextView likeCountTxt = holder.getView(R.id.list_video_like_count_txt);
            // The model's flag is flipped first, so the add or remove call and the icon update
            // follow the new state. A later rebind of the same item shows it too.
            holder.getView(R.id.list_video_like_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video.setLike(!video.isLike());
                    if (video.isLike()) {
                        LikeManager.getInstance().addLike(video.getVideoId());
                    } else {
                        LikeManager.getInstance().removeLike(video.getVideoId());
                    }
                    helper.updateLikeViews(likeImg, likeCountTxt, video.isLike());
                }
            });
            // Sets the icon from the model on every bind, since recycled views may still show
            // another item's state.
            helper.updateLikeViews(likeImg, likeCountTxt, video.isLike());
        }

        ImageView likeImageView = holder.getView(R.id.list_video_item_like_img);
        if (likeVisible) {
            likeImageView.setVisibility(View.VISIBLE);
            // Selection mirrors the model's isLiked value.
            likeImageView.setSelected(video.isLiked());
        } else {
            likeImageView.setVisibility(View.GONE);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setLikeVisible(boolean likeVisible) {
        this.likeVisible = likeVisible;
    }

    public void refreshItemAt(int viewPosition) {
        // Only moves the helper's current position; nothing is rebound here.
        helper.setCurrentPosition(viewPosition);
    }

    public void setRefreshing(boolean isRefreshing) {
        // Forwards the refreshing flag to the helper's autoplay of the visible video.
        helper.autoPlayVisibleVideo(isRefreshing);
    }

    public void setHistoryRefreshListener(OnHistoryRefreshListener historyRefreshListener) {
        this.historyRefreshListener = historyRefreshListener;
    }

}
