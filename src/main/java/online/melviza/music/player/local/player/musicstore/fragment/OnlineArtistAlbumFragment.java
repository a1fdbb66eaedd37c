/*
 * Lists the albums of one online artist, with paged loading, an empty state with a retry button,
 * and a per-row menu for saving an album as a playlist. The artist arrives in the arguments, is
 * read in onCreate, and is handed to an ArtistAlbumPresenterImpl created there. The presenter
 * reports back through showAlbums, showError and hideLoading. Scrolling to the end calls
 * onLoadMoreRequested, which asks the presenter for the next page.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.ListLoadMoreView;
import online.melviza.music.player.local.player.binding.LoadingListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;
import online.melviza.music.player.local.player.musicstore.adapter.OnlineArtistAlbumAdapter;
import online.melviza.music.player.local.player.musicstore.presenter.ArtistAlbumContract;
import online.melviza.music.player.local.player.musicstore.presenter.ArtistAlbumPresenterImpl;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;

import org.greenrobot.eventbus.Subscribe;

public class OnlineArtistAlbumFragment extends BaseFragment<LoadingListBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        ArtistAlbumContract.ArtistAlbumView {

    private OnlineArtistAlbumAdapter albumAdapter;
    private ArtistAlbumPresenterImpl presenter;
    /**
     * The artist read from the arguments; it stays null when no arguments were set and is passed
     * to the presenter as it is.
     */
    private CloudArtist album;

    /**
     * Stores the artist under the DATA key, which onCreate reads back.
     */
    public static OnlineArtistAlbumFragment newInstance(CloudArtist artist) {
        OnlineArtistAlbumFragment fragment = new OnlineArtistAlbumFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", artist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_artist_album;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            album = (CloudArtist) bundle.getSerializable("DATA");
        }
        // The presenter is made here rather than through setPresenter, whose body is empty.
        presenter = new ArtistAlbumPresenterImpl(getAppContext(), this, album);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEmptyView();
        initAdapter();
        // Starts with the loading view shown and the empty view hidden, then calls
        // presenter.onDismiss(); onClick repeats exactly this sequence for retry.
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        presenter.onDismiss();
    }

    @Override
    public void setPresenter(ArtistAlbumContract.ArtistAlbumPresenter presenter) {

    }

    @Override
    public void showAlbums(List<OnlineArtistAlbum> albums) {
        // A non-empty page is appended and closes any pending load-more. A null or empty page
        // marks the end, so no further pages are requested.
        if(albums != null && albums.size() > 0) {
            albumAdapter.addData(albums);
            if (albumAdapter.isLoading()) {
                albumAdapter.loadMoreComplete();
            }
        }else {
            albumAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showError() {
        // Only an active load-more is marked as failed; other errors leave the list unchanged, and
        // the empty view then depends on hideLoading.
        if (albumAdapter.isLoading()) {
            albumAdapter.loadMoreFail();
        }
    }

    @Override
    public void hideLoading() {
        // The empty view is shown when the adapter holds no items, and the loading view is hidden
        // either way.
        setEmptyVisible(albumAdapter.getItemCount() <= 0);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        albumAdapter = new OnlineArtistAlbumAdapter(R.layout.holder_online_artist_album);
        albumAdapter.bindToRecyclerView(binding.recyclerView);
        // Load-more stays off while the first page does not fill the screen.
        albumAdapter.disableLoadMoreIfNotFullPage();
        albumAdapter.setLoadMoreView(new ListLoadMoreView());
        albumAdapter.setOnLoadMoreListener(this, binding.recyclerView);
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.setOnItemChildClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.recyclerView.setAdapter(albumAdapter);
        albumAdapter.setEnableLoadMore(true);
    }

    protected void initEmptyView() {
        // The empty-state button ends up labelled with the retry text set last, and its click is
        // handled in onClick.
        binding.emptyView.scanAudioBtn.setText(R.string.play_list_add_music);
        binding.emptyView.scanAudioBtn.setOnClickListener(this);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        binding.emptyView.emptyImage.setBackground(null);
        binding.emptyView.emptyImage.setImageResource(R.mipmap.img_playlist_empty);
        ((LinearLayout.LayoutParams)binding.emptyView.emptyText.getLayoutParams()).setMargins(0, 0, 0, 0);
        binding.emptyView.emptyText.setText(R.string.play_list_is_empty);
        binding.emptyView.hintView.setVisibility(View.GONE);
        binding.emptyView.scanAudioBtn.setText(R.string.retry);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadAlbums();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped album as a playlist screen; rows must implement IPlayList for this
        // cast.
        Object playList = adapter.getItem(position);
        if(playList == null){
            return;
        }
        if(presenter != null) {
            ActivityNavigator.openPlayList(getActivity(),(IPlayList) playList);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Only taps on the row's menu icon are handled.
        if(view.getId() == R.id.iv_menu){
            Object playList = adapter.getItem(position);
            if (presenter != null) {
                final IOnlinePlayList playList1 = (IOnlinePlayList) playList;
                // If the album is already in the library, addToPlayList runs only after the user
                // confirms the dialog. Otherwise it runs at once, and the save is logged to
                // analytics.
                if(MusicLibraryHolder.getInstance().containsPlayList(playList1)) {
                    if (!DialogHelper.isActivityAlive((Context) getActivity())) {
                        return;
                    }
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
                                    presenter.addToPlayList(playList1);
                                }
                            })
                            .show();
                }else {
                    presenter.addToPlayList(playList1);
                    AnalyticsHelper.trackKeyValue(getAppContext(), "在线艺术家", "点击入口", "收藏专辑");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_audio_btn) {
            binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
            binding.emptyView.emptyLayout.setVisibility(View.GONE);
            presenter.onDismiss();
        }
    }

    private void setEmptyVisible(boolean visible) {
        binding.emptyView.emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Any other action is ignored; a matching event redraws all rows so they reflect the
        // changed favorite state.
        if (TextUtils.equals(event.getAction(), "PLAY_LIST_FAVORITE_EVENT")) {
            albumAdapter.notifyDataSetChanged();
        }
    }
}
