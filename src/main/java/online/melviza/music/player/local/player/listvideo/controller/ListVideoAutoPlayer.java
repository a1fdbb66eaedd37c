/*
 * Picks which row of a video RecyclerView should play, based on how much of each row is on screen,
 * and drives ListVideoController for that row. A one-shot layout listener records the list's top
 * and bottom on screen, and getVisibleHeight and getVisibleRatio clip each row against those
 * bounds. A scroll listener stops playback when the current row leaves view. When scrolling goes
 * idle, the paused flag is set and the adapter is not in edit mode, it autoplays the first row
 * that is at least 74 percent visible. currentPosition is the shared state that playAt, playNext
 * and the like helpers work from, and release removes any pending delayed play.
 */
package online.melviza.music.player.local.player.listvideo.controller;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.listvideo.adapter.ListVideoAdapter;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public class ListVideoAutoPlayer {
    private ListVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * -1 means no current row; notifyCurrentChanged skips negative values.
     */
    private int currentPosition = -1;
    /**
     * Created on the constructing thread. It carries playNext's delayed play, and release clears
     * it.
     */
    private Handler handler = new Handler();
    /**
     * visibleTop and visibleBottom are the list's top and bottom in screen coordinates. Both stay
     * 0 until the first global layout.
     */
    private int visibleTop;
    private int visibleBottom;
    /**
     * The idle-scroll autoplay runs only while this is true; see setPaused for how it is set.
     */
    private boolean paused =false;
    public ListVideoAutoPlayer(RecyclerView recyclerView,ListVideoAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        addListeners();

    }

    private void addListeners() {
        // The listener removes itself after the first layout, so the bounds are measured only
        // once. If the list later moves or resizes, the stored values do not change.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                visibleTop = location[1];
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                visibleBottom = visibleTop + recyclerView.getHeight();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Waiting for the idle state avoids starting playback on every frame of a fling.
                if (paused && newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.isEditMode()) {
                    autoPlayVisibleVideo(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) ListVideoAutoPlayer.this.recyclerView.getLayoutManager();
                int visibleHeight = getVisibleHeight(currentPosition);
                // In offline mode, playback stops once the current row is the first visible row
                // and is hidden by more than half of its player container. For example, with a 400
                // px item and a 300 px container, it stops at 250 px visible or less.
                if(layoutManager != null && ListVideoController.getInstance().isOfflineMode()
                        && layoutManager.findFirstVisibleItemPosition() == currentPosition &&
                        visibleHeight <= getItemHeight(currentPosition) - getLayoutContainerHeight(currentPosition)/2 ){
                    ListVideoController.getInstance().stop();
                }else{
                    // Otherwise, playback stops when a valid current row is 60 percent visible or
                    // less. A row with no holder counts as ratio 0, so scrolling it off screen
                    // also stops playback.
                    if (getVisibleRatio(currentPosition) <= 0.6f && adapter.getData() != null &&
                            currentPosition < adapter.getData().size() && currentPosition != -1) {
                        ListVideoController.getInstance().stop();
                    }
                }


            }
        });
    }

    /**
     * Clips the row's root height at whichever list edge it crosses. For example, with visibleTop
     * at 200 and a 400 px row whose top is at 150, the result is 400 + (150 - 200) = 350. It
     * returns 0 when the row has no holder.
     */
    public int getVisibleHeight(int position) {
        BaseViewHolder viewHolder = getViewHolderAt(position);
        if (viewHolder == null) return 0;
        View itemView = viewHolder.getView(R.id.list_video_root);
        if (itemView == null) return 0;
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int visibleHeight = itemView.getHeight();
        if (location[1] <= visibleTop) {
            visibleHeight += location[1] - visibleTop;
        } else if (location[1] + visibleHeight >= visibleBottom) {
            visibleHeight = visibleBottom - location[1];
        }
        return visibleHeight;
    }
    /**
     * The first non-zero measurement is cached and then reused for every position. A zero height
     * is not cached, so the row is measured again next time.
     */
    private Integer layoutContainerHeight;
    public int getLayoutContainerHeight(int position) {
        if(layoutContainerHeight == null){
            BaseViewHolder viewHolder = getViewHolderAt(position);
            if (viewHolder == null) return 0;
            View itemView = viewHolder.getView(R.id.list_video_layoutContainer);
            if (itemView == null) return 0;
            if(itemView.getHeight() == 0) return 0;
            layoutContainerHeight = itemView.getHeight();
        }
        return layoutContainerHeight;
    }

    /**
     * Cached the same way as layoutContainerHeight, from the row's root view.
     */
    private Integer itemHeight;
    public int getItemHeight(int position) {
        if(itemHeight == null){
            BaseViewHolder viewHolder = getViewHolderAt(position);
            if (viewHolder == null) return 0;
            View itemView = viewHolder.getView(R.id.list_video_root);
            if (itemView == null) return 0;
            if(itemView.getHeight() == 0) return 0;
            itemHeight = itemView.getHeight();
        }
        return itemHeight;
    }

    /**
     * Changes only the rows that are currently visible. If the layout manager is missing or the
     * list is empty, it does nothing.
     */
    public void setLikeButtonsVisible(boolean visible) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) return;
        for (int i = first; i <= last; i++) {
            BaseViewHolder holder = getViewHolderAt(i);
            if (holder != null && holder.getView(R.id.list_video_item_like_img) != null) {
                holder.getView(R.id.list_video_item_like_img)
                        .setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns without playing unless the controller allows autoplay and reports wifi mode. Rows
     * are scanned from the top down, and the first one at least 74 percent visible is played.
     */
    public void autoPlayVisibleVideo(boolean isRefresh) {
        if (!ListVideoController.getInstance().shouldAutoPlay() ||
                !ListVideoController.getInstance().isWifiMode()) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return;
        int position = -1;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (getVisibleRatio(i) >= 0.74) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            playAt(position, isRefresh);
        }
    }

    public void playNext() {
        // Advances only while current is below itemCount - 2. For example, with 10 items, current
        // 7 moves to 8, but current 8 stays where it is.
        if (currentPosition < adapter.getItemCount() - 2) {
            setCurrentPosition(currentPosition + 1);
            scrollToCurrent();
            // The 250 ms delay gives the smooth scroll time to lay the row out; playVideoAt does
            // nothing if it finds no holder. Mode 1 is used here, while playAt uses mode 2.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoAt(currentPosition, 1,false);
                }
            }, 250);
        }
    }

    public void setCurrentPosition(int position) {
        // The notify runs before the field changes, so it refreshes the row that was current
        // before.
        if (position != this.currentPosition) {
            notifyCurrentChanged();
        }
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Other rows are refreshed with notifyItemChanged. The current row only has its like button's
     * selected state set directly, without a rebind.
     */
    public void updateLikeState(int position, ListVideo video) {
        if (position != currentPosition) {
            adapter.notifyItemChanged(position);
            return;
        }
        ListVideo currentVideo = getVideoAt(currentPosition);
        if (currentVideo == null) return;
        BaseViewHolder currentViewHolder = getViewHolderAt(currentPosition);
        if (currentViewHolder == null) return;
        View likeButton = currentViewHolder.getView(R.id.list_video_item_like_img);
        if (likeButton != null) {
            likeButton.setSelected(video.isLiked());
        }
    }

    /**
     * Reads the like state from LikeManager into the model through setLike. It updates the views
     * only if the current row's holder and both its like views exist.
     */
    public void refreshLikeState() {
        if (currentPosition < 0 || currentPosition > adapter.getData().size()) return;
        ListVideo video = getVideoAt(currentPosition);
        if (video == null) return;
        boolean isLiked = LikeManager.getInstance().isLiked(video.getVideoId());
        video.setLike(isLiked);
        BaseViewHolder currentViewHolder = getViewHolderAt(currentPosition);
        if (currentViewHolder == null) return;

        ImageView likeImg = (ImageView) currentViewHolder.getView(R.id.list_video_like_img);
        TextView likeTxt = (TextView) currentViewHolder.getView(R.id.list_video_like_count_txt);

        if (likeImg == null || likeTxt == null) return;
        updateLikeViews(likeImg, likeTxt, video.isLike());
    }

    /**
     * The liked state chooses both the icon and the text color.
     */
    public void updateLikeViews(ImageView likeImg, TextView likeTxt, boolean isLiked) {
        likeImg.setImageResource(isLiked ? R.mipmap.list_video_item_liked :
                R.mipmap.list_video_item_like);
        likeTxt.setTextColor(isLiked ?
                ContextCompat.getColor(IxreVanApplication.initEventBus(),R.color.list_video_liked_color) :
                ContextCompat.getColor(IxreVanApplication.initEventBus(),R.color.list_video_like_color));
    }

    public void scrollToCurrent() {
        recyclerView.smoothScrollToPosition(currentPosition);
    }

    private void notifyCurrentChanged() {
        if (currentPosition < 0) return;
        adapter.notifyItemChanged(currentPosition);
    }

    /**
     * Plays in the current row's container with a null video and a null path, using the
     * controller's current play mode.
     */
    public void playCurrent() {
        BaseViewHolder viewHolder = getViewHolderAt(currentPosition);
        if (viewHolder == null) return;
        ViewGroup container = (ViewGroup) viewHolder.getView(R.id.list_video_layoutContainer);
        if (container == null) return;
        ListVideoController.getInstance().play(new ListVideoController.PlayRequest()
                .setContainer(container)
                .setListVideo(null)
                .setPath(null)
                .setMode(ListVideoController.getInstance().getPlayMode()));
    }

    public void playAt(int position, boolean isRefresh) {
        setCurrentPosition(position);
        playVideoAt(position, 2, isRefresh);
    }

    /**
     * Edit mode replaces the requested mode with mode 4. When isRefresh is true, the request is
     * sent as silent. It returns without playing if the video, the holder or the container is
     * missing.
     */
    public void playVideoAt(int position, int mode, boolean isRefresh) {
        int newMode = mode;
        // in edit mode the requested mode is replaced by mode 4
        if (adapter.isEditMode()) {
            newMode = 4;
        }
        ListVideo video = getVideoAt(position);
        BaseViewHolder viewHolder = getViewHolderAt(position);
        if (video == null || viewHolder == null) return;
        ViewGroup container = (ViewGroup) viewHolder.getView(R.id.list_video_layoutContainer);
        if (container == null) return;
        if (viewHolder != null) {
            ListVideoController.getInstance().play(new ListVideoController.PlayRequest()
                    .setContainer(container)
                    .setPath(video.getVideoId())
                    .setListVideo(video)
                    .setMode(newMode)
                    .setSilent(isRefresh));
        }
    }

    /**
     * Looks up by layout position. It returns null for rows that are not laid out or whose holder
     * is not a BaseViewHolder.
     */
    private BaseViewHolder getViewHolderAt(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            return (BaseViewHolder) viewHolder;
        }
        return null;
    }

    private ListVideo getVideoAt(int position) {
        return (ListVideo) adapter.getItem(position);
    }

    /**
     * Only the album image is checked for null; the other six views are made visible without a
     * check.
     */
    public void showItemViews(BaseViewHolder viewHolder) {
        if (viewHolder == null) return;
        if(viewHolder.getView(R.id.list_video_item_albumImage) == null)
            return;
        viewHolder.getView(R.id.list_video_item_albumImage).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.list_video_item_play_icon).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.cover_player_bottom_bg).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.list_video_item_view_count).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.list_video_item_view_count_txt).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.list_video_item_duration_layout).setVisibility(View.VISIBLE);
        viewHolder.getView(R.id.list_video_item_youtube_click_img).setVisibility(View.VISIBLE);
    }

    /**
     * Example: 350 visible out of a 400 px row gives 0.875. This is float division, so a zero
     * height gives NaN or infinity instead of an exception.
     */
    private float getVisibleRatio(int position) {
        BaseViewHolder viewHolder = getViewHolderAt(position);
        if (viewHolder == null) return 0;
        View itemView = viewHolder.getView(R.id.list_video_root);
        if (itemView == null) return 0;
        int visibleHeight = getVisibleHeight(position);
        return visibleHeight * 1f / itemView.getHeight();
    }

    /**
     * Removes all pending runnables, including a delayed playNext play.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * paused stores the negation of the argument. Calling setPaused(false) is therefore what
     * enables the idle-scroll autoplay.
     */
    public void setPaused(boolean paused) {
        this.paused = !paused;
    }
}
