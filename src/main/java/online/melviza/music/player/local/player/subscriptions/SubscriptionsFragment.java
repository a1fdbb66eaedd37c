/*
 * Shows a user's subscription videos in an auto-playing list and guides the user through importing
 * those subscriptions. A presenter must be set before the view is created; onViewCreated then
 * builds the views and asks it to start loading. The presenter answers through the
 * SubscriptionsView callbacks, which append pages, toggle the import panel and empty view, and end
 * or fail paging. Import runs from the import button through a GET_ACCOUNTS check in
 * SubscriptionsPermissions to importSubscriptions, and results for request codes 1000 to 1002
 * re-run or end it. Playback state lives in the shared ListVideoController, which this fragment
 * joins on setup and leaves in onDestroy.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.Manifest;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.api.client.util.DateTime;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.NoNetworkBinding;
import online.melviza.music.player.local.player.binding.SubscriptionsBinding;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.event.ChannelVideoEntry;
import online.melviza.music.player.local.player.event.ChannelVideoItem;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.ToastUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.listvideo.base.ListVideoBaseFragment;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;

import org.greenrobot.eventbus.Subscribe;

public class SubscriptionsFragment extends ListVideoBaseFragment<SubscriptionsBinding> implements View.OnClickListener
        , BaseQuickAdapter.RequestLoadMoreListener, SubscriptionsContract.SubscriptionsView {
    /**
     * Set when loading starts; onDestroy subtracts it from the current time to report how long the
     * screen stayed open.
     */
    private long startTimeMillis;
    /**
     * Injected through setPresenter; when it is still null at view creation, the host activity is
     * finished instead.
     */
    private SubscriptionsContract.SubscriptionsPresenter presenter;

    public static SubscriptionsFragment newInstance() {
        return new SubscriptionsFragment();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding2.listVideoRecycler;
    }

    @Override
    public NoNetworkBinding getBinding() {
        return binding2.emptyView;
    }

    @Override
    public void onReload() {
        presenter.reload();
    }

    @Override
    public void onLikePermissionGranted() {
        SubscriptionsPermissions.requestStoragePermission(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a presenter nothing can load, so the activity is closed and no views, adapter or
        // controller listener are set up.
        if (presenter == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        setupViews();
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        // Resetting the controller's finish count here means the count read back in onDestroy
        // starts from this load.
        startTimeMillis = System.currentTimeMillis();
        ListVideoController.getInstance().resetFinishCount();
        presenter.startLoading();
    }

    private void setupViews() {
        // initAdapter must come first, because the next line reaches the adapter's helper.
        initAdapter();
        adapter.getHelper().setPaused(false);
        // Registers with the shared controller; onDestroy undoes this with removeListener.
        ListVideoController.getInstance().addListener(this);
        ListVideoController.getInstance().setPlayMode(4);

        showErrorView();
        // Picks the like-variant text when downloads are enabled, the plain one otherwise.
        binding2.subscriptionsImport.contentText.setText(DataManager.isDownloadEnabled() ? R.string.subscriptions_import_like_content : R.string.subscriptions_import_content);
        binding2.subscriptionsImport.importFrame.setOnClickListener(this);

        binding2.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });
    }

    @Override
    public void showVideos(List<ListVideo> videos) {
        // Logs each video's title and publish time in RFC 3339 form before display.
        for (ListVideo listVideo : videos) {
            long publishDate = listVideo.getPublishDate();
            DateTime dateTime = new DateTime(publishDate);
            Logger.error("SUBSCRIPTIONS_TAG", "title " + listVideo.getTitle() + "time " + dateTime.toStringRfc3339().toString());
        }
        binding2.listVideoRecycler.setVisibility(View.VISIBLE);
        // Videos arriving during an import mean it succeeded, so the flag is cleared and
        // importSubscriptions no longer returns early.
        if (presenter.isImporting()) {
            ToastUtils.showToast(R.string.subscriptions_import_success);
            presenter.setImporting(false);
        }
        // addData appends to the adapter rather than replacing its data, so each page lands after
        // the earlier ones.
        adapter.addData(videos);
    }

    @Override
    public void showProgress(boolean visible) {
        binding2.commonLoading.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showImportStatus(boolean importMode) {
        // The video list is hidden whichever way the panel goes.
        binding2.listVideoRecycler.setVisibility(View.GONE);
        binding2.subscriptionsImport.rootLayout.setVisibility(importMode ? View.VISIBLE : View.GONE);
        // If an import is still running when the import panel is shown, it is reported through
        // onImportFailed, which toasts and clears the flag.
        if (presenter.isImporting() && importMode) {
            onImportFailed();
        }
    }

    @Override
    public void onImportFailed() {
        ToastUtils.showToast(R.string.subscriptions_import_failure);
        // Clearing the flag lets the next importSubscriptions call go through instead of returning
        // early.
        presenter.setImporting(false);
    }

    @Override
    public void showEmptyState() {
        ToastUtils.showToast(R.string.subscriptions_import_empty);
        // An empty import also ends the import, so the flag is cleared the same way.
        presenter.setImporting(false);
    }

    @Override
    public boolean isListEmpty() {
        return videoList.isEmpty();
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.error("SUBSCRIPTIONS_TAG", "onLoadMoreRequested");
        // Asks for the page after the videos already held; with 20 in videoList the offset is 20.
        presenter.loadMore(videoList.size(), true);
    }

    @Override
    public void onVideosUpdated() {
        Logger.error("SUBSCRIPTIONS_TAG", "onVideosUpdate");
        // Uses the same offset as load-more, but passes whether the adapter is mid-load instead of
        // true.
        presenter.loadMore(videoList.size(), adapter.isLoading());
    }

    @Override
    public void onLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscriptions;
    }

    @Override
    public void onPause() {
        super.onPause();
        // In full-screen mode the controller is left as it is, and onResume later leaves full
        // screen and plays the current item.
        if (!ListVideoController.getInstance().isFullScreen()) {
            ListVideoController.getInstance().togglePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ListVideoController.getInstance().isFullScreen()) {
            ListVideoController.getInstance().setFullScreen(false);
            // Coming back from full screen clears the flag before playCurrent plays the current
            // item in the list.
            adapter.getHelper().playCurrent();
        }
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The stay time and the controller's finish count reach the presenter before release
            // is called.
            presenter.recordStayTime(System.currentTimeMillis() - startTimeMillis);
            presenter.setTrackingId(ListVideoController.getInstance().getFinishCount());
            presenter.release();
        }
        // Undoes the listener added in setupViews and clears the controller's current item.
        ListVideoController.getInstance().removeListener(this);
        ListVideoController.getInstance().clearCurrent();
        EventBusManager.getInstance().post("EVENT_OTHER_HIDE");
        // The adapter may never have been created when onViewCreated returned early without a
        // presenter, hence the null checks.
        if (adapter != null && adapter.getHelper() != null) {
            adapter.getHelper().release();
        }
    }

    @Override
    public void setPresenter(SubscriptionsContract.SubscriptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View getContentRoot() {
        return binding2.toolbar;
    }

    @Override
    public void onClick(View v) {
        // Only a view with the subscriptions_import_btn id starts the import. The boolean returned
        // by the GET_ACCOUNTS check is stored as the activity's permission flag, and the runnable
        // hands over to SubscriptionsPermissions.
        if (v.getId() == R.id.subscriptions_import_btn) {
            PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(
                    getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            SubscriptionsPermissions.requestAccountPermission(SubscriptionsFragment.this);
                        }
                    }, Manifest.permission.GET_ACCOUNTS));
        }
    }

    public void importSubscriptions() {
        // Guards against a second import while one is running; in this fragment the flag is
        // cleared by onImportFailed, showEmptyState, a successful showVideos and unsuccessful
        // activity results.
        if (presenter.isImporting()) {
            return;
        }
        AnalyticsHelper.trackKeyValue(getAppContext(), "导入YouTube订阅", "string", "导入YouTube订阅");
        presenter.importFromFragment(this);
    }

    /**
     * Shown when GET_ACCOUNTS was denied but a rationale may be shown: the click listener only
     * clears the permission flag, and the result callback repeats the permission check and
     * request.
     */
    public void showAccountPermissionRationale() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(
                                getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        SubscriptionsPermissions.requestAccountPermission(SubscriptionsFragment.this);
                                    }
                                }, Manifest.permission.GET_ACCOUNTS));
                    }
                },
                R.string.permission_dialog_account);
    }

    /**
     * Shown when a GET_ACCOUNTS denial comes with no rationale to show: both handlers clear the
     * flag, and the result callback also opens the app settings.
     */
    public void showAccountPermissionDenied() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        ActivityNavigator.openAppSettings();
                    }
                },
                R.string.permission_dialog_account);
    }

    /**
     * Reached once storage permission is held. The activity flag is cleared before the like is
     * added, and a null currentVideo adds nothing.
     */
    public void downloadChannelVideo() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "YouTube订阅", "点击入口", "下载");
        EventLogger.logEvent(getAppContext(), "YouTube订阅", "点击入口", "下载");
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        // Only videos that are not liked yet are added to the like list
        if (currentVideo != null && !currentVideo.isLiked()) {
            // The like entry carries the video id and the ListVideo itself, with the other fields
            // left null, zero or false.
            LikeChannelVideoManager.getInstance()
                    .startDownload(getActivity(), new LikeChannelVideo(null, null, currentVideo.getVideoId(), currentVideo, null, 0, 0L, null, false));
        }
    }

    /**
     * Storage counterpart of showAccountPermissionRationale: the result callback checks
     * WRITE_EXTERNAL_STORAGE again and, through the runnable, asks for storage permission.
     */
    public void showStoragePermissionRationale() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(
                                getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        SubscriptionsPermissions.requestStoragePermission(SubscriptionsFragment.this);
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }
                },
                R.string.permission_dialog_storage_content);
    }

    /**
     * Storage counterpart of showAccountPermissionDenied: clears the flag and opens the app
     * settings.
     */
    public void showStoragePermissionDenied() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        ActivityNavigator.openAppSettings();
                    }
                },
                R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Routes the outcome to SubscriptionsPermissions, which matches it against request codes
        // 21 and 22.
        SubscriptionsPermissions.handlePermissionResult(this, requestCode, grantResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1000 carries the chosen account: its name goes into the presenter's credential,
            // the account is marked selected and the import runs again. A result with extras but
            // no account name changes nothing.
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        presenter.getDataSource().setSelectedAccountName(accountName);
                        presenter.setAccountSelected(true);
                        presenter.importFromFragment(this);
                    }
                } else {
                    // A failed result, or one without data or extras, ends the import so the
                    // button works again.
                    presenter.setImporting(false);
                }
                break;
            // Codes 1001 and 1002 are handled alike: success repeats the import, and anything else
            // clears the importing flag.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.importFromFragment(this);
                } else {
                    presenter.setImporting(false);
                }
                break;
            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    presenter.setImporting(false);
                } else {
                    presenter.importFromFragment(this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showLikeEmptyState(boolean show) {
        // The list is hidden in both cases; only the empty view follows the flag.
        binding2.listVideoRecycler.setVisibility(View.GONE);
        binding2.emptyView.emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * These EventBus handlers keep rows in step with like changes: a deleted like marks the video
     * unliked, and a new entry marks it liked.
     */
    @Subscribe
    public void onLikedDelete(ChannelVideoItem item) {
        updateLikeState(item.data.getListVideo(), false);
    }

    @Subscribe
    public void onItemLiked(ChannelVideoEntry item) {
        updateLikeState(item.data.getListVideo(), true);
    }

    @Override
    public void onShare() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "YouTube订阅", "点击入口", "分享");
        EventLogger.logEvent(getAppContext(), "YouTube订阅", "点击入口", "分享");
        // Shares the app's share_content text with an install link filled into it.
        ShareUtils.share(getActivity(), getString(R.string.share_content, "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
    }


    @Override
    public void onUnlike(final ListVideo video, final int position) {
        AnalyticsHelper.trackKeyValue(getAppContext(), "YouTube订阅", "点击入口", "隐藏");
        EventLogger.logEvent(getAppContext(), "YouTube订阅", "点击入口", "隐藏");
        // Slides the row left by its own width over 150 ms before removing it; a 1080-pixel row
        // ends at translationX -1080.
        View view = adapter.getViewByPosition(position, R.id.list_video_root);
        ViewPropertyAnimator animator = view.animate().translationX(-view.getWidth()).setInterpolator(new AccelerateInterpolator()).setDuration(150L);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment may have been torn down while the row was sliding, so a missing
                // adapter or data ends here.
                if (adapter == null || adapter.getData() == null) {
                    return;
                }
                // The video is looked up again by content, since the list can change during the
                // animation and the original position may no longer point at it.
                if (adapter.getData().contains(video)) {
                    adapter.remove(adapter.getData().indexOf(video));
                    // Tells the presenter which channel video was hidden, shows the import panel
                    // once the list is empty, and records the video id as hidden in AppPrefs.
                    presenter.setPosition(video.getChannelVideoId());
                    if (adapter.getData().isEmpty()) {
                        showImportStatus(true);
                    }

                    AppPrefs.addHiddenSubscription(video.getVideoId());
                }
            }
        });
        animator.start();
    }


    @Override
    public void maybeShowEditorDialog() {
        // Autoplay runs only with an attached activity, a Wi-Fi connection and no full-screen
        // playback.
        if (getActivity() == null || !NetworkUtils.isWifiConnected(getActivity()) || ListVideoController.getInstance().isFullScreen()) {
            return;
        }
        adapter.getHelper().autoPlayVisibleVideo(false);
    }
}
