/*
 * A player-aware fragment that searches the downloaded songs among the liked ones while the user
 * types. Each text change cancels the previous subscription, loads the liked list through
 * LikeMusicPresenter on the io scheduler, keeps songs that contain the keyword and are downloaded,
 * and shows them on the main thread. onSearchModeChanged switches between the result list and the
 * empty state and keeps the count line in step with the adapter. Rows can be played or opened on
 * YouTube, queued next or added to a playlist, and play-all hands the current results to the play
 * service. Play events from the service refresh the adapter's playing mark through updateBanner.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.file.downloader.util.DownloadUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.SimpleLoadMoreView;
import online.melviza.music.player.local.player.binding.SearchBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.adapter.MusicSearchAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeMusicPresenter;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.MusicUtils;

public class MusicSearchActivity extends BasePlayerFragment<SearchBinding> implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SearchCallback {


    private LikeMusicPresenter searchManager;
    private MusicSearchAdapter searchAdapter;
    /**
     * Holds the latest query only; it is cancelled before each new query and in onDestroyView so
     * an old result cannot write to released views.
     */
    private Subscription searchSubscription;
    private final String tagName = MusicSearchActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        searchManager = new LikeMusicPresenter();
        // Logs one analytics event each time the fragment is created.
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载搜索", "点击入口", "音乐搜索");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is removed so text restored after the view is gone cannot start a search.
        binding.searchEdit.removeTextChangedListener(this);
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    private void initView() {

        // This button only hides the keyboard, since searching already follows every keystroke.
        binding.searchItemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLoading2();
            }
        });

        binding.searchEdit.setHint(R.string.local_search_hint_text);
        binding.searchEdit.setOnEditorActionListener(this);
        binding.searchEdit.addTextChangedListener(this);

        binding.loadingLayout.emptyButton.setVisibility(View.GONE);
        binding.loadingLayout.emptyText.setText(R.string.local_search_empty_content);
        binding.loadingLayout.emptyImage.setImageResource(R.mipmap.img_playlist_empty);

        searchAdapter = new MusicSearchAdapter(R.layout.holder_playlist_detail, null);
        searchAdapter.bindToRecyclerView(binding.songsList);
        searchAdapter.disableLoadMoreIfNotFullPage();
        searchAdapter.setLoadMoreView(new SimpleLoadMoreView());
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setOnItemChildClickListener(this);

        binding.songsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.songsList.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.songsList.setAdapter(searchAdapter);
        binding.editClose.setOnClickListener(this);
        binding.ivPlayAll.setOnClickListener(this);
        binding.loadingLayout.emptyText.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);

        // Starts in result mode with no data: the count shows 0, the title row is hidden and the
        // empty container stays invisible.
        onSearchModeChanged(false);

    }


    /**
     * With searchEmpty set, the list is hidden and the empty container shows only when there is
     * typed text, so clearing the box hides both. Otherwise the count and the title row follow the
     * adapter: five results show a count of 5 and a visible title, none hide the title.
     */
    @Override
    public void onSearchModeChanged(boolean searchEmpty) {
        binding.loadingLayout.emptyContainer.setVisibility((searchEmpty && !TextUtils.isEmpty(binding.searchEdit
            .getText().toString())) ? View.VISIBLE : View.INVISIBLE);
        binding.songsList.setVisibility(searchEmpty ? View.INVISIBLE : View.VISIBLE);
        if (searchEmpty) {
            binding.titleLayout.setVisibility(View.GONE);
            binding.countText.setText(getString(R.string.play_list_local_songs_count, 0));
        } else {
            List<Music> musics = searchAdapter.getData();
            binding.countText.setText(getString(R.string.play_list_local_songs_count, musics.size()));
            binding.titleLayout.setVisibility(musics.size() > 0 ? View.VISIBLE : View.GONE);
        }

    }


    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // The request is sent only when the input method manager exists and is active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the row's menu icon opens the song menu; other child views are ignored.
        if (view.getId() == R.id.ivMenu) {
            showSongMenu(adapter, position);
        }

    }

    /**
     * Items that are not MusicEntity get no menu. The next-song entry is offered unless an
     * external player is required and the song is not playable; add-to-playlist is always offered.
     */
    private void showSongMenu(BaseQuickAdapter adapter, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof MusicEntity) {
            final MusicEntity entity = (MusicEntity) object;
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
            ArrayList<MenuItem2> menuItems = new ArrayList<>();
            if (!MusicUtils.isExternalPlayerRequired() || MusicUtils.isPlayable(entity)) {
                menuItems.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                    @Override
                    public void run() {
                        // The play service may not be bound yet; the action then does nothing.
                        if (playService != null) {
                            playService.addAfterCurrent((Music) entity);
                        }
                    }
                });
            }
            menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {
                    start(PlayListSelectFragment.newInstance((Music) entity));

                }
            });
            bottomMenuDialog.show(getString(R.string.bottom_sheet_song_title, entity.getTitle()), menuItems, getFragmentManager());
        }
    }


    /**
     * Empty text cancels the previous subscription, clears the results and returns without
     * querying. Otherwise the previous subscription gets unsubscribe() and is replaced.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            binding.editClose.setVisibility(View.GONE);
        } else {
            binding.editClose.setVisibility(View.VISIBLE);
        }
        final String keyword = s.toString();
        if (TextUtils.isEmpty(keyword)) {
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            binding.emptyView.progress.setVisibility(View.GONE);
            onSearchModeChanged(true);
            searchAdapter.getData().clear();
            searchAdapter.notifyDataSetChanged();
            return;
        }
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        binding.emptyView.progress.setVisibility(View.VISIBLE);
        // Every non-empty keystroke reloads the whole liked list and filters it on the io
        // scheduler. With keyword rain, ten liked songs, three containing it and two of those
        // downloaded, two rows are shown.
        searchSubscription = searchManager.loadLiked(true).flatMap(new Func1<List<Music>, Observable<List<Music>>>() {
            @Override
            public Observable<List<Music>> call(List<Music> musics) {
                List<Music> musicsStay = new ArrayList<>();
                for (Music music : musics) {
                    if (music.contain(keyword) && music.isDownloaded()) {
                        musicsStay.add(music);
                    }
                }
                return Observable.just(musicsStay);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> result) {
                super.onNext(result);
                // A null or empty result clears the list and enters the empty state, which shows
                // the empty container because the search box holds text.
                if (result != null && result.size() > 0) {
                    searchAdapter.replaceData(result);
                    onSearchModeChanged(false);
                } else {
                    onSearchModeChanged(true);
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Calling onCompleted here hides the progress bar on error as well as on completion.
                onCompleted();
                onSearchModeChanged(true);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                binding.emptyView.progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empty queries are ignored; setting the text fires afterTextChanged, which runs the search,
     * and the cursor is moved to the end of the query.
     */
    @Override
    public void onSearch(String query, boolean fromVoice) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        binding.searchEdit.setText(query);
        binding.searchEdit.setSelection(query.length());
    }

    /**
     * Does nothing until the play service is bound. A playable song opens the player screen and is
     * added before the current track; any other song opens a YouTube watch page built from its
     * path.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (playService != null) {
            Object object = adapter.getItem(position);
            if (!(object instanceof MusicEntity)) {
                return;
            }
            if (object instanceof Music) {
                final Music music = (Music) object;
                if (MusicUtils.isPlayable((MusicEntity) music)) {
                    PlayActivity.start(getActivity());
                    playService.addBeforeCurrent(music);
                } else {
                    ActivityNavigator.openYoutubePlaylist(getContext(), "https://m.youtube.com/watch?v=" + music.getPath());
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_close:
                // Clearing the text runs the empty-keyword branch of afterTextChanged, which
                // cancels the query and empties the list.
                binding.searchEdit.setText("");
                break;
            case R.id.iv_back:
                popBack();
                break;
            case R.id.iv_play_all:
                // The current results replace the play list only when there is at least one and
                // the service is bound.
                if (playService != null) {
                    List<Music> musics = searchAdapter.getData();
                    if (musics.size() > 0) {
                        playService.setPlayList(musics);
                    }
                }
                break;
            case R.id.scan_audio_btn:
                start(new SearchActivity());
                break;
            case R.id.search_item_btn:
                hideLoading2();
                break;
        }
    }

    private void hideLoading2(){
        hideSoftInput(binding.searchEdit);
    }

    /**
     * The search and unspecified actions only hide the keyboard, because results already follow
     * the typing; returning true consumes the action, and other actions are left to the default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            hideLoading2();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_search;
    }

    /**
     * The playing id is the song's music id, or, when that id is null, the hash of the download
     * key derived from its path, widened to long. A song counts as playing while the service plays
     * or prepares it, and the whole adapter is rebound to move the mark.
     */
    @Override
    public void updateBanner(Music music) {
        if (playService == null || music == null) {
            return;
        }
        Long musicId = music.getMusicId();
        long playingId = musicId == null ? DownloadUtils.getKey(music.getPath()).hashCode() : musicId;
        boolean playing = playService.isPlaying() || playService.isPreparing();
        searchAdapter.setPlayingState(playingId, playing);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Start and pause both refresh the mark from the service's current song, so the row shows the
     * new state.
     */
    @Override
    public void onPlayStarted() {
        if (playService != null) {
            updateBanner(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPlayPaused() {
        if (playService != null) {
            updateBanner(playService.getCurrentMusic());
        }
    }

    @Override
    protected void onServiceReady() {
        // Same null guards apply, since updateBanner returns on a null service or song.
        updateBanner(playService.getCurrentMusic());
    }
}
