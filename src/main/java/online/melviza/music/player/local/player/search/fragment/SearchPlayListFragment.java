/*
 * Shows playlist search results for the presenter's keyword from two sources and switches between
 * them through setLoadingVisible. With true, hideLoading2 runs interactor.searchPlayLists and
 * replaces the whole list with PlayList results, turning load-more off. With false, refresh(true)
 * starts a paged loadVideos query, and each later load-more request calls refresh(false) to append
 * what comes back. Both paths cancel their own earlier subscription before starting, hide the
 * spinner in onCompleted and relabel the SoundCloud header when it exists. Favourite toggles from
 * a row's menu go through the interactor, and a favourite MessageEvent redraws the rows.
 */
package online.melviza.music.player.local.player.search.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.NoMarginLoadingListBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.search.SearchFactory;
import online.melviza.music.player.local.player.search.interactor.PlayListInteractor;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.TipTextHelper;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on the base class for presenter, binding, keyword, setupAdapter, showRetry and showError;
 * binding is always cast to NoMarginLoadingListBinding here.
 */
public class SearchPlayListFragment extends BaseSearchFragment {

    /**
     * Both this adapter and the interactor are built in onViewCreated from the same SearchSource
     * value.
     */
    private BaseQuickAdapter adapter;
    private PlayListInteractor interactor;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Subscription of the latest hideLoading2 search; it is cancelled before each new one so an
     * older reply cannot overwrite the list.
     */
    private Subscription searchSubscription;
    /**
     * Keyword of the last refresh(true) that got past the offline check; an offline repeat of this
     * same keyword shows the retry view without a request.
     */
    private String lastQuery;
    /**
     * Subscription of the latest paged load from refresh; it is cancelled on each new refresh and
     * in onDestroyView.
     */
    private Subscription loadSubscription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // SoundCloud is the fallback when no presenter is attached yet.
        SearchFactory.SearchSource searchSource = SearchFactory.SearchSource.SOUND_CLOUD;
        if (presenter != null) {
            searchSource = presenter.getSearchType();
        }
        interactor = SearchFactory.createSearchInteractor(searchSource);
        adapter = SearchFactory.createPlaylistAdapter(searchSource);
        // headView is passed to setupAdapter either way, and stays null for sources other than
        // SoundCloud.
        View headView = null;
        // Only SoundCloud gets a header, so titleView and iconView stay null for other sources.
        // The onCompleted callbacks check for that.
        if (searchSource == SearchFactory.SearchSource.SOUND_CLOUD) {
            headView = View.inflate(getContext(), R.layout.header_search_sound_cloud, null);
            titleView = (TextView) headView.findViewById(R.id.tv_header);
            iconView = (ImageView) headView.findViewById(R.id.iv_header);
        }


        // A pending search that already has a keyword runs here, which also clears the flag.
        if (presenter != null && presenter.isPending() && !TextUtils.isEmpty(presenter.getKeyword())) {
            presenter.setVisibleState(false);
        }

