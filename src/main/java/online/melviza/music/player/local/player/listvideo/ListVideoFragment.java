/*
 * Shows a scrolling feed of short videos with pull-to-refresh and load-more, and drives inline
 * playback through the shared ListVideoController singleton. The presenter must be set before the
 * view is created: setupViews checks it, wires the refresh layout, adapter and scroll listener,
 * and then requests the first page. The presenter answers through the view callbacks
 * (prependVideos, appendVideos, onRefreshFailed and the others). Those callbacks post messages to
 * the handler, which shows and hides a top status strip and updates autoplay. Tab visibility
 * starts and ends a tracking session whose duration and refresh/load-more counts are handed to the
 * presenter.
 */
package online.melviza.music.player.local.player.listvideo;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dinuscxj.refresh.RecyclerRefreshLayout;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.binding.NoNetworkBinding;
import online.melviza.music.player.local.player.binding.VideoListBinding;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.event.ShortVideoEntry;
import online.melviza.music.player.local.player.event.ShortVideoItem;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.ToastUtils;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.listvideo.adapter.ListVideoAdapter;
import online.melviza.music.player.local.player.listvideo.base.ListVideoBaseFragment;
import online.melviza.music.player.local.player.listvideo.event.ListVideoChangeEvent;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.mainpage.listener.VisibilityListener;
import online.melviza.music.player.local.player.widget.LoadingHeaderView;

import org.greenrobot.eventbus.Subscribe;

public class ListVideoFragment extends ListVideoBaseFragment<VideoListBinding> implements BaseQuickAdapter.RequestLoadMoreListener, RecyclerRefreshLayout.OnRefreshListener, ListVideoAdapter.OnVideoBindListener, ListVideoContract.ListVideoView {

    private ListVideoContract.ListVideoPresenter presenter;
    /**
     * Counts pull-to-refresh requests in the current tracking session, starting at 1. onRefresh
     * adds one per pull, so two pulls give 3. startTracking and reportPageCounts put it back to 1.
     */
    private int refreshCount = 1; //当前下拉刷新的页码，初始1页（第一次，进入页面也会算一次）
    /**
     * Counts load-more requests the same way: starts at 1, onLoadMoreRequested adds one per
     * request, and it is reset to 1 when a session starts or is reported.
     */
    private int loadMoreCount = 1; //当前上拉加载的页码，初始1页

    /**
     * Optional listener for the hosting page. The scroll listener shows or hides it, and when it
     * is null scrolling changes nothing outside this fragment.
     */
    private VisibilityListener mainPageListener;

