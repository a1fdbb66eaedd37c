/*
 * Shows search results for a keyword and lets the user play, queue, add to a playlist or download
 * any result. onViewCreated takes the source from the presenter (SOUND_CLOUD when there is none)
 * and builds the matching interactor and adapter. Online results arrive through refresh, which
 * pages searchInteractor.loadVideos into the adapter, and local results arrive through
 * hideLoading2; setLoadingVisible chooses between the two. Rows that are not yet a Music are first
 * resolved through searchInteractor.getMusic. A download tap stores pendingPosition, runs the
 * storage-permission flow, and likeCurrentSong later reads that position to start the download.
 */
package online.melviza.music.player.local.player.search.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.NoMarginLoadingListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.playtrack.BaseTracker;
import online.melviza.music.player.local.player.playtrack.SecondJudgeState;
import online.melviza.music.player.local.player.playtrack.SearchScTracker;
import online.melviza.music.player.local.player.playtrack.SearchYtTracker;
import online.melviza.music.player.local.player.search.SearchFactory;
import online.melviza.music.player.local.player.search.interactor.SearchableMusicSource;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.TipTextHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * Search results screen. The online list comes from searchInteractor.loadVideos and the local
 * list from searchInteractor.search. Both share one adapter, so whichever result arrives last
 * replaces the rows.
 */
public class SearchMusicFragment extends BaseSearchFragment {
    /**
     * Set only for the SOUND_CLOUD source, and it stays null otherwise. Both onCompleted handlers
     * test this field alone before writing headerIconView, which is valid because the two views
     * are assigned together.
     */
    private TextView headerTitleView;
    private ImageView headerIconView;
    /**
     * Assigned in onViewCreated; every online page, local search and getMusic resolution goes
     * through it.
     */
    private SearchableMusicSource searchInteractor;
    /**
     * Handle of the running local search. It is kept so a new local search can call unsubscribe() on it
     * before starting.
     */
    private Subscription searchDisposable;
    /**
     * Keyword of the last refresh that was allowed to start. refresh compares it with the current
     * keyword to spot a repeat of the same search while offline.
     */
    private String lastQuery;
    /**
     * Adapter row of the last download tap. It starts at 0 and is read later by likeCurrentSong
     * after the permission flow, when the rows may already have changed.
     */
    private int pendingPosition;
    /**
     * Holds online and local results alike, so load-more is switched on and off depending on which
     * search last filled it.
     */
    private BaseQuickAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a presenter the SOUND_CLOUD adapter and interactor are used.
        SearchFactory.SearchSource searchSource = SearchFactory.SearchSource.SOUND_CLOUD;
        if (presenter != null){
            searchSource = presenter.getSearchType();
        }
        searchInteractor = SearchFactory.createPlaylistInteractor(searchSource);
        adapter = SearchFactory.createSearchAdapter(searchSource);
        // Stays null for sources other than SOUND_CLOUD, so setupAdapter then receives no header.
        View header =null;
        if (searchSource == SearchFactory.SearchSource.SOUND_CLOUD){
            header = View.inflate(getContext(), R.layout.header_search_sound_cloud,null);
            headerTitleView = header.findViewById(R.id.tv_header);
            headerIconView = header.findViewById(R.id.iv_header);
            // A search that was pending while no view was attached runs now when a keyword is
            // already present, which also clears the pending flag.
            if (presenter != null && presenter.isPending() && !TextUtils.isEmpty(presenter.getKeyword())){
                presenter.setVisibleState(false);
            }
        }else{
            // Other sources start an online search at once. refresh returns early while the
            // fragment is not added or the presenter is null.
            refresh(true);
        }
        setupAdapter(adapter,header);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Both menu ids open the same bottom-sheet menu for the row.
            case R.id.ivMenu:
            case R.id.yt_item_menu:
                showItemMenu(adapter,position);
                break;

