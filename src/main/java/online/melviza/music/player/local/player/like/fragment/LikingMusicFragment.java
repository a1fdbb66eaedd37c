/*
 * Shows the user's liked songs as a list whose rows track their downloads. From this list the user
 * can start or pause all downloads, retry one song, delete a like, add a song to a playlist, or
 * import YouTube playlists while the list is empty. Songs are loaded through LikeMusicPresenter
 * off the main thread and kept in likingAdapter, whose data every later lookup, count and removal
 * reads. Per-task download events go to the visible row holder for that task's song, while queue
 * and list changes go through scheduleRefresh, which debounces a full redraw through the handler.
 * Account-picker and permission results come back through onActivityResult and
 * onRequestPermissionsResult and are passed on to YoutubeImportManager.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.file.downloader.DownloadManager;
import com.file.downloader.DownloadTask;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.DownloadManagerBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.adapter.LikingAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeMusicPresenter;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.holder.LikingMusicHolder;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.like.listener.DownloadListener;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeImportManager;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;

/**
 * Acts as its own click and item listener and as both listener and callback of MusicLikeManager;
 * those registrations are made in onCreate and undone in onDestroy.
 */
public class LikingMusicFragment extends BasePlayerFragment<DownloadManagerBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        DownloadCallback, DownloadListener, YoutubeImportManager.ImportCallback {
    /**
     * Its data list is the backing list of the rows, so an index in it is the adapter position
     * used by getCurrentHolder.
     */
    private LikingAdapter likingAdapter;
    private LikeMusicPresenter presenter;
    /**
     * Cleared after a delete so later entity reads do not come from the session's cached objects.
     */
    private DaoSession daoSession;
    /**
     * Created once per fragment instance and kept when the view is recreated; only its callback is
     * attached again in onViewCreated.
     */
    private YoutubeImportManager accountHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        presenter = new LikeMusicPresenter();
        daoSession = MusicLibraryHolder.getInstance().getSession();
        MusicLikeManager.getInstance().addListener(this);
        MusicLikeManager.getInstance().addCallback(this);
        DownloadManager.getInstance().addListener(downloadListener);
        // Logs an analytics key-value event each time the screen is created.
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分类使用", "点击入口", "正在下载音乐");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the load, because the load result writes to tvCount, headerMenu
        // and the adapter.
        initViews();
        loadLikingMusic();
        if (accountHelper == null) {
            accountHelper = new YoutubeImportManager(getAppContext());
        }
        accountHelper.setImportCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicLikeManager.getInstance().removeListener(this);
        MusicLikeManager.getInstance().removeCallback(this);
        // Removal works because downloadListener is a field, so the same instance is passed to add
        // and remove.
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    /**
     * Wires the toolbar, list and header buttons and starts the count at 0. It also sets the
     * download button's selected state from whether any download is pending, and startDownloadAll
     * later reads that state.
     */
    private void initViews() {
        ((DownloadManagerBinding) binding).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });

        ((DownloadManagerBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((DownloadManagerBinding) binding).recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        likingAdapter = new LikingAdapter(R.layout.holder_liking);
        likingAdapter.bindToRecyclerView(((DownloadManagerBinding) binding).recyclerView);
        this.likingAdapter.setOnItemClickListener(this);
        this.likingAdapter.setOnItemChildClickListener(this);
        likingAdapter.setEmptyView(R.layout.liking_empty_view);
        ((DownloadManagerBinding) binding).tvCount.setText(getString(R.string.play_list_local_songs_count, 0));
        ((DownloadManagerBinding) binding).ivDownload.setOnClickListener(this);
        ((DownloadManagerBinding) binding).ivManager.setOnClickListener(this);
        ((DownloadManagerBinding) binding).ivDownload.setSelected(MusicLikeManager.getInstance().hasPending());
        // The empty view only exists after setEmptyView, so the import button can be looked up
        // only at this point.
        View emptyView = likingAdapter.getEmptyView();
        emptyView.findViewById(R.id.import_youtube_playlist).setOnClickListener(this);
        updateEmptyView();
    }

    /**
     * Reloads the whole liked list on an io thread and applies it on the main thread; a detached
     * fragment skips the load.
     */
    private void loadLikingMusic() {
        if (!isAdded()) {
            return;
        }
        presenter.loadLiked(false)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musicList) {
                        super.onNext(musicList);
                        // A non-empty result replaces the rows and shows the header menu. An empty
                        // result hides the header and empties the adapter data in place, so the
                        // adapter falls back to liking_empty_view.
                        if (musicList.size() > 0) {
                            ((DownloadManagerBinding) binding).tvCount.setText(getString(R.string.play_list_local_songs_count, musicList.size()));
                            likingAdapter.replaceData(musicList);
                            likingAdapter.notifyDataSetChanged();
                            ((DownloadManagerBinding) binding).headerMenu.setVisibility(View.VISIBLE);
                        } else {
                            ((DownloadManagerBinding) binding).headerMenu.setVisibility(View.GONE);
                            ((DownloadManagerBinding) binding).tvCount.setText(getString(R.string.play_list_local_songs_count, 0));
                            likingAdapter.getData().clear();
                            likingAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //取消喜欢
    private void deleteMusic(Music music) {
        if (music == null) {
            return;
        }

        playService.removeFromPlayList(music);
        presenter.deleteAsync(music)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Music>() {
                    @Override
                    public void onNext(Music musicList) {
                        super.onNext(musicList);
                        // Drops the song from MusicLikeManager so it no longer counts among the
                        // managed downloads.
                        MusicLikeManager.getInstance().remove(musicList);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        likingAdapter.removeMusic(music);
                        daoSession.clear();
                        likingAdapter.notifyDataSetChanged();
                        // Completion can arrive after the fragment is detached, and getString and
                        // the binding need it attached, so the count update is guarded.
                        if (isAdded()) {
                            ((DownloadManagerBinding) binding).tvCount.setText(getString(R.string.play_list_local_songs_count, likingAdapter.getData().size()));
                        }
                        // Tells other screens through the event bus that this song's like was
                        // removed.
                        EventBusManager.getInstance().post(new MusicWrapper(music));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_manager:
                // Request code 1011 is matched in onFragmentResult, where a result code of 2005
                // reloads the list.
                startForResult(LikeManagerActivity.newInstance(false, 0), 1011);
                break;
            case R.id.iv_download:
                startDownloadAll();
                break;
            case R.id.editor_ad_layout:
            case R.id.editor_ad_install:
                ActivityNavigator.openUri(IxreVanApplication.getContext(), Uri.parse("https://app.appsflyer.com/APP_ID?pid=MEDIA_SOURCE_ID"));
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getContext(), "导量banner", "点击入口", "点击");
                EventLogger.logEvent(IxreVanApplication.getContext(), "导量banner", "点击入口", "点击");
                break;
            case R.id.import_youtube_playlist:
                // Checks GET_ACCOUNTS and runs the account permission request through
                // LikingMusicPermissions; the returned flag is then stored on the activity.
                boolean flag = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        LikingMusicPermissions.requestAccountPermission(LikingMusicFragment.this);
                    }
                }, Manifest.permission.GET_ACCOUNTS);
                PermissionUtils.setActivityPermissionFlag(getActivity(), flag);
        }
    }

    /**
     * Toggles start or pause of all liked-song downloads through MusicLikeManager; with an empty
     * list it does nothing.
     */
    private void startDownloadAll() {
        if (likingAdapter.getData().size() <= 0) {
            return;
        }
        int type = NetworkUtils.getNetworkType(getAppContext());
        // The Wi-Fi-only dialog appears only when nothing is pending (button not selected), the
        // Wi-Fi-only setting is on and the network type is 4, so a pause never triggers it.
        // Confirming clears WIFI_DOWNLOAD_ONLY and calls this method again.
        if (!((DownloadManagerBinding) binding).ivDownload.isSelected() && DataManager.isWifiDownloadOnly() && type == 4) {
            DialogHelper.showWifiOnlyDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppPrefs.putBoolean3("WIFI_DOWNLOAD_ONLY", false);
                    startDownloadAll();
                }
            });
            return;
        }
        // Type 0 only shows the no-network toast; execution still falls through to toggleDownload.
        if (type == 0) {
            Toast.makeText(getAppContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        MusicLikeManager.getInstance().toggleDownload();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode == 2005) {
            loadLikingMusic();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liking;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the data size are ignored.
        if (position >= likingAdapter.getData().size()) {
            return;
        }

        Music music = likingAdapter.getItem(position);
        int type = NetworkUtils.getNetworkType(getAppContext());
        // A song that is already queued skips the Wi-Fi dialog. Otherwise, confirming clears the
        // setting and retries the same song from inside the dialog callback, using the captured
        // music and position.
        if (DataManager.isWifiDownloadOnly() && type == 4 && !MusicLikeManager.getInstance().isQueued(music)) {
            DialogHelper.showWifiOnlyDialog(getActivity(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppPrefs.putBoolean3("WIFI_DOWNLOAD_ONLY", false);
                    MusicLikeManager.getInstance().retry(music);
                    // Payload 0 asks for a partial rebind of that one row. The header button is
                    // then synced to whether anything is still pending.
                    likingAdapter.notifyItemChanged(position, 0);
                    ((DownloadManagerBinding) binding).ivDownload.setSelected(MusicLikeManager.getInstance().hasPending());
                }
            });
            return;
        }
        if (type == 0) {
            Toast.makeText(getAppContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        MusicLikeManager.getInstance().retry(music);
        likingAdapter.notifyItemChanged(position, 0);
        ((DownloadManagerBinding) binding).ivDownload.setSelected(MusicLikeManager.getInstance().hasPending());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= likingAdapter.getData().size()) {
            return;
        }
        // Builds a bottom menu for this song with two actions: add it to a playlist, or delete the
        // like.
        final Music music = likingAdapter.getData().get(position);
        BottomMenuDialog dialog = new BottomMenuDialog();
        List<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                // Position is checked again when the action runs, because the list can shrink
                // while the menu is open. The playlist picker starts only when the parent is a
                // SupportFragment.
                if (position < likingAdapter.getData().size()) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SupportFragment) {
                        ((SupportFragment) parentFragment).start(PlayListSelectFragment.newInstance(music));
                    }
                }
            }
        });
        items.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                deleteMusic(music);
            }
        });
        dialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), items, getFragmentManager());
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected View getContentRoot() {
        return ((DownloadManagerBinding) binding).toolbar;
    }

    @Override
    protected void onServiceReady() {

    }

    /**
     * Continues a YouTube import after the account picker (1000) or another authorization screen
     * (1001, 1002). Success calls importPlaylists again with this fragment, and failure clears the
     * importing flag so importYoutubePlaylist can start over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // The chosen account is set on the helper's credential and marked
                        // authorized before importPlaylists is called again.
                        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential = accountHelper.getCredential();
                        credential.setSelectedAccountName(accountName);
                        accountHelper.setAuthorized(true);
                        Logger.debug(YoutubeConnector.class.getSimpleName(), "setSelectedAccountName  " + credential.getSelectedAccountName());
                        // User is authorized
                        accountHelper.importPlaylists(this);
                    }
                } else {
                    accountHelper.setImporting(false);
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    accountHelper.importPlaylists(this);
                } else {
                    accountHelper.setImporting(false);
                }
                break;
            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    accountHelper.setImporting(false);
                } else {
                    accountHelper.importPlaylists(this);
                }
                break;
        }
    }


    /**
     * Maps a download task to the row holder on screen. The task's tag under download_music_id
     * must be a Music, whose index in the adapter data is looked up in the RecyclerView. With no
     * holder (row not laid out, tag missing or not a Music), it redraws the whole list and returns
     * null.
     */
    private LikingMusicHolder getCurrentHolder(DownloadTask task) {
        LikingMusicHolder currentHolder = null;
        if (task == null) {
            return null;
        }
        Object tag = task.getTag(R.id.download_music_id);
        if (tag != null && tag instanceof Music) {
            Music music = (Music) tag;
            List<Music> localMusicList = likingAdapter.getData();
            // Any exception during the lookup is logged and treated as no holder.
            try {
                int index = localMusicList.indexOf(music);
                RecyclerView.ViewHolder viewHolder = ((DownloadManagerBinding) binding).recyclerView.findViewHolderForAdapterPosition(index);
                if (viewHolder != null && viewHolder instanceof LikingMusicHolder) {
                    currentHolder = (LikingMusicHolder) viewHolder;
                }
            } catch (Exception e) {
                Logger.info("TAG", "getCurrentHolder:" + e.toString());
            }
        }
        if (currentHolder == null) {
            likingAdapter.notifyDataSetChanged();
        }
        return currentHolder;
    }

    /**
     * Finds the liked song whose download id equals the task id by scanning the adapter data. It
     * returns null for a null task, no adapter, an empty list or no match.
     */
    private Music findMusicByTask(DownloadTask task) {
        if (task == null) {
            return null;
        }
        if (likingAdapter == null) {
            return null;
        }
        List<Music> localMusicList = likingAdapter.getData();
        if (localMusicList.size() <= 0) {
            return null;
        }
        for (Music music : localMusicList) {
            if (music == null) {
                continue;
            }
            int downloadId = music.getDownloadId();
            // A download id of 0 triggers a refresh of the entity from the database and a second
            // read; if the refresh throws, the id stays 0.
            if (downloadId == 0) {
                try {
                    music.refresh();
                    downloadId = music.getDownloadId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (downloadId == task.getId()) {
                return music;
            }
        }
        return null;
    }

    @Override
    public void onStarted(DownloadTask downloadTask) {
        // Holder updates are forwarded only when the song's row is on screen.
        LikingMusicHolder holder = getCurrentHolder(downloadTask);
        if (holder != null) {
            holder.onStarted(downloadTask);
        }
    }

    @Override
    public void onPaused(DownloadTask downloadTask, int completedBlocks, int totalBlocks) {

    }

    @Override
    public void onConnected(DownloadTask downloadTask, String url, boolean acceptRanges, int totalBlocks, int fileSize) {
        LikingMusicHolder holder = getCurrentHolder(downloadTask);
        if (holder != null) {
            holder.onConnected(downloadTask, url, acceptRanges, totalBlocks, fileSize);
        }
    }

    @Override
    public void onPending(DownloadTask downloadTask, int totalBlocks, int fileSize) {
        LikingMusicHolder holder = getCurrentHolder(downloadTask);
        if (holder != null) {
            holder.onPending(downloadTask, totalBlocks, fileSize);
        }
    }

    /**
     * Progress ticks are dropped while the list is scrolling or settling, so rows are not rebound
     * mid-scroll. The next event that arrives while idle updates the row.
     */
    @Override
    public void onProgress(DownloadTask downloadTask, int totalBlocks, int fileSize) {
        if (((DownloadManagerBinding) binding).recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        LikingMusicHolder holder = getCurrentHolder(downloadTask);
        if (holder != null) {
            holder.onProgress(downloadTask, totalBlocks, fileSize);
        }
    }

    /**
     * A finished download leaves this list. The song comes from the visible holder or, failing
     * that, from a scan by task id, and a successful removal schedules a refresh that updates the
     * count and button.
     */
    @Override
    public void onCompleted(DownloadTask downloadTask) {
        LikingMusicHolder holder = getCurrentHolder(downloadTask);
        Music music = null;
        if (holder != null) {
            holder.onCompleted(downloadTask);
            music = holder.getData();
        } else {
            music = findMusicByTask(downloadTask);
        }

        if (music == null) {
            return;
        }
        if (likingAdapter.removeMusic(music)) {
            scheduleRefresh();
        }
    }

    @Override
    public void onError(DownloadTask downloadTask, Throwable throwable) {

    }

    /**
     * Debounces redraws: each call drops the pending message and posts it again 100 ms later.
     * Calls at 0, 30 and 60 ms therefore yield a single refreshUi at about 160 ms.
     */
    @Override
    public void scheduleRefresh() {
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 100);
    }

    /**
     * Toasts for the start-all and pause-all actions, called through the callback registered in
     * onCreate.
     */
    @Override
    public void showDownloadStartedTip() {
        Toast.makeText(getAppContext(), R.string.download_start_all_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDownloadPausedTip() {
        Toast.makeText(getAppContext(), R.string.download_pause_all_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Additions and removals reported by MusicLikeManager both go through the same debounced
     * refresh.
     */
    @Override
    public void onDownloadAdded(Downloadable downloadable) {
        scheduleRefresh();
    }

    @Override
    public void onDownloadRemoved(Downloadable downloadable) {
        scheduleRefresh();
    }

    // Coalesces refresh requests so the list is redrawn at most once per 100 ms
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1000 is the only message scheduleRefresh posts; it is unrelated to request code
            // 1000 in onActivityResult.
            if (msg.what == 1000) {
                refreshUi();
            }
        }
    };

    /**
     * Watches the file downloader's queue: any queue change schedules the debounced refresh, and
     * an emptied queue adds nothing more.
     */
    private com.file.downloader.DownloadListener downloadListener = new com.file.downloader.DownloadListener() {
        @Override
        public void onQueueEmpty() {

        }

        @Override
        public void onQueueChanged() {
            scheduleRefresh();
        }
    };

    /**
     * Redraws all rows and resyncs the download button and count from the adapter data. The
     * delayed message can fire after the fragment is detached, hence the guard.
     */
    private void refreshUi() {
        if (!isAdded()) {
            return;
        }
        if (likingAdapter != null) {
            likingAdapter.notifyDataSetChanged();
        }
        ((DownloadManagerBinding) binding).ivDownload.setSelected(MusicLikeManager.getInstance().hasPending());
        int count = likingAdapter.getData().size();
        ((DownloadManagerBinding) binding).tvCount.setText(getString(R.string.play_list_local_songs_count, count));
    }

    /**
     * Starts a new import only when none is running. It clears the activity permission flag, marks
     * the helper importing and unauthorized, then calls importPlaylists, whose follow-up screens
     * return through onActivityResult.
     */
    public void importYoutubePlaylist() {
        if (!accountHelper.isImporting()) {
            PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            accountHelper.setImporting(true);
            accountHelper.setAuthorized(false);
            accountHelper.importPlaylists(this);
            AnalyticsHelper.trackKeyValue(getActivity(), "导入YouTube歌单", "点击入口", "喜欢中心导入");
        }
    }

    /**
     * Shows the account-permission message. Dismissing it clears the activity permission flag, and
     * confirming runs the same GET_ACCOUNTS check and request as the import button.
     */
    public void hideLoading2() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object o) {
                boolean flag = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        LikingMusicPermissions.requestAccountPermission(LikingMusicFragment.this);
                    }
                }, Manifest.permission.GET_ACCOUNTS);
                PermissionUtils.setActivityPermissionFlag(getActivity(), flag);
            }
        }, R.string.permission_dialog_account);
    }

    /**
     * Shows the same message, but confirming clears the flag and opens the app's system settings
     * instead of requesting the permission.
     */
    public void requestAccountPermissionSkip() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object o) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_account);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to LikingMusicPermissions, which the request was started through.
        LikingMusicPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onImportFinished() {
        updateEmptyView();
    }

    /**
     * Once IMPORT_YOUTUBE_PLAYLIST_FLAG is true, the empty view shows the plain empty image; until
     * then it shows the import button. It runs at view setup and after each import finishes.
     */
    private void updateEmptyView() {
        if (AppPrefs.getBoolean3("IMPORT_YOUTUBE_PLAYLIST_FLAG", false)) {
            View view = likingAdapter.getEmptyView();
            view.findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.import_youtube_playlist).setVisibility(View.GONE);
        } else {
            View view = likingAdapter.getEmptyView();
            view.findViewById(R.id.iv_empty).setVisibility(View.GONE);
            view.findViewById(R.id.import_youtube_playlist).setVisibility(View.VISIBLE);
        }
    }

}
