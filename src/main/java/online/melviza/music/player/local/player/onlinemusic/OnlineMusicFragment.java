/*
 * Presents online music as sections in a vertical RecyclerView, fed by an OnlineTypeContract
 * presenter that must be attached through setPresenter before the view is created, and turns taps
 * on songs, playlists and artists into playback through playService and the YtPlaylistPresenter
 * held in loader. loadData starts two timers: one asks the presenter to load, the other shows a
 * loading view, and showOnlineTypes or showMessage cancels the loading view when a result arrives.
 * Menu actions, downloads and the login prompt share state through fields: selectedVideo holds the
 * last tapped song, and pendingType with waitingForLogin carries a chosen custom list across the
 * login screen. EventBus events and playback callbacks keep the section at adapter position 1 and
 * the adapter's playing state current.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.OnlineListBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.event.SecondTypeSelection;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.login.LoginActivity;
import online.melviza.music.player.local.player.mainpage.listener.VisibilityListener;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.musicstore.library.ArtistVideoInteractor;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlineMultiTypeAdapter;
import online.melviza.music.player.local.player.onlinemusic.base.BaseVideosViewFragment;
import online.melviza.music.player.local.player.onlinemusic.base.OnlineTypeContract;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineMusicSectionHolder;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeRepositoryImpl;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YtPlaylistPresenter;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.interactor.YouTubePlayListInteractor;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.TipTextHelper;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Serves as the presenter's view, the adapter's playlist callback and its section item listener,
 * since onViewCreated registers this instance as all of them; binding and playService come from
 * BaseVideosViewFragment.
 */
public class OnlineMusicFragment extends BaseVideosViewFragment<OnlineListBinding> implements BaseRecyclerAdapter.PlaylistCallback, OnlineTypeContract.OnlineTypeView, OnlineMusicSectionHolder.OnSectionItemClickListener {

    /**
     * Held so the dismiss listener can look up the "do not remind" checkbox inside the dialog that
     * was shown.
     */
    private AlertDialog customSongDialog;
    private OnlineMultiTypeAdapter adapter;
    /**
     * Presenter from setPresenter; while it is null, loadData starts nothing and the list stays
     * empty.
     */
    private OnlineTypeContract.OnlineTypePresenter listener;
    /**
     * True only while the login screen opened from the custom list prompt is pending; whichever of
     * onActivityResult or a RepeatMode event arrives first opens pendingType and clears it.
     */
    private boolean waitingForLogin;
    /**
     * Second type from the latest SecondTypeSelection event, opened by openSecondType after the
     * login prompt is answered.
     */
    private OnlineSecondType pendingType;
    /**
     * Both stay non-null once started and are tested with isUnsubscribed, so each timer has at
     * most one run pending.
     */
    private Subscription loadingSubscription, reloadSubscription;
    /**
     * needsRefresh defers a section refresh from a Switch2 event until the next setUserVisibleHint
     * call; serviceBound gates the unbind in onDestroyView and is reset there so it unbinds at
     * most once.
     */
    private boolean needsRefresh, serviceBound;
    /**
     * Optional; the scroll listener checks for null, so it may be set at any time.
     */
    private VisibilityListener scrollCallback;
    
    /**
     * Last song tapped in onVideoClick; the menu actions and downloadSelectedVideo all act on it,
     * so onVideoClick must run before them.
     */
    private YouTubeVideo selectedVideo;
    /**
     * Created once and kept across view re-creation; every play, queue and download request goes
     * through it.
     */
    private VideosContract.VideosPresenter loader;
    private YoutubeRepositoryImpl ytHelper;