            // The row is stored before the permission check because the download itself starts
            // later, in likeCurrentSong. The boolean returned by runThenCheckPermission is stored
            // as the activity's permission flag, and the Runnable asks StoragePermissions for
            // storage access.
            case R.id.iv_anim:
            case R.id.yt_item_download:
                pendingPosition = position;
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        StoragePermissions.requestStoragePermission(SearchMusicFragment.this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps do nothing until the play service is bound.
        if (playService != null) {
            Object object = adapter.getItem(position);
            // Anything in the adapter that is not a MusicEntity is ignored.
            if (!(object instanceof MusicEntity)) return;
            MusicEntity musicEntity = (MusicEntity)object;
            // A row that is already a Music needs no lookup: playable tracks open the player and
            // are inserted before the current track, and others open the watch page in a browser
            // with the path appended to the URL.
            if (musicEntity instanceof Music) {
                Music music = (Music)object;
                if (MusicUtils.isPlayable((MusicEntity) music)) {
                    PlayActivity.start(getActivity());
                    playService.addBeforeCurrent(music);
                } else {
                    ActivityNavigator.openLink(getContext(),"https://m.youtube.com/watch?v=" + music.getPath());
                }
            } else {
                // Other entities are resolved asynchronously. When the resulting Music is already
                // in the play list the service jumps to its index, for example to index 4 if it
                // sits fifth, instead of inserting a duplicate.
                searchInteractor.getMusic(musicEntity, new MessageEvent<Music>(){
                    @Override
                    public void onNext(Music music) {
                        super.onNext(music);

                        PlayActivity.start(getActivity());
                        List<Music> list =  playService.getPlayList();
                        if (list != null && list.size() > 0 && list.contains(music)) {
                            int pos = playService.indexOfMusic(list, music);
                            playService.playAt(pos);
                        } else {
                            if (MusicUtils.isPlayable((MusicEntity) music)) {
                                playService.addBeforeCurrent(music);
                            } else {
                                ActivityNavigator.openLink(getContext(),"https://m.youtube.com/watch?v=" + music.getPath());
                            }
                        }
                    }
                });
                // Tracker mode is set only when no update is available, to SEARCH if
                // SecondJudgeState is qualified and NORMAL otherwise. Music types other than the
                // two checked leave both trackers unchanged.
                if (!DataManager.isUpdateAvailable(getContext())) {
                    if (musicEntity.getMusicType() == Music.MusicType.SOUND_CLOUD) {
                        SearchScTracker.getInstance().setMode(SecondJudgeState.getInstance().isQualified()? BaseTracker.PlayMode.SEARCH : BaseTracker.PlayMode.NORMAL);
                    } else if (musicEntity.getMusicType() == Music.MusicType.YOUTUBE) {
                        SearchYtTracker.getInstance().setMode(SecondJudgeState.getInstance().isQualified()? BaseTracker.PlayMode.SEARCH:BaseTracker.PlayMode.NORMAL);
                    }
                }
            }
        }

    }

    @Override
    public void onLoadMoreRequested() {
        refresh(false);
    }