    /**
     * True between startTracking and notifyTrackingEnd. onDestroy reads it so an open session is
     * still reported when the fragment dies.
     */
    private boolean tracking;
    private boolean userVisible;
    /**
     * Set while another screen is shown, as signalled by the string events. onResume then leaves
     * the full-screen state alone.
     */
    private boolean otherScreenShown;
    /**
     * Wall-clock millis at which the session began. It is passed to the presenter and then zeroed
     * when the session ends.
     */
    private long trackStartTime;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only vertical moves larger than 20 px count, so small jitter does not toggle the
            // host page. A dy of -25 (content moving toward the top) calls setVisible(true), dy of
            // 30 calls setVisible(false), and dy of 15 is ignored.
            if (mainPageListener != null && Math.abs(dy) > 20) {
                mainPageListener.setVisible(dy < 0);
            }
        }
    };

    public static ListVideoFragment newInstance() {
        ListVideoFragment fragment = new ListVideoFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        // The listener is added to the RecyclerView on every setupViews call. Removing it here
        // keeps a re-created view from holding two copies.
        super.onDestroyView();
        if (scrollListener != null) {
            getRecyclerView().removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding2.recyclerView;
    }

    @Override
    public NoNetworkBinding getBinding() {
        return binding2.emptyLayout;
    }

    @Override
    public void onReload() {
        presenter.loadFirstPage();
    }

    @Override
    public void onLikePermissionGranted() {
        ListVideoPermissions.requestStoragePermission(ListVideoFragment.this);
    }

    private void setupViews() {
        // Without a presenter none of the loading below can run, so the host activity is closed
        // and setup stops.
        if (presenter == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        initAdapter();
        if (scrollListener != null) {
            getRecyclerView().addOnScrollListener(scrollListener);
        }
        // showErrorView comes from the base fragment and is called before the first page is
        // requested.
        showErrorView();


        binding2.refreshLayout.setNestedScrollingEnabled(true);
        binding2.refreshLayout.setOnRefreshListener(this);
        // The refresh header takes 700 ms to slide back to its start position after refreshing
        // ends.
        binding2.refreshLayout.setAnimateToStartDuration(700);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LoadingHeaderView header = new LoadingHeaderView(getActivity());
        binding2.refreshLayout.setRefreshView(header, params);

        // The first load happens here. The fragment then registers with the controller so playback
        // callbacks reach it.
        presenter.loadFirstPage();
        ListVideoController.getInstance().addListener(ListVideoFragment.this);
        binding2.refreshText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the offset below is applied once, after the
                // strip has been laid out.
                binding2.refreshText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The status strip starts 44 dp above its place, which hides it. showFooter slides
                // it down to 0 and hideFooter slides it back to this offset.
                binding2.refreshText.setTranslationY(-ScreenMetrics.dpToPx(44.0f));
            }
        });
        ListVideoController.getInstance().updateAutoPlay();
        // When the adapter asks for a history refresh, the list jumps to the top, the spinner is
        // shown and the same path as a manual pull runs. Because that path goes through onRefresh,
        // refreshCount also grows by one.
        adapter.setHistoryRefreshListener(new ListVideoAdapter.OnHistoryRefreshListener() {
            @Override
            public void onHistoryRefresh() {
                binding2.recyclerView.scrollToPosition(0);
                binding2.refreshLayout.setRefreshing(true);
                onRefresh();
                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "刷新banner", "string", "刷新banner");
                EventLogger.logEvent(IxreVanApplication.initEventBus(), "刷新banner", "string", "刷新banner");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback keeps running while the controller is in full-screen mode. Otherwise leaving
        // the screen stops it.
        if (!ListVideoController.getInstance().isFullScreen()) {
            ListVideoController.getInstance().stop();
        }
        adapter.getHelper().setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return with the full-screen flag still set and no other screen marked as shown, the
        // flag is cleared, the current item resumes and the visible video is re-evaluated for
        // autoplay.
        if (ListVideoController.getInstance().isFullScreen()) {
            if (!otherScreenShown) {
                ListVideoController.getInstance().setFullScreen(false);
                adapter.getHelper().playCurrent();
                adapter.getHelper().autoPlayVisibleVideo(false);
            }
        }
        adapter.getHelper().setPaused(false);
    }

    private void notifyCurrentItemChanged() {
        // The helper's position is checked against videoList first, so a stale or -1 position
        // refreshes no row.
        int currentPosition = adapter.getHelper().getCurrentPosition();
        if (currentPosition >= 0 && currentPosition < videoList.size()) {
            adapter.notifyItemChanged(currentPosition);
        }
    }

    @Subscribe
    public void onLikedDelete(ShortVideoItem item) {
        ListVideo listVideo = item.data.getListVideo();
        updateLikeState(listVideo, false);
    }

    @Subscribe
    public void onItemLiked(ShortVideoEntry shortVideoEntry) {
        ListVideo listVideo = shortVideoEntry.data.getListVideo();
        updateLikeState(listVideo, false);
    }

    @Subscribe
    public void onOtherShow(String event) {
        if ("EVENT_OTHER_SHOW".equals(event) && adapter != null) {
            otherScreenShown = true;
            // While another screen is shown, this fragment stops receiving controller callbacks
            // and redraws the current row. onOtherHide registers it again.
            ListVideoController.getInstance().removeListener(this);
            notifyCurrentItemChanged();
        }
    }

    @Subscribe
    public void onOtherHide(String event) {
        if ("EVENT_OTHER_HIDE".equals(event) && adapter != null) {
            otherScreenShown = false;
            ListVideoController.getInstance().addListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser, true);
    }

    /**
     * visible is the new visibility. isTabHostChange decides whether a tracking session starts or
     * ends. A pending autoplay message is removed before a new one is posted, so quick toggles
     * leave at most one queued update, fired 1 s later.
     */
    public void updateVisibility(boolean visible, boolean isTabHostChange) {
        userVisible = visible;
        if (visible) {
            ListVideoController.getInstance().resetPlayMode();
            handler.removeMessages(MSG_UPDATE_AUTO_PLAY);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_AUTO_PLAY, 1000);
            if (isTabHostChange) {
                startTracking();
            }
        } else {
            ListVideoController.getInstance().stop();
            handler.removeMessages(MSG_UPDATE_AUTO_PLAY);
            // The first hide notification is swallowed, and returning here also skips the
            // setPaused call at the end. Every later hide reaches the tracking code.
            if (ignoreFirstVisibility) {
                ignoreFirstVisibility = false;
                return;
            }

            if (isTabHostChange) {
                notifyTrackingEnd();
            }
        }
        if (adapter != null && adapter.getHelper() != null) {
            adapter.getHelper().setPaused(!visible);
        }
    }

    /**
     * The order matters: refreshVideos runs first, then the start time and the counters are handed
     * over before being reset, then loadMore and clearCache follow.
     */
    private void notifyTrackingEnd() {
        tracking = false;
        pauseTracking();
        reportDuration();
        reportPageCounts();
        refreshPlaceholder();
    }

    private void startTracking() {
        tracking = true;
        // Starting a session records the time and resets the controller's counters and both page
        // counters.
        trackStartTime = System.currentTimeMillis();
        ListVideoController.getInstance().resetCounters();
        refreshCount = 1;
        loadMoreCount = 1;
    }

    /**
     * Calls loadMore and then clearCache on the presenter. Each call is skipped when no presenter
     * is set.
     */
    private void refreshPlaceholder() {
        if (presenter != null) {
            presenter.loadMore();
        }
        if (presenter != null) {
            presenter.clearCache();
        }
    }

    private void reportPageCounts() {
        if (presenter != null) {
            // The counters are passed before being reset to 1. A session with one pull and no
            // load-more sends (2, 1).
            presenter.updateRange(refreshCount, loadMoreCount);
        }
        loadMoreCount = 1;
        refreshCount = 1;
    }

    private void reportDuration() {
        if (presenter != null) {
            // The start time is handed to the presenter and then cleared, so a second end report
            // cannot reuse it.
            presenter.setTimestamp(trackStartTime);
        }
        trackStartTime = 0;
    }

    private void pauseTracking() {
        if (presenter != null) {
            presenter.refreshVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A session still open when the fragment is destroyed is closed and reported here, before
        // the presenter is released.
        if (tracking) {
            notifyTrackingEnd();
        }
        ListVideoController.getInstance().stop();
        ListVideoController.getInstance().removeListener(this);
        ListVideoController.getInstance().clearCurrent();
        if (presenter != null) {
            presenter.release();
        }
        if (adapter != null && adapter.getHelper() != null) {
            adapter.getHelper().release();
        }
        if (handler != null) {
            // A null token removes every pending message of any type, so no footer or autoplay
            // update runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        AnimatorFactory.cancel(showAnimator);
        AnimatorFactory.cancel(hideAnimator);

        // When the list is not empty, the id of the first item is passed to presenter.seekTo.
        if (adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
            if (presenter != null) {
                ListVideo video = adapter.getData().get(0);
                presenter.seekTo(video.getId());
            }
        }
    }

    @Override
    public void setPresenter(ListVideoContract.ListVideoPresenter presenter) {
        this.presenter = presenter;
    }

    private boolean ignoreFirstVisibility = true;

    @Override
    public void addVideos(List<ListVideo> videos) {
        adapter.addData(videos);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        // visible shows or hides the content of the loading layout.
        binding2.loadingLayout.content.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTopBarVisible(boolean visible) {
        binding2.emptyLayout.root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshFailed() {
        // Stops the spinner and shows the error text right away. Any hide that is already queued
        // is dropped first, so the message stays up the full 2500 ms before hideFooter runs.
        binding2.refreshLayout.setRefreshing(false);
        handler.removeMessages(MSG_REFRESH_FINISHED);
        handler.sendEmptyMessage(MSG_REFRESH_FAILED);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_FINISHED, 2500);
    }

    @Override
    public void onRefreshEnd() {
        // Same timing as a failure, but the strip shows the text for having nothing more to load.
        binding2.refreshLayout.setRefreshing(false);
        handler.removeMessages(MSG_REFRESH_FINISHED);
        handler.sendEmptyMessage(MSG_REFRESH_NO_MORE);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_FINISHED, 2500);
    }

    private ObjectAnimator showAnimator, hideAnimator;

    private void showFooter() {
        // The animator is built once and reused. Its start value is the strip's translation at the
        // moment it is first built, which after layout is the hidden -44 dp offset.
        if (showAnimator == null) {
            showAnimator = AnimatorFactory.ofTranslationY(binding2.refreshText, 300, 0, binding2.refreshText.getTranslationY(), 0, new AccelerateDecelerateInterpolator());
        }
        // Cancelling a running run before start restarts the slide instead of letting two runs
        // overlap.
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator.start();
    }

    private void hideFooter() {
        // Built once with a fixed path from 0 back to -44 dp. Like the show animator, it is
        // cancelled and restarted when called again.
        if (hideAnimator == null) {
            hideAnimator = AnimatorFactory.ofTranslationY(binding2.refreshText, 300, 0, 0, -ScreenMetrics.dpToPx(44.0f), new AccelerateInterpolator());
        }
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator.start();
    }

    @Override
    public void onRefresh() {
        List<ListVideo> list = adapter.getData();
        long id = 0;
        if (list != null && !list.isEmpty()) {
            ListVideo video = list.get(0);
            id = video.getId();
        }
        presenter.loadVideos(true, false, false, id);
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "下拉刷新");
        EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "下拉刷新");
        refreshCount++;
    }

    @Override
    public void prependVideos(List<ListVideo> videos) {
        refreshPlaceholderItem();
        adapter.addData(0, videos);
        adapter.notifyDataSetChanged();
        // Playback stops because row positions have shifted.
        ListVideoController.getInstance().stop();
        binding2.refreshLayout.setRefreshing(false);

        handler.removeMessages(MSG_REFRESH_FINISHED);
        handler.removeMessages(MSG_REFRESH_SUCCESS);
        // The success text appears after 500 ms and is hidden at 2500 ms. Autoplay is re-evaluated
        // at 1000 ms, once the list has settled.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_SUCCESS, 500);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_FINISHED, 2500);
        handler.removeMessages(MSG_UPDATE_AUTO_PLAY);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_AUTO_PLAY, 1000);
    }

    private void refreshPlaceholderItem() {
        int index = -1;
        // The whole list is scanned and the last row with type 17 wins, so only one such row is
        // removed. For [v, 17, v] index 1 is removed, and a fresh type-17 row is added at the top.
        for (int i = 0; i < videoList.size(); i++) {
            ListVideo listVideo = videoList.get(i);
            if (listVideo.getType() == 17) {
                index = i;
            }
        }
        if (index >= 0) {
            adapter.remove(index);
        }
        ListVideo video = new ListVideo();
        video.setType(17);
        adapter.addData(0, video);
    }

    @Override
    public void appendVideos(List<ListVideo> videos) {
        adapter.addData(videos);

        // New rows may change which video is visible, so the autoplay update is pushed back to 1 s
        // after the append.
        handler.removeMessages(MSG_UPDATE_AUTO_PLAY);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_AUTO_PLAY, 1000);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }


    @Override
    public void onLoadMoreRequested() {
        // Paging uses the id of the last item as the anchor, or 0 when the list is empty. Each
        // request adds one to loadMoreCount.
        List<ListVideo> list = adapter.getData();
        long id = 0;
        if (list != null && !list.isEmpty()) {
            ListVideo video = list.get(list.size() - 1);
            id = video.getId();
        }
        presenter.loadVideos(false, true, false, id);
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "上拉加载");
        EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "上拉加载");
        loadMoreCount++;
    }

    @Override
    public void maybeShowEditorDialog() {
        // Nothing happens offline or in full screen. In wifi mode the adapter is told
        // setRefreshing(true). Otherwise playback is stopped.
        if (getActivity() != null && NetworkUtils.isConnected(getActivity())) {
            if (ListVideoController.getInstance().isFullScreen()) {
                return;
            }
            if (ListVideoController.getInstance().isWifiMode()) {
                adapter.setRefreshing(true);
            } else {
                ListVideoController.getInstance().stop();
            }
        }
    }

    @Subscribe
    public void onVolumeChange(ListVideoChangeEvent event) {
        // On this event, playback stops only while the fragment is visible and autoplay is on.
        if (userVisible && ListVideoController.getInstance().isAutoPlay()) {
            ListVideoController.getInstance().stopPlayback();
        }
    }

    @Override
    public void onShare() {
        // Shares text built from a string resource with a fixed link inserted into it.
        ShareUtils.share(getActivity(), getString(R.string.share_list_video_content, "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "分享");
        EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "分享");
    }

    @Override
    public void onUnlike(final ListVideo video, final int position) {
        View view = adapter.getViewByPosition(position, R.id.list_video_root);
        final View deleteView = view;
        // The row slides left by its own width over 150 ms before it is removed from the data.
        deleteView.animate().translationX(-deleteView.getWidth()).setInterpolator(new AccelerateInterpolator()).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (adapter == null || adapter.getData() == null) {
                    return;
                }
                // The video is looked up again by identity rather than by the original position,
                // because the list can change during the animation. If it is gone, nothing is
                // removed or recorded.
                int currentIndex = adapter.getData().indexOf(video);
                if (currentIndex < 0) {
                    return;
                }
                adapter.remove(currentIndex);
                // The video id is stored in preferences, and autoplay is re-evaluated 1 s after
                // the row disappears.
                AppPrefs.addUnlikedVideo(video.getVideoId());

                handler.removeMessages(MSG_UPDATE_AUTO_PLAY);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_AUTO_PLAY, 1000);
                ToastUtils.showToast(R.string.listvideo_unlike_toast);
                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "不感兴趣");
                EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "不感兴趣");

            }
        }).start();
    }

    @Override
    public void onVideoBound(String videoId) {
        if (presenter != null) {
            // Each bound video id is forwarded to the presenter when one is set.
            presenter.setPlaylistId(videoId);
        }
    }

    public void downloadVideo() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "Short_Video_Buttons", "点击入口", "下载");
        EventLogger.logEvent(getAppContext(), "Short_Video_Buttons", "点击入口", "下载");
        // The activity's permission flag is cleared before the download begins.
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        if (currentVideo != null) {
            // A video that is already liked is not downloaded again. With no current video the
            // method only logs the events.
            if (currentVideo.isLiked()) {
                return;
            }
            LikeShortVideo likeShortVideo = new LikeShortVideo(null, currentVideo.getVideoId(), 0, 0, currentVideo, null, false);
            LikeShortVideoManager.getInstance().startDownload(getActivity(), likeShortVideo);
        }
    }

    public void checkStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog clears the permission flag.
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {

            @Override
            public void onResult(Object result) {
                // On confirm, the runnable asks for storage permission. The flag then takes
                // whatever the check returns.
                boolean flag = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ListVideoPermissions.requestStoragePermission(ListVideoFragment.this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtils.setActivityPermissionFlag(getActivity(), flag);
            }
        }, R.string.permission_dialog_storage_content);
    }

    public void requestStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {

            @Override
            public void onResult(Object result) {
                // Unlike checkStoragePermission, confirming here clears the flag and opens the app
                // settings page instead of asking in place.
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to ListVideoPermissions, which also makes the request in
        // onLikePermissionGranted and checkStoragePermission.
        ListVideoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * fragment. Every delayed UI step in this class goes through it, and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_FINISHED:
                    // Each status case checks that the strip exists before animating it or setting
                    // its text.
                    if (binding2.refreshText != null) {
                        hideFooter();
                    }
                    break;
                case MSG_REFRESH_NO_MORE:
                    if (binding2.refreshText != null) {
                        showFooter();
                        binding2.refreshText.setText(R.string.load_end);
                    }
                    break;
                case MSG_REFRESH_FAILED:
                    if (binding2.refreshText != null) {
                        showFooter();
                        binding2.refreshText.setText(R.string.load_error_try_later);
                    }
                    break;
                case MSG_REFRESH_SUCCESS:
                    if (binding2.refreshText != null) {
                        showFooter();
                        binding2.refreshText.setText(R.string.refresh_complete);
                    }
                    break;
                case MSG_UPDATE_AUTO_PLAY:
                    // The adapter is released from its refreshing state only while the fragment is
                    // attached, resumed and visible. A message that fires while it is hidden
                    // changes nothing.
                    if (isAdded() && isResumed() && getUserVisibleHint()) {
                        adapter.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    public void setMainPageListener(VisibilityListener mainPageListener) {
        this.mainPageListener = mainPageListener;
    }


    /**
     * The five message codes only need to be distinct from one another inside this handler.
     */
    private static final int MSG_REFRESH_NO_MORE = 4097;
    private static final int MSG_REFRESH_FAILED = 4098;
    private static final int MSG_REFRESH_FINISHED = 4099;
    private static final int MSG_REFRESH_SUCCESS = 4096;
    private static final int MSG_UPDATE_AUTO_PLAY = 4100;
}
