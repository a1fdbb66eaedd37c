/*
 * Abstract base for fragments that show a scrolling list of videos. It inflates a data-bound
 * layout, wires a ListVideoAdapter to the subclass's RecyclerView, and handles taps on each row's
 * more, YouTube and like icons. The adapter field stays null until initAdapter runs, and
 * onSharedPreferenceChanged and updateLikeState use it without a null check, so initAdapter must
 * run first. A preference listener keeps the like buttons in step with the download setting. Most
 * ListVideoView player callbacks are left empty, so a subclass overrides only the ones it needs.
 */
package online.melviza.music.player.local.player.listvideo.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.newborntown.player.PlayerEvent;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.LoadMoreView;
import online.melviza.music.player.local.player.binding.NoNetworkBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.listvideo.ListVideoView;
import online.melviza.music.player.local.player.listvideo.adapter.ListVideoAdapter;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.event.ListVideoUpdateEvent;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.PopupMenuHelper;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.widget.SpeedyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ListVideoBaseFragment<T extends ViewDataBinding> extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.RequestLoadMoreListener,
        PopupMenuHelper.PopupListener,ListVideoView {
    /**
     * Built by initAdapter on top of videoList. Later like-state and preference updates reach
     * on-screen rows through its helper.
     */
    protected ListVideoAdapter adapter;
    /**
     * Handed to the adapter's constructor. updateLikeState searches this list by video id, so it
     * has to hold the same items the adapter shows.
     */
    protected List<ListVideo> videoList = new ArrayList<>();
    /**
     * Kept so that showGoToYoutubeDialog can ignore a second request while this dialog is still
     * showing.
     */
    private AlertDialog youtubeDialog;
    /**
     * Set just before the storage permission check, so onLikePermissionGranted can tell which
     * row's like icon was tapped.
     */
    protected ListVideo currentVideo;
    /**
     * Holds the binding inflated in onCreateView for the layout from getLayoutId.
     */
    protected T binding2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view and the container
        // attaches it.
        binding2 = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Adds top padding equal to the status bar height so the content sits below the bar, but
        // only on API 19 and above.
        if (usesStatusBarPadding() && Build.VERSION.SDK_INT >= 19) {
            getContentRoot().setPadding(0, ScreenMetrics.getStatusBarHeight(), 0, 0);
        }
        Logger.error(getSimpleClassName(), "LifeCycle onCreateView");
        return binding2.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy. SharedPreferences keys its listeners by
        // instance, so registering again after a view is recreated does not add a duplicate.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }


    /**
     * The order matters: the layout manager is set and the adapter is bound to the RecyclerView
     * before the load-more calls, which act on the bound view. setAdapter comes last.
     */
    protected void initAdapter(){
        adapter = new ListVideoAdapter(getRecyclerView(),videoList);
        getRecyclerView().setLayoutManager(new SpeedyLinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(getRecyclerView());
        adapter.setOnItemChildClickListener(this);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this,getRecyclerView());
        // Starts like-button visibility from the current download setting. Later changes arrive
        // through onSharedPreferenceChanged.
        adapter.setLikeVisible(DataManager.isDownloadEnabled());
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onPlayResumed() {

    }



    @Override
    public void onLoadMoreRequested() {

    }


    /**
     * Reuses the no-network layout as a load-error screen. It changes the button text to reload,
     * swaps in the network-error image and hides the title. The button then calls the subclass's
     * onReload.
     */
    protected void showErrorView(){
        getBinding().scanAudioButton.setText(R.string.common_reload);
        // Clears any background so that only the error image shows.
        getBinding().img.setBackground(null);
        getBinding().img.setImageResource(R.mipmap.img_network_error);
        getBinding().content.setText(R.string.load_error_try_later);
        getBinding().title.setVisibility(View.GONE);
        getBinding().scanAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
    }

    public abstract RecyclerView getRecyclerView();

    public abstract NoNetworkBinding getBinding();

    public abstract void onReload();

    /**
     * Returns without showing anything when the id is empty, the activity is no longer alive, or
     * the dialog is already visible. Otherwise it logs the button tap to both analytics helpers.
     * It then builds the dialog; the positive button opens the video by id, and the negative
     * button only dismisses.
     */
    protected void showGoToYoutubeDialog(final String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if(!DialogHelper.isActivityAlive((Context) getActivity()))
            return;

        if(youtubeDialog != null && youtubeDialog.isShowing()){
            return;
        }
        // The same title and label strings are sent to both trackers.
        String mTitle="点击入口";
        String eventaLabel = "YouTube按钮";
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", mTitle, eventaLabel);
        EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", mTitle, eventaLabel);


        youtubeDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.play_goto_youtube)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityNavigator.openYoutubeVideo(getActivity(), videoId);
                    }
                })
                .create();
        Window dialogWindow = youtubeDialog.getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 80 percent of the screen width; for example, a 1080 px wide screen
            // gives an 864 px wide dialog. It is also moved 150 dp from its gravity position.
            lp.width = (int) (ScreenMetrics.getScreenWidth() * 0.8);
            lp.y = ScreenMetrics.dpToPx(150);
            // The edited attributes only take effect once they are set back on the window.
            youtubeDialog.getWindow().setAttributes(lp);
        }
        youtubeDialog.show();
    }

    @Override
    public void onSecondaryProgressChanged(int state) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the DOWN_ENABLE key is handled. The new value goes both to the adapter's flag and
        // to its helper, which changes the like buttons on rows already on screen.
        if("DOWN_ENABLE".equals(key)){
            boolean isDownloadEnabled = DataManager.isDownloadEnabled();
            adapter.setLikeVisible(isDownloadEnabled);
            adapter.getHelper().setLikeButtonsVisible(isDownloadEnabled);
        }
    }

    /**
     * Runs on the main thread because it shows a dialog. The controller's current path is passed
     * as the video id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListVideoUpdateEvent listVideoUpdateEvent){
        showGoToYoutubeDialog(ListVideoController.getInstance().getPath());
    }

    @Override
    public void onPlayerInfo(PlayerEvent playerEvent, int progressStatus, int progressValue) {

    }

    @Override
    public void updateBanner(Music music) {

    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    /**
     * Finds the matching row by a linear scan on video id. There is no break, so if an id appears
     * twice the last match wins. If no row matches, it returns. isYoutube picks the channel
     * download manager or the short-video one. The row counts as liked only if that manager
     * reports the key as downloaded and the local file also exists.
     */
    protected void updateLikeState(ListVideo listVideo,boolean isYoutube){
        ListVideo video = null;
        int position = -1;
        for (int i = 0; i < videoList.size(); i++) {
            ListVideo v = videoList.get(i);
            if (v.getVideoId().equals(listVideo.getVideoId())) {
                video = v;
                position = i;
            }
        }
        if (position < 0 || video == null) return;
        boolean downloaded;
        if(isYoutube){
            downloaded =((AbstractDownloadManager)LikeChannelVideoManager.getInstance())
                    .isKeyDownloaded(listVideo.getVideoId()) && new File(listVideo.getLocalFilePath()).exists() ;
        }else{
            downloaded =((AbstractDownloadManager)LikeShortVideoManager.getInstance())
                    .isKeyDownloaded(listVideo.getVideoId()) && new File(listVideo.getLocalFilePath()).exists() ;
        }
         // Writes the result onto the list's own item, not onto the argument, so the row the
         // adapter binds carries the new state.
         video.setLiked(downloaded);
        adapter.getHelper().updateLikeState(position, video);
    }



    /**
     * Chooses the action by the id of the tapped child view. Taps on any other child view are
     * ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.list_video_item_more_img){
            // Opens a 124 by 82 dp popup anchored on the more icon. It passes the row's video and
            // position so the popup listener can act on that item.
            PopupMenuHelper.showPopupWindow(new PopupMenuHelper.PopupParams()
                    .setVideo((ListVideo) adapter.getData().get(position))
                    .setWidth(ScreenMetrics.dpToPx(124))
                    .setHeight(ScreenMetrics.dpToPx(82))
                    .setLayoutRes(R.layout.listvideo_pop_window)
                    .setAnchor(view.findViewById(R.id.list_video_item_more_img))
                    .setListener(this)
                    .setPosition(position)
                    .setUnlikeText(getString(R.string.subscriptions_pop_hide)));
        }else if(view.getId() == R.id.list_video_item_youtube_click_img ){
            showGoToYoutubeDialog(((ListVideo)adapter.getData().get(position)).getVideoId());
        } else if(R.id.list_video_item_like_img == view.getId()) {
            // The video is recorded before the permission request, because onLikePermissionGranted
            // runs later from the Runnable. The value that runThenCheckPermission returns is
            // stored on the activity as its permission flag.
            currentVideo = (ListVideo) this.adapter.getData().get(position);
            PermissionUtils.setActivityPermissionFlag(getActivity(),
                    PermissionUtils.runThenCheckPermission(
                    getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            onLikePermissionGranted();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }

    }

    public abstract void onLikePermissionGranted();

}