        setupAdapter(adapter, headView);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the row's menu icon is handled: for a playlist already in the library the toggle
        // waits for the dialog's OK, for any other it runs at once.
        if (view.getId() == R.id.iv_menu) {
            final Object data = adapter.getItem(position);
            if (data instanceof IOnlinePlayList && presenter != null) {
                final IOnlinePlayList onlinePlayList = (IOnlinePlayList) data;
                if (MusicLibraryHolder.getInstance().containsPlayList(onlinePlayList)) {
                    // Returning here also skips the toggle and the analytics event.
                    if (!DialogHelper.isActivityAlive(getActivity())) {
                        return;
                    }
                    // Cancel only dismisses; only OK calls toggleFavorite.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.cancel_favorite_list_title)
                            .setMessage(R.string.cancel_favorite_list_des)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    interactor.toggleFavorite(onlinePlayList);
                                }
                            })
                            .show();
                } else {
                    interactor.toggleFavorite(onlinePlayList);
                }

                // Logged once per menu tap, labelled SC or YT by search source, even when the
                // dialog is later cancelled.
                AnalyticsHelper.trackKeyValue(getActivity(), "歌单搜索", "点击入口",
                        presenter.getSearchType() == SearchFactory.SearchSource.SOUND_CLOUD ? "SC歌单收藏" : "YT歌单收藏");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        if (data == null) {
            return;
        }
        // Rows that are not IPlayList, or taps while no presenter is attached, do nothing.
        if (data instanceof IPlayList && presenter != null) {
            IPlayList iPlayList = (IPlayList) data;
            ActivityNavigator.openPlayList(getActivity(), iPlayList);

            // Local playlists are opened but not tracked.
            if (!iPlayList.isLocalPlayList()) {
                AnalyticsHelper.trackKeyValue(getActivity(), "歌单搜索", "点击入口",
                        presenter.getSearchType() == SearchFactory.SearchSource.SOUND_CLOUD ? "SC歌单点击" : "YT歌单点击");
            }
        }
    }

    /**
     * Load-more keeps the current rows and lets refresh append the next batch.
     */
    @Override
    public void onLoadMoreRequested() {
        refresh(false);
    }

    @Override
    public void onDestroyView() {
        // Stops the paged load so its callbacks no longer run against this view.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // true runs the hideLoading2 search; false starts a fresh paged search.
        if (visible) {
            hideLoading2();
        } else {
            refresh(true);
        }
    }

    /**
     * Empties the rows in place and redraws; the running subscriptions are left alone.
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
        if (isAdded() && adapter != null && presenter != null) {
            // Cancel the previous search so only the reply for the latest keyword lands.
            if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                searchSubscription.unsubscribe();
            }
            searchSubscription = interactor.searchPlayLists(presenter.getKeyword()).subscribe(new BaseObserver<List<PlayList>>() {
                @Override
                public void onNext(List<PlayList> data) {
                    super.onNext(data);
                    // A non-empty reply shows every result at once and turns load-more off; an
                    // empty one calls updateSearchMode(true) and clears the list.
                    if (data != null && data.size() > 0) {
                        presenter.updateSearchMode(false);
                        adapter.replaceData(data);
                        adapter.setEnableLoadMore(false);
                    } else {

                        presenter.updateSearchMode(true);
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // onCompleted is called by hand so the loading view hides and the header changes on
                    // failure too.
                    onCompleted();
                    presenter.updateSearchMode(true);
                }

                // Runs on success and, through onError, on failure too; the header switches to the
                // local-result text and icon.
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.GONE);
                    if (titleView != null) {
                        titleView.setText(R.string.play_list_local_result);
                        iconView.setImageResource(R.mipmap.ic_local_search);
                    }
                }
            });
        }
    }

    /**
     * refresh true clears the rows and passes true to loadVideos; false keeps the rows and appends
     * what comes back.
     */
    @Override
    protected void refresh(final boolean refresh) {
        // Does nothing when the fragment is detached or has no presenter, which also leaves
        // lastQuery unchanged.
        if (!isAdded() || presenter == null) {
            return;
        }
        if (refresh) {
            // Offline and repeating the last keyword: with lastQuery "rock" and keyword "rock",
            // the spinner shows for 100 ms, then the retry view, and no request is sent. A new
            // keyword while offline still goes through and updates lastQuery.
            if (!NetworkUtils.isNetworkAvailable(getAppContext()) && TextUtils.equals(lastQuery, presenter.getKeyword())) {
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.VISIBLE);
                ((NoMarginLoadingListBinding) binding).recyclerView.setVisibility(View.GONE);
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NoMarginLoadingListBinding) binding).recyclerView.setVisibility(View.VISIBLE);
                        ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.GONE);
                        showRetry();
                    }
                }, 100);
                return;
            }
            lastQuery = presenter.getKeyword();
        }
        ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.GONE);
        // A fresh search stores the keyword in the base field, cancels the previous load and
        // starts from an empty list with the spinner showing.
        if (refresh) {
            keyword = presenter.getKeyword();
            if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
                loadSubscription.unsubscribe();
            }
            ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // Load-more is re-enabled on every call; an empty later page turns it off again through
        // loadMoreEnd.
        adapter.setEnableLoadMore(true);
        loadSubscription = interactor.loadVideos(refresh, presenter.getKeyword()).subscribe(new BaseObserver<List<IPlayList>>() {
            @Override
            public void onNext(List<IPlayList> data) {
                // Replies that arrive after the fragment is detached are dropped.
                if (!isAdded()) {
                    return;
                }
                // A first page replaces the rows and later pages append; loadMoreComplete runs
                // only while the adapter is in its loading state.
                if (data != null && data.size() > 0) {
                    if (refresh) {
                        adapter.replaceData(data);
                    } else {
                        adapter.addData(data);
                    }
                    if (adapter.isLoading()) {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty first page shows the empty view with a source-specific message that
                    // contains the keyword; an empty later page marks the end of the list.
                    if (refresh) {
                        ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.VISIBLE);
                        ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.GONE);
                        boolean isSoundCloud = presenter.getSearchType() == SearchFactory.SearchSource.SOUND_CLOUD;
                        showError(getString(isSoundCloud ? R.string.search_sound_cloud_empty_content : R.string.search_youtube_empty_content,
                                presenter.getKeyword()));
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!isAdded()) {
                    return;
                }
                // A failed page sets the footer to its fail state; a failed first page shows the
                // empty layout with the no-network tip when downloads are enabled, or the retry
                // view otherwise.
                if (adapter.isLoading()) {
                    adapter.loadMoreFail();
                }
                if (refresh) {
                    ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyLayout.setVisibility(View.VISIBLE);
                    ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.GONE);
                    if (DataManager.isDownloadEnabled()) {
                        ((NoMarginLoadingListBinding) binding).emptyViewNoMargin.emptyText.setText(TipTextHelper.getInstance().getNoNetworkTip(getContext().getApplicationContext(),
                                "R.drawable.icon_no_network_download"));
                    } else {
                        showRetry();
                    }
                }

                adapter.notifyDataSetChanged();
                // onCompleted is called by hand so the loading view hides and the header updates after a
                // failure.
                onCompleted();
            }

            // Hides the spinner and sets the SoundCloud header label. After a fresh search it also
            // shows the Wi-Fi tips dialog, but only while the first_search preference is still
            // true, which it then stores as false.
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((NoMarginLoadingListBinding) binding).loadingLayout.loadingView.setVisibility(View.GONE);
                if (titleView != null) {
                    titleView.setText(R.string.play_list_soundcloud_result);
                    iconView.setImageResource(R.mipmap.soundcloud);
                }
                if (refresh) {
                    if (AppPrefs.getBoolean3("first_search", true)) {
                        DialogHelper.showWifiTipsDialog(getActivity());
                        AppPrefs.putBoolean3("first_search", false);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only the favourite event is acted on, and it redraws every row.
        if (TextUtils.equals(event.getAction(), "PLAY_LIST_FAVORITE_EVENT")) {
            adapter.notifyDataSetChanged();
        }
    }
}