    /**
     * Ignores small moves and reports direction for larger ones: dy = -35 gives setVisible(true),
     * dy = 40 gives setVisible(false), and dy = 12 does nothing.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollCallback != null && Math.abs(dy) > 20) {
                scrollCallback.setVisible(dy < 0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static OnlineMusicFragment newInstance() {
        return new OnlineMusicFragment();
    }

    /**
     * Order matters: the error view and adapter must exist before loadData, because its timers and
     * the presenter's callbacks write to binding and adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initErrorView();
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.onlineRecyclerView.setLayoutManager(linearlayoutmanager);
        if (scrollListener != null) {
            binding.onlineRecyclerView.addOnScrollListener(scrollListener);
        }
        adapter = new OnlineMultiTypeAdapter();
        adapter.setListener(this);
        adapter.setItemListener(this);
        
        // The null checks reuse the repository and presenter from an earlier view of this fragment
        // rather than creating new ones.
        if (ytHelper == null) ytHelper = new YoutubeRepositoryImpl(getAppContext());
        if (loader == null) loader = new YtPlaylistPresenter(getAppContext(), this, ytHelper, false);
        
        binding.onlineRecyclerView.setAdapter(adapter);
        // Only does something if setPresenter has already run; otherwise the list shows neither
        // content nor the loading view.
        loadData();
    }

    /**
     * Consumes a deferred refresh once, on either visibility value, so only the first call after a
     * Switch2 enable event refreshes the section.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsRefresh) {
            needsRefresh = false;
            if (!isDetached()) {
                // Posting runs the refresh on a later main-thread message instead of inside the
                // visibility callback.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTypeChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume when the login screen returns, so the
        // flag is still set when onActivityResult checks it.
        waitingForLogin = false;
    }

    /**
     * A reload is skipped while one is still pending, so repeated taps on the reload button during
     * the offline wait start no second request.
     */
    private void loadData() {
        if (listener != null) {
            if (reloadSubscription == null || reloadSubscription.isUnsubscribed()) {
                // Waits 0 ms when a network is available and 2000 ms when not, then asks the
                // presenter to load on the main thread; the mapped null result is discarded.
                reloadSubscription = Observable.just("").delay(NetworkUtils.isNetworkAvailable(getAppContext()) ? 0 : 2000,
                        TimeUnit.MILLISECONDS).map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        listener.onDismiss();
                        return null;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver());
            }
            // Shows the loading view shortly after, unless the data arrives first and unsubscribes
            if (loadingSubscription == null || loadingSubscription.isUnsubscribed()) {
                // Emits one null and completes; only onCompleted below does anything, 20 ms later.
                loadingSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                }).delay(20, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Hides the error layout first so a retry after a failure shows only the
                        // progress view.
                        binding.emptyView.errorLayout.setVisibility(View.GONE);
                        binding.loadingLayout.progressLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Configures the shared empty view as a network error panel whose button retries through
     * loadData; the extra tip appears only when downloads are enabled.
     */
    private void initErrorView() {
        binding.emptyView.reloadButton.setText(R.string.common_reload);
        binding.emptyView.messageText.setText(R.string.load_error_try_later);
        binding.emptyView.secondaryView.setVisibility(View.GONE);
        binding.emptyView.iconImage.setImageResource(R.mipmap.img_network_error);
        binding.emptyView.iconImage.setBackground(null);
        binding.emptyView.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        if (DataManager.isDownloadEnabled()) {
            binding.emptyView.tipText.setText(
                    TipTextHelper.getInstance().getNoNetworkTip(getAppContext().getApplicationContext(),
                            "R.drawable.icon_no_network_download"));
            binding.emptyView.tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before onViewCreated so the first loadData can reach the presenter.
     */
    @Override
    public void setPresenter(OnlineTypeContract.OnlineTypePresenter presenter) {
        listener = presenter;
    }

    /**
     * Adds a CustomizedSecondType entry at the front of the first section only when that section
     * has at least two items: three contents become four with the custom entry first, while one
     * content stays as is. The list is changed in place, so each call with the same list object
     * adds another entry.
     */
    @Override
    public void showOnlineTypes(List<OnlineMusicBean.OnlineTypeData> datas) {
        if (datas != null && datas.size() > 0) {
            OnlineMusicBean.OnlineTypeData onlineTypeData = datas.get(0);
            if (onlineTypeData != null && onlineTypeData.getContents() != null
                    && onlineTypeData.getContents().size() >= 2) {
                onlineTypeData.getContents().add(0, new CustomizedSecondType());
            }
        }
        // The list is passed on as received, null included; the empty and loading views are hidden
        // either way.
        adapter.setItems(datas);
        adapter.notifyDataSetChanged();
        binding.emptyView.errorLayout.setVisibility(View.GONE);
        binding.loadingLayout.progressLayout.setVisibility(View.GONE);
        // Cancels the loading timer so a late 20 ms callback cannot show the progress view over
        // content that has already arrived.
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
    }

    /**
     * The message text is not shown; any failure displays the same error panel, whose reload
     * button calls loadData.
     */
    @Override
    public void showMessage(String msg) {
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        binding.emptyView.errorLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Brings the adapter's play indicator in line with the service once it connects, since items
     * drawn earlier had no service to ask.
     */
    @Override
    protected void onServiceReady() {
        if (adapter != null && playService != null) {
            adapter.setSelectable(playService.isPlaying());
            adapter.refreshPlayingState();
        }
    }

    /**
     * Cancels both timers so their callbacks cannot write to views of a destroyed layout, then
     * detaches the scroll listener from the RecyclerView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reloadSubscription != null) {
            reloadSubscription.unsubscribe();
        }
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        if (getActivity() != null && serviceBound) {
            getActivity().unbindService(this);
            serviceBound = false;
        }
        if (scrollListener != null) {
            binding.onlineRecyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Playable songs are queued from position i, but only once the service is connected; others
     * open the browse screen with a copy of the list and the same index. i is not range-checked
     * beyond the list being non-empty.
     */
    @Override
    public void onVideosClick(List<YouTubeVideo> list, View view, int i) {
        if (list != null && list.size() > 0) {
            if (MusicUtils.isPlayable(list.get(i))) {
                if (playService != null) {
                    playVideos(list, i);
                }
            } else {
                ActivityNavigator.openBrowseWithMusicList(getActivity(), i, new ArrayList<>(list));
            }
        }
    }

    /**
     * Negative positions are ignored. The menu button opens a bottom sheet whose actions use
     * selectedVideo; the download button runs the storage permission check and records analytics.
     */
    @Override
    public void onVideoClick(YouTubeVideo video, View view, int pos) {
        if (pos < 0) return;
        selectedVideo = video;
        if (view.getId() == R.id.yt_item_menu) {
            BottomMenuDialog dialog = new BottomMenuDialog();
            ArrayList<MenuItem2> list = new ArrayList<>();
            // "Play next" is offered when no external player is required, or when the song is
            // playable anyway.
            if (!MusicUtils.isExternalPlayerRequired() || MusicUtils.isPlayable(selectedVideo)) {
                list.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                    @Override
                    public void run() {
                        // The menu action codes match the switch in showMusicItem: 1 plays next, 3
                        // adds to a playlist and 4 downloads.
                        if (playService != null) playVideo(selectedVideo, 1);
                    }
                });
            }
            list.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {
                    playVideo(selectedVideo, 3);
                }
            });
            if (DataManager.isDownloadEnabled()) {
                list.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {
                    @Override
                    public void run() {
                        // The runnable requests storage permission through
                        // StoragePermissionHelper; the returned flag is stored on the activity
                        // with setActivityPermissionFlag.
                        boolean showed = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                StoragePermissionHelper.requestStoragePermission(OnlineMusicFragment.this);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        PermissionUtils.setActivityPermissionFlag(getActivity(), showed);

                        // Analytics event with its entry point and a usage-day label; the key and
                        // values are passed as written.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("点击入口", "单曲喜欢（线上歌单）");
                        String usageDay = DeviceUtils.getUsageDayLabel(getAppContext());
                        map.put("day", usageDay);
                        AnalyticsHelper.trackValues(getAppContext(), "喜欢", map);

                        //AppsFlyer Download stats
                        int usageDays = DeviceUtils.getUsageDays(getAppContext());
                        // Sends the download event only in the first three usage days, and the day
                        // number goes into the event name: day 2 produces a name formatted with 2,
                        // while day 4 sends nothing.
                        if (usageDays <= 3) {
                            HashMap<String, Object> afMap = new HashMap<>();
                            afMap.put("点击入口", getString(R.string.download_single_online, usageDays));
                            AppsFlyerLib.getInstance().trackEvent(getAppContext(),
                                    getString(R.string.download_single_online, usageDays), afMap);
                        }
                    }
                });
            }
            list.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                @Override
                public void run() {
                    ShareUtils.share(getActivity(), getString(R.string.share_list_video_content,
                            "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
                }
            });
            // The sheet title is formatted with the song's title, and the items appear in the
            // order they were added.
            dialog.show(getString(R.string.bottom_sheet_song_title, selectedVideo.getTitle()),
                    list, getFragmentManager());
        } else if (view.getId() == R.id.down_item_btn) {
            // Same permission flow and day-limited download event as the menu's download item,
            // with a different entry value in the analytics map.
            boolean showed = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                @Override
                public void run() {
                    StoragePermissionHelper.requestStoragePermission(OnlineMusicFragment.this);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtils.setActivityPermissionFlag(getActivity(), showed);

            HashMap<String, Object> map = new HashMap<>();
            map.put("点击入口", "YT搜索喜欢次数");
            String usageDay = DeviceUtils.getUsageDayLabel(getAppContext());
            map.put("day", usageDay);
            AnalyticsHelper.trackValues(getAppContext(), "喜欢", map);

            //AppsFlyer Download stats
            int usageDays = DeviceUtils.getUsageDays(getAppContext());
            if (usageDays <= 3) {
                HashMap<String, Object> afMap = new HashMap<>();
                afMap.put("点击入口", getString(R.string.download_single_online, usageDays));
                AppsFlyerLib.getInstance().trackEvent(getAppContext(),
                        getString(R.string.download_single_online, usageDays), afMap);
            }
        }
    }

