/*
 * Shows the sub-playlists held by an OnlineSecondType that arrives in the arguments bundle.
 * Tapping a row opens that playlist through ActivityNavigator and logs the parent and child titles
 * to analytics. onViewCreated reads the arguments, creates the repository and presenter, then
 * builds the toolbar and list. Playback callbacks from the service turn the adapter's selectable
 * state on or off. loadVideoImage either toggles the current list or converts a new video list to
 * Music and hands it to playService.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.OnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlinePlayListAdapter;
import online.melviza.music.player.local.player.onlinemusic.base.BaseVideosViewActivity;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract.VideosPresenter;
import online.melviza.music.player.local.player.mainpage.SpacingItemDecoration;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlineSecondListActivity extends BaseVideosViewActivity<OnlineMusicLayoutBinding>
        implements BaseRecyclerAdapter.VideoListCallback, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Created once in hideLoading2; this page reads it only in showMusicPage, to pass its search
     * interactor to playService.
     */
    private VideosPresenter presenter;
    private OnlineSecondType secondType;
    private OnlinePlayListAdapter adapter;
    private String title;
    /**
     * The repository handed to the presenter, so it must exist before the presenter is built.
     */
    private YoutubeRepositoryImpl playlistCallback;

    /**
     * The bundle must carry the title and the OnlineSecondType under the two keys that
     * onViewCreated reads.
     */
    public static OnlineSecondListActivity newInstance(Bundle bundle) {
        OnlineSecondListActivity secondListActivity = new OnlineSecondListActivity();
        secondListActivity.setArguments(bundle);
        return secondListActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_sencond_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = this.getArguments();

        // Without arguments the page pops back before any views or adapter exist, so adapter stays
        // null and the callbacks below check it.
        if (bundle == null) {
            super.popBack();
            return;
        }
        title = bundle.getString("KEY_TITLE_CONTENT_ACTIVITY");
        // May be null; initViews then puts an empty OnlineSecondType in its place before the list
        // is read.
        secondType = bundle.getParcelable("KEY_LIST_CONTENT_ACTIVITY");
        // Sets up the repository and presenter; each is built only if still null, so a repeated
        // call reuses them.
        hideLoading2();
        initViews();
    }

    private void hideLoading2() {

        if (playlistCallback == null) {
            playlistCallback = new YoutubeRepositoryImpl(getAppContext());
        }
        if (presenter == null) {
            // showAds is false here, so insertAds returns every list from this presenter
            // unchanged, with no ad rows.
            presenter = new YtPlaylistPresenter(getAppContext(), this, playlistCallback, false);
        }
    }

    private void initViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        binding.toolbar.setTitle(title);
        if (secondType == null) {
            secondType = new OnlineSecondType();
        }
        adapter = new OnlinePlayListAdapter();
        adapter.setItemClickListener(this);
        adapter.setItemListener(this);
        // A vertical, non-reversed list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAppContext(),
                LinearLayoutManager.VERTICAL, false);
        binding.includedLayout.recyclerView.setLayoutManager(linearLayoutManager);
        // getDimension gives the 8dp resource in pixels; the cast drops the fraction.
        int spacing = (int) getResources().getDimension(R.dimen.common_size_8dp);
        binding.includedLayout.recyclerView.addItemDecoration(
                new SpacingItemDecoration(1, 1, spacing));
        binding.includedLayout.recyclerView.setAdapter(adapter);
        // The adapter rows are exactly secondType's playlist data, so a row position also indexes
        // that list.
        refreshList(secondType.getPlayListData());
    }

    /**
     * Replaces every item and redraws the whole list, with no diffing.
     */
    private void refreshList(List<PlayListData> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Navigation is passed the same position as the adapter row, which holds because both read
        // the same list.
        ActivityNavigator.openYoutubePlaylistWithAds(getActivity(), secondType, position);

        // The cast relies on the adapter holding only PlayListData; title is null if the bundle
        // lacked it.
        PlayListData data = (PlayListData) adapter.getItem(position);
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("二级歌单名称", title);
        valueMap.put("二级歌单子歌单", data.getTitle());
        AnalyticsHelper.trackValues(getAppContext(), "YouTube二级歌单", valueMap);
    }

    @Override
    public void onItemAction(View view, int position) {

    }

    @Override
    protected void onServiceReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * An empty list returns before PlayActivity is started. Otherwise the page starts at once and
     * playback follows 300 ms later, so the runnable re-checks playService and presenter, which
     * may be null by then.
     */
    @Override
    public void showMusicPage(final int selectedPosition, final List<Music> musics) {
        if (musics.size() == 0) {
            return;
        }
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playService != null && presenter != null) {
                    playService.setSearchPlayList(presenter.getSearchInteractor(), musics, selectedPosition);
                }
            }
        }, 300);
        PlayActivity.start(getActivity());
    }

    @Override
    public void appendVideos(List<YouTubeVideo> videos) {
    }

    /**
     * Runs when a playlist's play image is tapped; playingListId identifies the list the tap
     * belongs to.
     */
    @Override
    public void loadVideoImage(ImageView imageView, final List<YouTubeVideo> videos,
                               final String playingListId, final YouTubePlaylistInteractor interactor) {
        if (videos == null) {
            return;
        }
        // Disabled before either branch, the toggle branch included.
        imageView.setEnabled(false);

        // Tapping the list that is already playing toggles play and pause instead of reloading it.
        if (TextUtils.equals(AppPrefs.getPlayingListId(), playingListId)) {
            if (playService != null) {
                playService.togglePlayback();
            }
        } else {
            // saveAll runs on a new thread; the result comes back on the main thread, where
            // playService is used.
            rx.Observable.<List<YouTubeVideo>>just(videos)
                    .map(new rx.functions.Func1<List<YouTubeVideo>, List<Music>>() {
                        @Override
                        public List<Music> call(List<YouTubeVideo> videos) {
                            return MusicEntityStore.create().saveAll(videos, false);
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<Music>>() {

                        @Override
                        public void onNext(List<Music> musics) {
                            super.onNext(musics);
                            if (playService != null) {
                                // The new list always starts at its first track, index 0.
                                playService.setSearchPlayList(interactor, musics, 0);
                                // The id is stored only after the list is set, so the next tap on
                                // this list takes the toggle branch above.
                                AppPrefs.setPlayingListId(interactor.getPlayingListId());
                                setRefreshing(true);
                            }
                        }
                    });

        }
    }

    @Override
    public void loadVideoImageFallback(ImageView imageView, List<YouTubeVideo> videos, String playingListId, YouTubePlaylistInteractor interactor) {
        // The fallback path only pauses playback and leaves the list as it is.
        if (playService != null) {
            playService.pause();
        }
    }


    @Override
    public void updateBanner(Music music) {
        if (playService != null && adapter != null) {
            // Rows count as selectable while the service is playing or still preparing a track.
            boolean rst = playService.isPlaying() || playService.isPreparing();
            adapter.setSelectable(rst);
        }
    }

    @Override
    public void onPlayStarted() {
        setRefreshing(true);
    }

    /**
     * onPlayStarted and a newly started list pass true, and onPlayPaused passes false.
     */
    private void setRefreshing(boolean refreshing) {
        if (adapter != null) {
            adapter.setSelectable(refreshing);
            adapter.refreshPlayingState();
        }
    }

    @Override
    public void onPlayPaused() {

        setRefreshing(false);

    }

    /**
     * Unlike a pause, a stop redraws every row rather than calling refreshPlayingState.
     */
    @Override
    public void onPlayStopped() {
        if (adapter != null) {
            adapter.setSelectable(false);
            adapter.notifyDataSetChanged();
        }
    }
}
