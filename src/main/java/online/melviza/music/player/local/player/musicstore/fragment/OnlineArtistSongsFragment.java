/*
 * Shows an artist's songs as a paged list with actions to play, queue, add to a playlist, download
 * and share. The artist comes in through the "DATA" argument and is handed to
 * YouTubeVideoPresenterImpl in onCreate. That presenter loads pages (started by onDismiss,
 * continued by loadYouTubeVideos) and reports back through showYouTubeVideos, hideLoading and
 * hideLoading2; it also turns list entities into Music through loadMusic and convertAndShowMusics.
 * Downloads pass through a storage-permission check, so downloadSong stores pendingEntity before
 * the check and collectPlaylist later downloads that entity. Screens opened from here are pushed
 * onto the parent BaseFragment.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.CustomLoadMoreView;
import online.melviza.music.player.local.player.binding.PlayAllListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.activity.PlayListLikeAllActivity;
import online.melviza.music.player.local.player.musicstore.presenter.YouTubeVideoContract;
import online.melviza.music.player.local.player.musicstore.presenter.YouTubeVideoPresenterImpl;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.adapter.YTSearchMusicAdapter;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import free.music.offline.business.stats.AnalyticsHelper;

public class OnlineArtistSongsFragment extends BasePlayerFragment<PlayAllListBinding> implements
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, YouTubeVideoContract.YouTubeVideoView {

    public static OnlineArtistSongsFragment newInstance(CloudArtist artist) {
        Bundle args = new Bundle();
        args.putSerializable("DATA", artist);
        OnlineArtistSongsFragment fragment = new OnlineArtistSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private YouTubeVideoPresenterImpl presenter;
    private YTSearchMusicAdapter adapter;
    private CloudArtist artist;

    /**
     * The entity last chosen for download. It is kept in a field because the permission request
     * returns through onRequestPermissionsResult, after which collectPlaylist needs it.
     */
    private MusicEntity pendingEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            artist = (CloudArtist) args.getSerializable("DATA");
        }
        // The presenter is built even when no artist was passed, in which case it receives null.
        presenter = new YouTubeVideoPresenterImpl(this, artist);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFloatingBar();
        setupEmptyView();
        setupRecyclerView();
        binding.loadingLayout.progressView.setVisibility(View.VISIBLE);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        presenter.onDismiss();
    }

    private void setupFloatingBar() {
        binding.floatingBarText.setOnClickListener(this);
        binding.floatingDownload.setOnClickListener(this);

        // The play-all control is shown only when downloads are enabled.
        if (DataManager.isDownloadEnabled()) {
            binding.playAll.setVisibility(View.VISIBLE);
        } else
            binding.playAll.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        // The adapter starts with no data; rows arrive only through showYouTubeVideos.
        adapter = new YTSearchMusicAdapter(null);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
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
        binding.emptyView.scanAudioBtn.setText(R.string.retry);
    }

    @Override
    public void showYouTubeVideos(List<YouTubeVideo> videos) {
        // A non-empty page is appended and any pending load-more is closed. Unlike the artist
        // list, any empty page ends paging at once.
        if (videos != null && videos.size() > 0) {
            adapter.addData(videos);
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void hideLoading2() {
        // Here this callback only marks a pending load-more as failed; the initial spinner is
        // handled by hideLoading.
        if (adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void hideLoading() {
        // The empty layout appears only when the list has no rows, and the spinner is hidden in
        // every case.
        setEmptyVisible(adapter.getItemCount() <= 0);
        binding.loadingLayout.progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onServiceReady() {

    }

    @Override
    public void showMusics(final int index, final List<Music> list) {
        // An empty list is ignored. Otherwise PlayActivity opens at once, while the play list
        // (video source, converted list, start index) is handed to the service 300 ms later; the
        // service and presenter are checked again when the Runnable runs, because either may be
        // missing by then.
        if (list.size() == 0) {
            return;
        }
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playService != null && presenter != null) {
                    playService.setSearchPlayList(presenter.getVideoSource(), list, index);
                }
            }
        }, 300);
        PlayActivity.start(getActivity());
    }

    @Override
    public void setPresenter(YouTubeVideoContract.YouTubeVideoPresenter presenter) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_artist_songs;
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadYouTubeVideos();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicEntity entity = (MusicEntity) this.adapter.getItem(position);
        if (entity == null) {
            return;
        }
        // Playable entries are converted and played starting from the tapped row; other entries
        // open the browse screen at the same position with the presenter's video source.
        if (MusicUtils.isPlayable(entity)) {
            downloadFromIndex(position);
        } else {
            ActivityNavigator.openBrowseWithInteractor(getActivity(), position, presenter.getVideoSource());
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Negative positions are dropped before getItem is called.
        if (position < 0) {
            return;
        }
        final MusicEntity entity = (MusicEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        switch (view.getId()) {
            // Each pair of ids maps to one action: both download ids call downloadSong, and both
            // menu ids open the bottom menu.
            case R.id.iv_anim:
            case R.id.yt_item_download: {
                downloadSong(entity);
                break;
            }
            case R.id.ivMenu:
            case R.id.yt_item_menu: {
                final BottomMenuDialog dialog = new BottomMenuDialog();
                ArrayList<MenuItem2> menuItems = new ArrayList<>();
                // "Next song" is offered when downloads are enabled or the entry is already
                // playable.
                if (DataManager.isDownloadEnabled() || MusicUtils.isPlayable(entity)) {
                    menuItems.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                        @Override
                        public void run() {
                            addToQueue(entity);
                        }
                    });
                }
                menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                    @Override
                    public void run() {
                        addToPlaylist(entity);
                    }
                });

                // Download is offered only when downloads are enabled, the entry is not a local
                // MP3 and it is not yet downloaded.
                if (DataManager.isDownloadEnabled() &&entity.getMusicType()!= Music.MusicType.LOCAL_MP3 && !DownloadUtils.isDownloaded(entity)) {
                    menuItems.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {
                        @Override
                        public void run() {
                            downloadSong(entity);
                        }
                    });
                }
                menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                    @Override
                    public void run() {
                        String playStoreLink = "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare";
                        ShareUtils.share(getActivity(), getString(R.string.share_list_video_content, playStoreLink));
                    }
                });
                // The dialog title is built from the song title and shown with getFragmentManager.
                dialog.show(getString(R.string.bottom_sheet_song_title, entity.getTitle()), menuItems, getFragmentManager());
                break;
            }
        }
    }

    public void collectPlaylist() {
        // An analytics event is logged and the activity permission flag is cleared before the null
        // check, so both happen even when no download is pending. With a pending entity, it is
        // converted through loadMusic and the resulting Music is passed to MusicLikeManager to
        // download.
        AnalyticsHelper.trackKeyValue(getAppContext(), "单曲下载（本地歌单）", "点击入口", "收藏歌单");

        PermissionUtils.setActivityPermissionFlag(getActivity(), false);

        if (pendingEntity == null) {
            return;
        }
        presenter.loadMusic(pendingEntity, new MessageEvent<Music>() {
            @Override
            public void onNext(Music music) {
                super.onNext(music);
                MusicLikeManager.getInstance().startDownload(getActivity(), music);
            }
        });
    }

    public void playAll() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);

        if (adapter != null) {
            List<MusicEntity> musicList = adapter.getData();
            if (musicList.size() > 0) {
                // Runs only when the list has rows; the adapter's current data is passed to the
                // play-all screen, which opens on the parent fragment.
                addToParentFragment(PlayListLikeAllActivity.newInstance((ArrayList) musicList));
            }
        }
    }

    /**
     * Cancelling the dialog clears the permission flag. Confirming stores the result of
     * runThenCheckPermission for write storage as the flag and hands it a Runnable that asks
     * ArtistSongsStoragePermissions to request download storage.
     */
    public void requestStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                }, new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(),
                                PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        ArtistSongsStoragePermissions.requestDownloadStorage(OnlineArtistSongsFragment.this);
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }
                }, R.string.permission_dialog_storage_content);
    }

    /**
     * Cancelling or confirming clears the permission flag; confirming also opens the app settings,
     * where the user can grant storage.
     */
    public void showPermissionRationale() {
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed on to ArtistSongsStoragePermissions together with this fragment
        // and the request code.
        ArtistSongsStoragePermissions.handleStoragePermissionResult(this, requestCode, grantResults);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_audio_btn: {
                binding.loadingLayout.progressView.setVisibility(View.VISIBLE);
                binding.emptyView.emptyLayout.setVisibility(View.GONE);
                presenter.onDismiss();
                break;
            }
            // The floating bar plays the whole list starting from the first row.
            case R.id.floating_bar: {
                downloadFromIndex(0);
                break;
            }
            case R.id.floating_download:
                // The same permission pattern as downloadSong, but the Runnable asks for
                // artist-wide storage rather than a single download.
                PermissionUtils.setActivityPermissionFlag(getActivity(),
                        PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                ArtistSongsStoragePermissions.requestArtistStorage(OnlineArtistSongsFragment.this);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.showLoadMoreTip();
    }

    /**
     * Requires a connected service and a row at index; the presenter converts the whole data list
     * and calls back showMusics with the same index.
     */
    private void downloadFromIndex(int index) {
        if (playService != null) {
            if (adapter.getItem(index) == null) {
                return;
            }

            presenter.convertAndShowMusics(index, adapter.getData());
        }
    }

    private void addToQueue(MusicEntity entity) {
        if (playService != null) {
            // A Music is queued directly; any other entity is converted through loadMusic first
            // and queued from its callback.
            if (entity instanceof Music) {
                playService.addAfterCurrent((Music) entity);
            } else {
                presenter.loadMusic(entity, new MessageEvent<Music>() {
                    @Override
                    public void onNext(Music message) {
                        super.onNext(message);
                        playService.addAfterCurrent(message);
                    }
                });
            }
        }
    }

    private void addToPlaylist(MusicEntity entity) {
        presenter.loadMusic(entity, new MessageEvent<Music>() {
            @Override
            public void onNext(Music message) {
                super.onNext(message);
                addToParentFragment(PlayListSelectFragment.newInstance(message));
            }
        });


    }

    private void downloadSong(MusicEntity entity) {
        // Stored before the permission check so the entity is still known when the permission flow
        // finishes.
        pendingEntity = entity;
        PermissionUtils.setActivityPermissionFlag(getActivity(),
                PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ArtistSongsStoragePermissions.requestDownloadStorage(OnlineArtistSongsFragment.this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private void setEmptyVisible(boolean visible) {
        binding.emptyView.emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Screens are pushed only when the parent is a BaseFragment; otherwise the call does nothing.
     */
    private void addToParentFragment(BaseFragment fragment) {
        Fragment parentFagment = getParentFragment();
        if (parentFagment != null && parentFagment instanceof BaseFragment) {
            ((BaseFragment) parentFagment).start(fragment);
        }
    }
}