    private void showItemMenu(BaseQuickAdapter adapter,int position) {
        final Object object =adapter.getItem(position);
        if (object instanceof MusicEntity){
            final MusicEntity musicEntity = (MusicEntity)object;
            BottomMenuDialog menuDialog = new BottomMenuDialog();
            ArrayList<MenuItem2> menuItems = new ArrayList<>();
            // The play-next entry is offered only when downloads are enabled or the entity is
            // playable. If the service is unbound when it is tapped, nothing is queued.
            if (DataManager.isDownloadEnabled() || MusicUtils.isPlayable(musicEntity)){
                menuItems.add(new MenuItem2(R.string.next_song,R.mipmap.ic_dialog_next_play) {
                    @Override
                    public void run() {
                        if (playService!=null){
                            if (musicEntity instanceof Music) {
                                playService.addAfterCurrent((Music)musicEntity);
                            }else {
                                searchInteractor.getMusic(musicEntity, new MessageEvent<Music>() {
                                    @Override
                                    public void onNext(Music music) {
                                        super.onNext(music);
                                        playService.addAfterCurrent(music);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // Add-to-playlist is always listed, but the picker opens only when the host activity
            // is MainActivity. An unresolved entity is turned into a Music first.
            menuItems.add(new MenuItem2(R.string.add_play_list,R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {

                    if (musicEntity instanceof Music) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainActivity) {
                            ((MainActivity)activity).start(PlayListSelectFragment.newInstance((Music)musicEntity));
                        }
                    } else {
                        searchInteractor.getMusic(musicEntity, new MessageEvent<Music>() {
                            @Override
                            public void onNext(Music music) {
                                super.onNext(music);
                                FragmentActivity activity = getActivity();
                                if (activity instanceof MainActivity) {
                                    ((MainActivity)activity).start(PlayListSelectFragment.newInstance(music));
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                            }
                        });
                    }


                }
            });
            // The sheet title is the song-title string formatted with the entity's title.
            menuDialog.show(getString(R.string.bottom_sheet_song_title, musicEntity.getTitle()),menuItems,getFragmentManager());
        }
    }

    @Override
    protected void refresh(final boolean isRefresh) {
        // Without a presenter there is no keyword, so nothing is loaded.
        if (!isAdded() || presenter == null)return;
        if (isRefresh) {
            // Offline and repeating the last keyword: the loading view shows for 100 ms, then the
            // list returns with a retry prompt, and no request is made. A different keyword is
            // still requested offline and becomes lastQuery.
            if (!NetworkUtils.isNetworkAvailable(getAppContext()) && TextUtils.equals(lastQuery,presenter.getKeyword())){
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.VISIBLE);
                ((NoMarginLoadingListBinding) binding).recyclerView.setVisibility(View.GONE);
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NoMarginLoadingListBinding) binding).recyclerView.setVisibility(View.VISIBLE);
                        ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.GONE);
                        showRetry();
                    }
                },100);
                return;
            }
            lastQuery = presenter.getKeyword();

        }
        ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.GONE);
        // A fresh search records the keyword, shows the loading view and empties the rows so
        // results from the previous keyword do not stay visible during the request.
        if (isRefresh){
            keyword = presenter.getKeyword();
            ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // Re-enabled here because a non-empty local search turns load-more off.
        adapter.setEnableLoadMore(true);
        // isRefresh tells the interactor whether to begin again or fetch the next page of the same
        // keyword.
        searchInteractor.loadVideos(isRefresh,presenter.getKeyword()).subscribe(new BaseObserver<List<MusicEntity>>() {
            @Override
            public void onNext(List<MusicEntity> list) {
                // A non-empty page replaces the rows on a fresh search or is appended on
                // load-more, and any pending load-more state is finished.
                if (list !=null && list.size() >0){
                    if (isRefresh) {
                        adapter.replaceData(list);
                    } else {
                        adapter.addData(list);
                    }
                    if (adapter.isLoading()) {
                        adapter.loadMoreComplete();
                    }
                    return;
                }
                // An empty first page shows the empty view with a source-specific message naming
                // the keyword. An empty later page marks the end of paging so no further load-more
                // is requested.
                if (isRefresh) {
                    if (!isAdded()) {
                        return;
                    }
                    ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.VISIBLE);
                    ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.GONE);
                    boolean isSoundCloud = presenter.getSearchType() == SearchFactory.SearchSource.SOUND_CLOUD;
                    showError(getString(isSoundCloud ?  R.string.search_sound_cloud_empty_content : R.string.search_youtube_empty_content,presenter.getKeyword()));
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreEnd();
                }
            }

            // Hides the loading view and switches the header to the online-result label and icon.
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.GONE);
                if (headerTitleView != null ) {
                    headerTitleView.setText(R.string.play_list_soundcloud_result);
                    headerIconView.setImageResource(R.mipmap.soundcloud);
                }
                if (isRefresh) {
                    // The Wi-Fi tip is shown at most once. After that "first_search" stays false,
                    // and this also runs on the failure path through the onCompleted() call below.
                    if (AppPrefs.getBoolean3("first_search", true)) {
                        DialogHelper.showWifiTipsDialog(getActivity());
                        AppPrefs.putBoolean3("first_search", false);
                    }
                }
            }