    /**
     * Clears the activity's permission flag, then sends selectedVideo with action 4, the download
     * case in showMusicItem.
     */
    public void downloadSelectedVideo() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        playVideo(selectedVideo, 4);
    }

    /**
     * "Cancel" only clears the permission flag; "confirm" runs the storage permission check again
     * and stores its result the same way the download paths do.
     */
    public void showStoragePermissionDialog() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                boolean showed = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        StoragePermissionHelper.requestStoragePermission(OnlineMusicFragment.this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtils.setActivityPermissionFlag(getActivity(), showed);
            }
        }, R.string.permission_dialog_storage_content);
    }

    /**
     * Both buttons clear the permission flag; only confirm goes on to open the app's system
     * settings.
     */
    public void showStorageDeniedDialog() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are handed to StoragePermissionHelper, which gets this fragment so it can
        // call back into it.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Does nothing if the presenter has not been created; results come back through showMusicItem
     * with the same action code.
     */
    private void playVideo(YouTubeVideo youTubeVideo, int action) {
        if (loader != null) {
            loader.playVideo(youTubeVideo, action);
        }
    }

    /**
     * Queues the whole list from position through the presenter, then sets the recommendation
     * preference to false; the value is written only while it is still true.
     */
    public void playVideos(List<YouTubeVideo> allVideos, int position) {
        if (loader != null && allVideos != null) {
            loader.playQueue(playService, position, allVideos);
        }
        if (AppPrefs.getBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
            AppPrefs.putBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", false);
        }
    }

    /**
     * An empty list is ignored. PlayActivity opens at once and the list reaches the service 300 ms
     * later, and playService and loader are checked at that moment, not when the task is posted.
     */
    @Override
    public void showMusicPage(final int myposition, final List<Music> myvideos) {
        if (myvideos.size() != 0) {
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playService != null && loader != null) {
                        playService.setSearchPlayList(loader.getSearchInteractor(), myvideos, myposition);
                    }
                }
            }, 300);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PlayActivity.start(activity);
            }
        }
    }

    /**
     * Action codes: 0 plays now, 1 queues after the current song, 3 opens the playlist picker and
     * 4 downloads; any other code, 2 included, does nothing.
     */
    @Override
    public void showMusicItem(final Music music, int action) {
        switch (action) {
            case 0:
                // Songs that cannot play in the app open as a web page, with the song's path used
                // as the video id.
                if (!MusicUtils.isPlayable((MusicEntity) music)) {
                    ActivityNavigator.openUri(getContext(),
                            Uri.parse("https://m.youtube.com/watch?v=" + music.getPath()));
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        PlayActivity.start(activity);
                    }
                    // Runs 300 ms after PlayActivity is started, and the service is checked when
                    // the task runs.
                    binding.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playService != null) {
                                playService.addBeforeCurrent(music);
                            }
                        }
                    }, 300);
                }
                break;
            case 1:
                playService.addAfterCurrent(music);
                break;
            case 3:
                // The picker opens on the parent's fragment stack only if the parent is a
                // SupportFragment; otherwise nothing opens.
                Fragment fragment = getParentFragment();
                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).start(PlayListSelectFragment.newInstance(music));
                }
                break;
            case 4:
                MusicLikeManager.getInstance().startDownload(getActivity(), music);
                break;
        }
    }

    /**
     * Refreshes only the section at adapter position 1, and only when there are at least two
     * sections: with one section nothing is redrawn.
     */
    private void notifyTypeChanged() {
        if (adapter != null) {
            List<OnlineMusicBean.OnlineTypeData> datas = adapter.getItems();
            if (datas != null && datas.size() > 1) {
                adapter.notifyItemChanged(1);
            }
        }
    }

    /**
     * An enabled switch defers the refresh until the next setUserVisibleHint call; a null or
     * disabled event refreshes right away on a posted message, unless the fragment is detached.
     */
    @Subscribe
    public void onEvent(Switch2 event) {
        if (event != null && event.getEnabled()) {
            needsRefresh = true;
        } else if (!isDetached()) {
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    notifyTypeChanged();
                }
            });
        }
    }

    /**
     * Any MusicWrapper event redraws section 1, whatever the event holds.
     */
    @Subscribe
    public void onEvent(MusicWrapper event) {
        notifyTypeChanged();
    }

    /**
     * Remembers the selected type, then prompts for login. "Later" and cancel open the type at
     * once; "login" starts LoginActivity with request code 1008 and defers opening until
     * onActivityResult or a RepeatMode event. Nothing is shown while the activity is missing or
     * finishing.
     */
    @Subscribe
    public void onEvent(SecondTypeSelection event) {
        pendingType = event.secondType;
        final FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.login_tips_custom_song_title)
                    .setMessage(R.string.login_tips_custom_song_message)
                    .setNegativeButton(R.string.login_tips_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            waitingForLogin = false;
                            openSecondType();
                            dialog.dismiss();
                            AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "定制歌单登录弹窗", "点击入口", "稍后再说");
                        }
                    })
                    .setPositiveButton(R.string.login_tips_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            waitingForLogin = true;
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                                    1008);
                            AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "定制歌单登录弹窗", "点击入口", "立即登录");
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            waitingForLogin = false;
                            openSecondType();
                            AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "定制歌单登录弹窗", "点击入口", "取消");
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (customSongDialog != null) {
                                // When the checkbox layout was not added (event.selected true),
                                // findViewById returns null and no preference is written.
                                CheckBox checkBox = (CheckBox) customSongDialog.findViewById(R.id.cb_not_remind);
                                if (checkBox != null && checkBox.isChecked()) {
                                    AppPrefs.putBoolean("CUSTOM_SONGS_ENTER_COUNT_NOT_REMIND", true);
                                }
                            }
                        }
                    });
            // The "do not remind" checkbox layout is added only when the event's selected flag is
            // false.
            if (!event.selected) {
                builder.setView(R.layout.layout_tips_checkbok);
            }
            // Kept in the field before show so the dismiss listener can reach the dialog's views.
            customSongDialog = builder.create();
            customSongDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the pending type for any result code, so backing out of login still opens the
        // list, but only if the wait was not already ended by a RepeatMode event.
        if (requestCode == 1008 && waitingForLogin) {
            openSecondType();
            waitingForLogin = false;
        }
    }

    @Subscribe
    public void onEvent(RepeatMode event) {
        // A mode other than MODE_ONE also ends a pending login wait and opens the type; MODE_ONE
        // leaves the wait in place.
        if (event.mode != RepeatMode.MODE_ONE) {
            if (waitingForLogin) {
                openSecondType();
                waitingForLogin = false;
            }
        }
    }

    /**
     * Does nothing without a pending type; custom types open with the extra arguments 0 and 2, and
     * every other type opens through the ads variant with 0.
     */
    private void openSecondType() {
        if (pendingType != null) {
            if (pendingType instanceof CustomizedSecondType) {
                ActivityNavigator.openYoutubePlaylist(binding.getRoot().getContext(), pendingType, 0, 2);
            } else {
                ActivityNavigator.openYoutubePlaylistWithAds(binding.getRoot().getContext(), pendingType, 0);
            }
        }
    }


    /**
     * Compares the playlist's id with the stored playing id: stored "A" and tapped "A" toggles
     * playback, while tapped "B" loads B's songs, stores "B" and marks the adapter playing.
     * Without a connected service nothing happens and the stored id stays the same.
     */
    @Override
    public void loadPlaylistCover(ImageView coverImageView, PlayListData playListJson) {
        String existPlayingId = AppPrefs.getPlayingListId();
        if (playListJson != null) {
            if (TextUtils.equals(existPlayingId, playListJson.getPlayingListId())) {
                if (playService != null) {
                    playService.togglePlayback();
                }
            } else {
                if (playService != null) {
                    playService.setSearchPlayList(new YouTubePlaylistInteractor(playListJson), null, 0);
                    AppPrefs.setPlayingListId(playListJson.getPlayingListId());
                    updateAdapterPlaying(true);
                }
            }
        }
    }

    /**
     * The flag chooses whether the adapter marks the current item as playing; refreshPlayingState
     * then redraws it.
     */
    private void updateAdapterPlaying(boolean isPlaying) {
        if (adapter != null) {
            adapter.setSelectable(isPlaying);
            adapter.refreshPlayingState();
        }
    }

    @Override
    public void loadPlaylistThumb(ImageView thumbImageView, PlayListData playListJson) {
        // Pauses only when the service is connected; no other state changes.
        if (playService != null) {
            playService.pause();
        }
    }

    /**
     * Same toggle-or-switch logic as loadPlaylistCover, but new playlists are loaded through
     * YouTubePlayListInteractor.
     */
    @Override
    public void loadPlaylistBanner(ImageView bannerImageView, PlayListData playListJson) {
        String existPlayingId = AppPrefs.getPlayingListId();
        if (playListJson != null) {
            if (TextUtils.equals(existPlayingId, playListJson.getPlayingListId())) {
                if (playService != null) {
                    playService.togglePlayback();
                }
            } else {
                if (playService != null) {
                    playService.setSearchPlayList(new YouTubePlayListInteractor(playListJson), null, 0);
                    AppPrefs.setPlayingListId(playListJson.getPlayingListId());
                    updateAdapterPlaying(true);
                }
            }
        }
    }

    @Override
    public void loadPlaylistArtwork(ImageView artworkImageView, PlayListData playListJson) {
        if (playService != null) {
            playService.pause();
        }
    }

    /**
     * The artist key is stored as the playing id, next to playlist ids, so tapping the same artist
     * again toggles playback rather than reloading.
     */
    @Override
    public void onPlaylistResult(CloudArtist artistJson) {
        String existPlayingId = AppPrefs.getPlayingListId();
        if (artistJson != null) {
            if (TextUtils.equals(existPlayingId, artistJson.getArtistKey())) {
                if (playService != null) {
                    playService.togglePlayback();
                }
            } else {
                if (playService != null) {
                    playService.setSearchPlayList(new ArtistVideoInteractor(artistJson), null, 0);
                    AppPrefs.setPlayingListId(artistJson.getArtistKey());
                    updateAdapterPlaying(true);
                }
            }
        }
    }

    @Override
    public void onLoadComplete() {
        // Pauses only when the service is connected, like the thumbnail and artwork callbacks.
        if (playService != null) {
            playService.pause();
        }
    }

    /**
     * The adapter stays selectable while the service is preparing, not only while playing, so the
     * indicator does not flicker as a track loads.
     */
    @Override
    public void updateBanner(Music music) {
        if (playService != null && adapter != null) {
            adapter.setSelectable(playService.isPlaying() || playService.isPreparing());
        }
    }

    @Override
    public void onPlayStarted() {
        // Together with the stopped and paused callbacks below, keeps the adapter's playing
        // indicator tied to the service state.
        updateAdapterPlaying(true);
    }

    @Override
    public void onPlayStopped() {
        updateAdapterPlaying(false);
    }

    @Override
    public void onPlayPaused() {
        updateAdapterPlaying(false);
    }

    /**
     * The callback gets setVisible(true) when the list scrolls up and false when it scrolls down,
     * each time the movement exceeds 20 pixels.
     */
    public void setScrollCallback(VisibilityListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void appendVideos(List<YouTubeVideo> myvideos) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_music;
    }

    @Override
    public void onItemAction(View view, int position) {

    }

}
