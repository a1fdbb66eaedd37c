/*
 * Shows one playlist's songs under a collapsing header, loading them in pages through a
 * MusicSearchPresenter built from the playlist in the fragment arguments. onViewCreated reads that
 * playlist and creates the presenter, then builds the app bar, the list adapter and the empty
 * view, and only then loads the header and the first page, because loadSongs needs the adapter.
 * Row taps and menu entries go to the presenter or the player service, and storage permission work
 * is handed to PlayListPermissions. EventBus events refresh the rows, the header or the whole song
 * list, and these paths share the playlist, presenter, adapter and the song waiting for a
 * download.
 */
package online.melviza.music.player.local.player.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.PlayListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.activity.PlayListLikeAllActivity;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.adapter.SearchAdapter;
import online.melviza.music.player.local.player.search.adapter.YTSearchMusicAdapter;
import online.melviza.music.player.local.player.search.presenter.MusicSearchContract;
import online.melviza.music.player.local.player.search.presenter.MusicSearchPresenter;
import online.melviza.music.player.local.player.base.recyclerview.LoadMoreView;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.WindowUtils;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListActivity extends BasePlayerFragment<PlayListBinding> implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, MusicSearchContract.View2 {
    /**
     * Playlist read from the "PLAY_LIST_DATA" argument by hideLoading2; when it is null the screen
     * pops back and most set-up steps return early.
     */
    private IOnlinePlayList playList;
    protected BaseQuickAdapter<MusicEntity, BaseViewHolder> adapter;
    /**
     * Set by loadHeader when the playlist has no cover (null or empty string), so the header is
     * loaded once more after the first full load finishes.
     */
    private boolean needsCoverRefresh;
    /**
     * Re-created by hideLoading2 each time it runs, so a reload after a membership event reads
     * from a fresh presenter.
     */
    private MusicSearchContract.Presenter presenter;
    /**
     * Song chosen for download, kept across the permission request so downloadCurrentMusic can act
     * on it later.
     */
    private MusicEntity pendingMusic;

    /**
     * The arguments must hold the playlist under "PLAY_LIST_DATA"; otherwise hideLoading2 pops the
     * screen and reports an exception.
     */
    public static PlayListActivity newInstance(Bundle args) {
        PlayListActivity fragment = new PlayListActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideLoading2();
        // hideLoading2 has already popped back when there is no playlist, so no views are set up.
        if (playList == null) return;
        initAppBar();
        // Must run before loadSongs, which reads and fills the adapter.
        initRecyclerView();
        initEmptyView();
        loadHeader();
        loadSongs(true);
    }

    /**
     * Readies the empty state while keeping it hidden; it is shown only when a load completes with
     * no rows. For a local playlist the button reads "add music", otherwise "retry", but either
     * label leads to onClick, which reloads the songs.
     */
    protected void initEmptyView() {
        binding.emptyView.scanAudioBtn.setText(R.string.play_list_add_music);
        binding.emptyView.scanAudioBtn.setOnClickListener(this);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        binding.emptyView.emptyImage.setBackground(null);
        binding.emptyView.emptyImage.setImageResource(R.mipmap.img_playlist_empty);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.emptyView.emptyText
                .getLayoutParams();
        // Clears the text's margins so it sits directly against the image.
        params.setMargins(0, 0, 0, 0);
        binding.emptyView.emptyText.setText(R.string.play_list_is_empty);
        binding.emptyView.secondaryView.setVisibility(View.GONE);

        if (!playList.isLocalPlayList()) {
            binding.emptyView.scanAudioBtn.setText(R.string.retry);
        }
    }

    protected void setEmptyVisible(boolean visible) {
        binding.emptyView.emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the playlist from the arguments and attaches a new presenter to this view; it runs at
     * view creation and again on song-membership events.
     */
    protected void hideLoading2() {
        Bundle args = getArguments();
        if (args != null) {
            playList = args.getParcelable("PLAY_LIST_DATA");
        }

        if (playList == null) {
            // With no playlist, the screen is closed and the exception goes to the crash reporter;
            // the presenter stays unset.
            popBack();
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
            return;
        }
        presenter = new MusicSearchPresenter(getAppContext(), playList);
        presenter.attachView(this);
    }

    /**
     * 设置播放列表相关信息
     */
    protected void loadHeader() {
        if (playList != null) {
            // The cover may be a String path or another object Glide can load; an empty string
            // counts as missing, the same as null.
            Object coverPath = playList.getDisPlayCover();
            if (coverPath == null || coverPath instanceof String && TextUtils.isEmpty((String)
                    coverPath)) {
                needsCoverRefresh = true;
            }
            // Draws a blurred copy of the cover into the backdrop, loading a color resource
            // instead when the cover is null, with the same color for placeholder and error.
            Glide.with(this).load(coverPath == null ? Integer.valueOf(R.color.black_10p_color) : coverPath)
                    .apply(new RequestOptions()
                            .placeholder(R.color.black_10p_color)
                            .error(R.color.black_10p_color).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BlurTransformation(getAppContext(), 50, 4))
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.backdrop);
            // Loads the unblurred cover into the title image; the second placeholder call replaces
            // the first, so the default image shows while loading.
            Glide.with(this).load(playList.getDisPlayCover())
                    .apply(new RequestOptions()
                            .error(R.mipmap.secound_default_img)
                            .placeholder(R.color.black_10p_color).placeholder(R.mipmap.secound_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.playListTitle.coverImg);

            binding.playListTitle.title.setText(playList.getDisPlayName());
            setToolbarTitle(playList.getDisPlayName());

            binding.favoritesButton.setVisibility(View.VISIBLE);
            // The favorite button starts selected when the library already holds this playlist.
            boolean isFavorite = MusicLibraryHolder.getInstance().containsPlayList(playList);
            binding.favoritesButton.setSelected(isFavorite);
            binding.favoritesButton.setOnClickListener(this);

            updateMusicCount();
        }
        final boolean isUseExternalPlayer = MusicUtils.isExternalPlayerRequired();
        binding.playAllButton.setVisibility(isUseExternalPlayer ? View.GONE : View.VISIBLE);
        // With an external player the play-all container is hidden, so the favorite button is
        // moved out of it into the collapsing toolbar, anchored bottom-right with an 8dp margin.
        if (isUseExternalPlayer) {
            // 重新放置收藏按钮的位置
            binding.playAllButton.removeView(binding.favoritesButton);
            binding.collapsingToolbar.removeView(binding.favoritesButton);
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout
                    .LayoutParams(CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT,
                    CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            int marginRight = (int) getContext().getResources().getDimension(R.dimen.common_size_8dp);
            params.setMargins(marginRight, 0, marginRight, marginRight);
            binding.favoritesButton.setLayoutParams(params);
            binding.collapsingToolbar.addView(binding.favoritesButton);
        }
    }

    private void updateMusicCount() {
        // A count of -1 means the count is unknown; the label keeps its previous text in that
        // case.
        int musicCount = playList.getMusicCount();
        if (musicCount != -1) {
            binding.playListTitle.songsCount.setText(getString(R.string.play_list_count,
                    musicCount));
        }
    }

    /**
     * showLoadingBar is true for the first load, retries and event reloads, and false for
     * load-more requests; only true calls show the spinner and may trigger the deferred cover
     * refresh.
     */
    protected void loadSongs(final boolean showLoadingBar) {
        if (playList == null) return;
        // With nothing more to fetch, paging ends at once; the flag is true when five or fewer
        // rows are shown, for example 3 rows gives true and 12 gives false.
        if (!presenter.hasMore()) {
            adapter.loadMoreEnd(adapter.getItemCount() <= 5);
            return;
        }

        if (showLoadingBar) {
            binding.loadingView.loadingIndicator.setVisibility(View.VISIBLE);
            binding.emptyView.emptyLayout.setVisibility(View.GONE);
        }

        presenter.loadMusicEntities()
                .subscribe(new BaseObserver<List<MusicEntity>>() {
                    @Override
                    public void onNext(List<MusicEntity> musicEntities) {
                        super.onNext(musicEntities);
                        // An empty or null page ends paging; a non-empty page is appended and the
                        // load-more footer is reset when a load-more was running.
                        if (musicEntities != null && musicEntities.size() > 0) {
                            adapter.addData(musicEntities);
                            if (adapter.isLoading()) {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (adapter.isLoading()) {
                            adapter.loadMoreFail();
                        }
                        // The error path also runs onCompleted so the spinner is hidden and the
                        // empty view updated.
                        adapter.notifyDataSetChanged();
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The callback may arrive after the fragment is detached; touching views
                        // or resources then would fail.
                        if (!isAdded()) return;
                        setEmptyVisible(adapter.getItemCount() <= 0);
                        binding.loadingView.loadingIndicator.setVisibility(View
                                .GONE);
                        updateMusicCount();
                        // Reloads the header only once, after the first spinner load, so a
                        // playlist that had no cover gets another chance to show one.
                        if (needsCoverRefresh && showLoadingBar) {
                            loadHeader();
                            needsCoverRefresh = false;
                        }
                    }
                });
    }

    protected void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }

    private void initAppBar() {
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding
                .playListTitle.songsCount
                .getLayoutParams();
        // Constrains the song-count label below the title.
        layoutParams.topToBottom = binding.playListTitle.title.getId();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
        // verticalOffset runs from 0 (expanded) to minus the total scroll range (collapsed); the
        // title fades in as the header fades out.
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Title alpha is the fraction collapsed: with a range of 400 and an offset of -100
                // it is 0.25, and the backdrop and header get 1 - 0.25 = 0.75.
                binding.toolbar.setTitleTextColor(WindowUtils.adjustColorAlpha(Color.WHITE,
                        Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange
                                ()));
                float alpha = 1f - Math.abs(verticalOffset * 1.0f) /
                        appBarLayout.getTotalScrollRange();
                binding.backdrop.setAlpha(alpha);
                binding.playListTitle.rootLayout.setAlpha(alpha);
            }
        });

        binding.floatingBar.setOnClickListener(this);
        // The download button is shown and wired only when downloads are enabled; otherwise it
        // keeps its layout visibility.
        if (DataManager.isDownloadEnabled()) {
            binding.floatingDownload.setVisibility(View.VISIBLE);
            binding.floatingDownload.setOnClickListener(this);
        }
    }

    /**
     * Builds the adapter for the playlist type, attaches load-more, row and child listeners, and
     * adds a divider.
     */
    private void initRecyclerView() {
        adapter = createAdapter(playList);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        LoadMoreView loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(),
                1));
        binding.recyclerView.setAdapter(adapter);

        // Load-more is on only for playlists that are not local.
        adapter.setEnableLoadMore(!playList.isLocalPlayList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_bar:
                // Plays from the first row; playItem does nothing when the list is empty or the
                // player service is not bound.
                playItem(0);
                break;

            case R.id.iv_favorites:
                // Un-favoriting asks for confirmation first, while favoriting acts at once; both
                // use the same presenter call and then flip the button's selection.
                if (binding.favoritesButton.isSelected()) {
                    // No dialog is built when the host activity is no longer alive.
                    if (!DialogHelper.isActivityAlive((Context) getActivity())) return;
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.cancel_favorite_list_title)
                            .setMessage(R.string.cancel_favorite_list_des)
                            .setNegativeButton(R.string.cancel, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.ok, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.addToPlayList(playList);
                            binding.favoritesButton
                                    .setSelected(!binding
                                            .favoritesButton
                                            .isSelected());
                        }
                    }).show();
                } else {
                    presenter.addToPlayList(playList);
                    binding.favoritesButton.setSelected
                            (!binding.favoritesButton.isSelected());
                }
                break;

            case R.id.floating_download:
                // The result of the WRITE_EXTERNAL_STORAGE check is stored as the activity's
                // permission flag, and the runnable asks for the library permission through
                // PlayListPermissions.
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils
                        .runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                PlayListPermissions.requestLibraryPermission(PlayListActivity.this);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE"));
                break;

            case R.id.scan_audio_btn:
                // Both the "retry" and the "add music" label of the empty-state button reload the
                // song list with the spinner.
                loadSongs(true);
                break;
        }
    }

    /**
     * Runs on the main thread because it may show a dialog; only hosts that extend BaseActivity
     * show the promotion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeComplete(Marker entity) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).maybeShowPromotionDialog();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicEntity entity = this.adapter.getItem(position);
        if (entity == null) return;
        // Playable rows start playback at their position; other rows open the browse screen with
        // the position and the presenter's music source.
        if (MusicUtils.isPlayable(entity)) {
            playItem(position);
        } else {
            ActivityNavigator.openBrowseWithInteractor(getActivity(), position,
                    presenter.getMusicSource());
        }
    }

    /**
     * Returns without playing when the player service is not bound or the row does not exist, and
     * otherwise hands the whole adapter list and the start position to the presenter.
     */
    private void playItem(int position) {
        if (playService == null) return;
        if (adapter.getItem(position) == null) return;
        presenter.showMusicList(position, adapter.getData());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // A negative position can come from a row that is no longer bound; it is ignored.
        if (position < 0) return;
        final MusicEntity entity = this.adapter.getItem(position);
        if (entity == null) return;
        switch (view.getId()) {
            case R.id.ivMenu:
            case R.id.yt_item_menu:
                BottomMenuDialog dialog = new BottomMenuDialog();
                final ArrayList<MenuItem2> items = new ArrayList<>();
                // "Play next" is offered when downloads are enabled or the song is playable; "add
                // to playlist" and "share" are always offered.
                if (DataManager.isDownloadEnabled() || MusicUtils.isPlayable(entity)) {
                    items.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                        @Override
                        public void run() {
                            playNext(entity);
                        }
                    });
                }
                items.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                    @Override
                    public void run() {
                        addToPlayList(entity);
                    }
                });

                // "Download" appears only when downloads are enabled, the song is not a local MP3
                // and it is not already downloaded.
                if (DataManager.isDownloadEnabled() && entity.getMusicType() != Music
                        .MusicType.LOCAL_MP3) {
                    if (!DownloadUtils.isDownloaded(entity)) {
                        items.add(new MenuItem2(R.string.common_download, R.mipmap
                                .ic_dialog_download) {
                            @Override
                            public void run() {
                                downloadMusic(entity);
                            }
                        });
                    }
                }

                items.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                    @Override
                    public void run() {
                        ShareUtils.share(getActivity(), getString(R.string.share_list_video_content,
                                "https://app.appsflyer.com/APP_ID_PLACEHOLDER?pid=inappshare"));
                    }
                });
                // "Remove" is offered only for a user PlayList holding a Music row, and never for
                // the RECENT_ADD list.
                if (playList instanceof PlayList && entity instanceof Music) {
                    final PlayList userPlayList = (PlayList) playList;
                    if (userPlayList.getPlayListType() != PlayList.PlayListType.RECENT_ADD) {
                        // remove musicEntity
                        items.add(new MenuItem2(R.string.remove, R.mipmap.ic_dialog_delete) {
                            @Override
                            public void run() {
                                // Removes the row first, then updates the empty view and sets the
                                // count label to the rows left, for example 7 rows become 6,
                                // before removing the song from the stored playlist.
                                PlayListActivity.this.adapter.remove(position);
                                setEmptyVisible(PlayListActivity.this.adapter.getItemCount() <= 0);
                                binding.playListTitle.songsCount.setText(getString(R.string.play_list_count,
                                        PlayListActivity.this.adapter.getItemCount()));
                                // remove from library
                                MusicUtils.removeMusicFromPlayList(userPlayList, (Music)
                                        entity, getAppContext());
                            }
                        });
                    }
                }
                dialog.show(getString(R.string.bottom_sheet_song_title, entity.getTitle()), items,
                        getFragmentManager());
                break;

            // The animated icon and the download icon both start a download directly, skipping the
            // menu.
            case R.id.iv_anim:
            case R.id.yt_item_download:
                downloadMusic(entity);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more pages skip the spinner and the deferred cover refresh.
        loadSongs(false);
    }

    /**
     * Redraws every row when a MusicWrapper event arrives.
     */
    @Subscribe
    public void onEvent(MusicWrapper event) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onServiceReady() {
    }

    // 更新歌单内播放的歌曲
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only local playlists react; online playlists ignore these events.
        if (playList == null || !playList.isLocalPlayList()) return;
        String flag = event.getAction();
        if (TextUtils.isEmpty(flag)) return;
        switch (flag) {
            case "ADD_MUSIC_EVENT":
            case "RECENT_PLAY_UPDATE_EVENT":
            case "RECENT_PLAY_ADD_EVENT":
                // Changes to song membership reload the songs with the loading bar, from a new
                // presenter whose source reads the list anew, in place of the old rows. Any other
                // flag refreshes only the header.
                hideLoading2();
                // Old rows are cleared in place so the new load does not append after them.
                adapter.getData().clear();
                loadSongs(true);
                break;
            default:
                // Other actions keep the rows and refresh only the header and favorite state.
                loadHeader();
        }
    }

    @Override
    public void setPresenter(MusicSearchContract.Presenter presenter) {

    }


    @Override
    public void showMusics(final int position, final List<Music> musics) {
        // An empty list starts nothing.
        if (musics.size() == 0) return;
        // The play queue is set 300 ms later while the player screen opens at once; the service
        // and presenter are checked again inside the runnable because either may be gone by then.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playService == null || presenter == null) return;
                playService.setSearchPlayList(presenter.getMusicSource(), musics, position);
            }
        },300);

        PlayActivity.start(getActivity());
    }

    /**
     * Stores the song, then checks WRITE_EXTERNAL_STORAGE, with the runnable asking for the export
     * permission through PlayListPermissions; the download itself happens in downloadCurrentMusic.
     */
    private void downloadMusic(MusicEntity entity) {
        pendingMusic = entity;
        PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils
                .runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        PlayListPermissions.requestExportPermission(PlayListActivity.this);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    /**
     * Logs the tap, clears the permission flag, then resolves the pending song to a Music through
     * the presenter and starts its download.
     */
    public void downloadCurrentMusic() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "单曲下载（本地歌单）", "点击入口", "收藏歌单");
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        // Does nothing when no song was stored by downloadMusic.
        if (pendingMusic == null) return;
        presenter.loadMusicAsync(pendingMusic, new MessageEvent<Music>() {
            @Override
            public void onNext(final Music music) {
                super.onNext(music);
                MusicLikeManager.getInstance().startDownload(getActivity(), music);
            }
        });
    }

    /**
     * Clears the permission flag and opens the like-all screen with every loaded row, only when at
     * least one row is loaded.
     */
    public void likeAll() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        if (adapter != null) {
            List<MusicEntity> datas = adapter.getData();
            if (datas.size() > 0) {
                start(PlayListLikeAllActivity.newInstance((ArrayList) datas));
            }
        }
    }

    /**
     * Shows the storage explanation dialog: cancelling clears the permission flag, and confirming
     * runs the export permission check again.
     */
    public void requestStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object value) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils
                        .runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                PlayListPermissions.requestExportPermission(PlayListActivity.this);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE"));
            }
        }, R.string.permission_dialog_storage_content);
    }

    /**
     * Shows the same message dialog, but confirming clears the flag and opens the app settings
     * instead of asking again.
     */
    public void showStoragePermissionDenied() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object value) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PlayListPermissions along with this fragment.
        PlayListPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    // 添加到下一首
    private void playNext(final MusicEntity musicEntity) {
        // Nothing is queued when the player service is not bound; rows that are not already Music
        // are first resolved through the presenter.
        if (playService != null) {
            if (musicEntity instanceof Music) {
                playService.addAfterCurrent((Music) musicEntity);
            } else {
                presenter.loadMusicAsync(musicEntity, new MessageEvent<Music>() {
                    @Override
                    public void onNext(Music music) {
                        super.onNext(music);
                        // The service is read again when the song arrives, since the load runs
                        // asynchronously.
                        PlayListActivity.this.playService.addAfterCurrent(music);
                    }
                });
            }
        }

    }

    // 添加到歌单
    private void addToPlayList(final MusicEntity musicEntity) {
        // Music rows open the playlist picker at once; other rows open it only after the presenter
        // resolves them to a Music.
        if (musicEntity instanceof Music) {
            start(PlayListSelectFragment.newInstance(
                    (Music) musicEntity));
        } else {
            presenter.loadMusicAsync(musicEntity, new MessageEvent<Music>() {
                @Override
                public void onNext(Music music) {
                    super.onNext(music);
                    start(PlayListSelectFragment.newInstance(music));
                }
            });
        }
    }

    private BaseQuickAdapter<MusicEntity, BaseViewHolder> createAdapter(IOnlinePlayList
                                                                                playList) {
        // Throws on a null playlist; onViewCreated returns before this is reached in that case.
        if (playList == null) {
            throw new IllegalStateException("playlist can't null");
        }

        // SOUND_CLOUD playlists use SearchAdapter and any other type uses YTSearchMusicAdapter;
        // both start with no data and are filled by loadSongs.
        if (playList.getPlayListType() == OnlinePlayList.OnlinePlayListType.SOUND_CLOUD) {
            return new SearchAdapter(R.layout.holder_search_item, null);
        }

        return new YTSearchMusicAdapter(null);
    }
}