            // A failed load-more is marked so the adapter can offer it again. A failed fresh
            // search shows the empty view with the no-network tip when downloads are enabled, and
            // a retry prompt otherwise.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isAdded()){
                    return;
                }
                if (adapter.isLoading()) {
                    adapter.loadMoreFail();
                }
                if (isRefresh){
                    ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.VISIBLE);
                    ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.GONE);

                    if (DataManager.isDownloadEnabled()) {
                        ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyText.setText(TipTextHelper.getInstance().getNoNetworkTip(getContext().getApplicationContext(),"R.drawable.icon_no_network_download"));
                    } else {
                        showRetry();
                    }
                }

                adapter.notifyDataSetChanged();
                // Called by hand so the error path also hides the loading view, resets the header
                // and applies the first-search tip.
                onCompleted();
            }
        });
    }

    /**
     * Visible true runs the local search and visible false runs the online search, so the flag
     * selects the source rather than just toggling a view.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible){
            hideLoading2();
        }else {
            refresh(true);
        }
    }

    /**
     * The adapter is null until onViewCreated, hence the check.
     */
    @Override
    public void onKeywordCleared() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void hideLoading2() {
        // Returns while detached, before the adapter exists, or without a presenter to supply the
        // keyword.
        if (!isAdded() ) return;
        // 搜索本地歌曲信息
        if (adapter == null) return;
        if (presenter == null)return;
        // An earlier local search that is still running (isUnsubscribed() false) gets unsubscribe() before it is
        // replaced.
        if (searchDisposable != null && !searchDisposable.isUnsubscribed()){
            searchDisposable.unsubscribe();
        }
        // The subscription is kept so the next call can cancel this one.
        searchDisposable = searchInteractor.search(presenter.getKeyword()).subscribe(new BaseObserver<List<MusicEntity>>(){

            @Override
            public void onNext(List<MusicEntity> objects) {
                super.onNext(objects);
                // Local matches hide the empty view, tell the presenter to leave search mode and
                // fill the rows. Load-more is turned off because this list comes in one piece and
                // is not paged.
                if (objects !=null && objects.size() >0){
                    ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.GONE);
                    presenter.updateSearchMode(false);
                    adapter.replaceData(objects);
                    adapter.setEnableLoadMore(false);
                }else {
                    presenter.updateSearchMode(true);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }

            // A failure is treated like an empty result: the loading view is hidden, the header
            // reset, and search mode restored.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCompleted();
                presenter.updateSearchMode(true);
            }

            // Switches the header to the local-result label and icon.
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingLayout.setVisibility(View.GONE);
                if (headerTitleView != null ) {
                    headerTitleView.setText(R.string.play_list_local_result);
                    headerIconView.setImageResource(R.mipmap.ic_local_search);
                }
            }
        });
    }

    /**
     * Runs after the storage-permission flow; it clears the activity's permission flag before
     * sending analytics and starting the download.
     */
    public void likeCurrentSong() {
        PermissionUtils.setActivityPermissionFlag(getActivity(),false);

        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("点击入口", "SC搜索喜欢次数");
        properties.put("day", DeviceUtils.getUsageDayLabel(getContext()));
        AnalyticsHelper.trackValues(getContext(), "喜欢", properties);

        // During the first three usage days an AppsFlyer event is also sent, its name formatted
        // with the day count, so day 2 gives the string built with 2.
        int usageDays = DeviceUtils.getUsageDays(getContext());
        if (usageDays <= 3) {
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("点击入口", getString(R.string.download_sc_search, usageDays));
            AppsFlyerLib.getInstance().trackEvent(getContext(), getString(R.string.download_sc_search, usageDays), valueMap);
        }

        // The stored row is checked against the current rows, because a new search may have shrunk
        // the list: pendingPosition 5 with three rows skips the download.
        if (pendingPosition >= 0 && pendingPosition < adapter.getData().size()) {
            Object object =adapter.getItem(pendingPosition);
            if (object instanceof MusicEntity) {
                MusicEntity musicEntity = (MusicEntity)object;
                // Only entities not yet downloaded are resolved to a Music and passed to
                // MusicLikeManager to download.
                if (!DownloadUtils.isDownloaded(musicEntity)){
                    searchInteractor.getMusic(musicEntity,new MessageEvent<Music>(){
                        @Override
                        public void onNext(Music music) {
                            super.onNext(music);
                            MusicLikeManager.getInstance().startDownload(getActivity(),music);
                        }
                    });
                }
            }
        }
    }

    /**
     * Cancelling clears the permission flag, while confirming reruns the same permission check
     * that the download tap uses.
     */
    public void requestStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        StoragePermissions.requestStoragePermission(SearchMusicFragment.this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }
        }, R.string.permission_dialog_storage_content);
    }
    /**
     * Here confirming also clears the flag and then opens the app's system settings, where the
     * permission can be granted by hand.
     */
    public void showStoragePermissionDialog() {
         DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
             @Override
             public void onClick(View view) {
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

    /**
     * The result is passed to StoragePermissions, which decides what happens next from the request
     * code and grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Any MusicWrapper event redraws every row so per-row state drawn from it shows; before the
     * adapter exists the event is ignored.
     */
    @Subscribe
    public void onEvent(MusicWrapper music) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
