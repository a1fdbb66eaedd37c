/*
 * Lists online artists in a two-column grid that loads further pages as the user scrolls, and lets
 * the user open an artist or play it directly. An OnlinePlaylistPresenterImpl created in onCreate
 * does the loading. The fragment starts it through presenter.onDismiss() when the view is built
 * and on retry, asks for further pages with loadPlayLists(false), and receives results through
 * showPlayLists, showLoadError and hideLoading2. Player-service callbacks flip the adapter's
 * checkable state so the play/pause buttons follow playback.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.recyclerview.CustomLoadMoreView;
import online.melviza.music.player.local.player.binding.ToolbarLoadingListBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.musicstore.adapter.OnlineArtistListAdapter;
import online.melviza.music.player.local.player.musicstore.library.ArtistVideoInteractor;
import online.melviza.music.player.local.player.musicstore.presenter.OnlinePlaylistContract;
import online.melviza.music.player.local.player.musicstore.presenter.OnlinePlaylistPresenterImpl;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;

public class OnlineArtistListFragment extends BasePlayerFragment<ToolbarLoadingListBinding> implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        OnlinePlaylistContract.OnlinePlaylistView {

    private OnlineArtistListAdapter adapter;
    /**
     * Created in onCreate, before any view callback, so every later method uses it without a null
     * check.
     */
    private OnlinePlaylistPresenterImpl presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_artist_list;
    }

    /**
     * Ignored; the presenter is built directly in onCreate instead.
     */
    @Override
    public void setPresenter(OnlinePlaylistContract.OnlinePlaylistPresenter presenter) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        presenter = new OnlinePlaylistPresenterImpl(getAppContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNavigation();
        setupEmptyView();
        setupRecyclerView();
        // The spinner is shown and the empty layout hidden before the first request, so only the
        // spinner is visible until hideLoading2 or showLoadError switches the state.
        binding.loadingLayout.progressView.setVisibility(View.VISIBLE);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        presenter.onDismiss();
    }

    private void setupNavigation() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
    }

    protected void setupEmptyView() {
        binding.emptyView.scanAudioBtn.setText(R.string.play_list_add_music);
        binding.emptyView.scanAudioBtn.setOnClickListener(this);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        binding.emptyView.emptyImage.setBackground(null);
        binding.emptyView.emptyImage.setImageResource(R.mipmap.img_playlist_empty);
        ((LinearLayout.LayoutParams) binding.emptyView.emptyText.getLayoutParams()).
                setMargins(0, 0, 0, 0);
        binding.emptyView.emptyText.setText(R.string.play_list_is_empty);
        binding.emptyView.emptyHint.setVisibility(View.GONE);
        // This later call overrides the earlier label, so the button reads as retry; onClick
        // restarts loading the same way onViewCreated does.
        binding.emptyView.scanAudioBtn.setText(R.string.retry);
    }

    private void setupRecyclerView() {
        adapter = new OnlineArtistListAdapter(R.layout.item_content_music);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Two columns, so each artist card takes half the width.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        // Load more is switched on last, after the adapter and listener are bound, so
        // onLoadMoreRequested fires when the list is scrolled to its end.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadPlayLists(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to CloudArtist, so the adapter must hold only CloudArtist items; the
        // detail page is pushed through start.
        start(OnlineArtistFragment.newInstance((CloudArtist) this.adapter.getItem(position)));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // A selected button means this artist is shown as playing, so a tap pauses it. Otherwise
        // playback starts only when a network is available; without one, a long toast is shown
        // instead.
        if (id == R.id.playlist_play_pause) {
            if (view.isSelected()) {
                pauseMusic();
            } else {
                if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                    Toast.makeText(getAppContext(), getAppContext().getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                } else{
                    playArtist((CloudArtist) this.adapter.getItem(position));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scan_audio_btn) {
            binding.loadingLayout.progressView.setVisibility(View.VISIBLE);
            binding.emptyView.emptyLayout.setVisibility(View.GONE);
            presenter.onDismiss();
        }
    }

    @Override
    public void showPlayLists(List<CloudArtist> lists) {
        // A non-empty page is appended and any pending load-more spinner is closed. An empty page
        // ends paging only when the presenter reports no more data. The flag passed to loadMoreEnd
        // is true when 8 or fewer items are shown; for example, 6 items give loadMoreEnd(true) and
        // 20 give loadMoreEnd(false). An empty page while more data remains changes nothing.
        if (lists != null && lists.size() > 0) {
            adapter.addData(lists);
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        } else {
            if (!presenter.isHasMore()) {
                adapter.loadMoreEnd(adapter.getItemCount() > 8 ? false : true);
            }
        }
    }

    @Override
    public void showLoadError(boolean showLoadFailView) {
        // The fail view replaces the spinner with the empty/retry layout only when the caller asks
        // for it; a load-more still in progress is marked failed in either case.
        if (showLoadFailView) {
            binding.loadingLayout.progressView.setVisibility(View.GONE);
            binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
        }
        if (adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void hideLoading2() {
        // The empty layout appears only when nothing has been loaded at all.
        setEmptyVisible(adapter.getItemCount() <= 0);
        binding.loadingLayout.progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onServiceReady() {
        // Once the service connects, the buttons are synced with whether it is already playing.
        if (playService != null) {
            loadSongs(playService.isPlaying());
        }
    }

    @Override
    public void updateBanner(Music music) {
        if (playService == null || adapter == null) {
            return;
        }
        // Buttons stay checkable while the service is either playing or still preparing.
        adapter.setCheckable(playService.isPlaying() || playService.isPreparing());
    }

    @Override
    public void onPlayStarted() {
        loadSongs(true);
    }

    @Override
    public void onPlayPaused() {
        loadSongs(false);
    }

    @Override
    public void onPlayStopped() {
        // A full refresh is used because every row has to drop its playing state.
        if (adapter != null) {
            adapter.setCheckable(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void setEmptyVisible(boolean visible) {
        binding.emptyView.emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When the stored playing-list id equals the artist key, this artist is already the current
     * list, so playback is toggled. Otherwise an ArtistVideoInteractor for the artist becomes the
     * play list from index 0, the key is stored and the buttons are marked as playing. Without a
     * service, nothing happens and the key is not stored either.
     */
    private void playArtist(CloudArtist cloudArtist) {
        // 直接播放歌单
        String playingListId = AppPrefs.getPlayingListId();
        if (cloudArtist != null) {
            if (TextUtils.equals(playingListId, cloudArtist.getArtistKey())) {
                if (playService != null) playService.togglePlayback();
            } else {
                if (playService != null) {
                    playService.setSearchPlayList(new ArtistVideoInteractor(cloudArtist), null, 0);
                    AppPrefs.setPlayingListId(cloudArtist.getArtistKey());
                    loadSongs(true);
                }
            }
        }
    }

    private void pauseMusic() {
        if (playService != null) {
            playService.pause();
        }
    }

    /**
     * Only the adapter's playing flag is updated and redrawn; no data is fetched.
     */
    private void loadSongs(boolean playing) {
        if (adapter != null) {
            adapter.setCheckable(playing);
            adapter.refreshPlayingState();
        }
    }
}
