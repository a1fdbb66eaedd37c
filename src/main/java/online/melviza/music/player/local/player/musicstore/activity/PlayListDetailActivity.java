/*
 * Shows one playlist's songs under a blurred header. The songs come from the playlist's music
 * loader, and the list reloads when add or recent-play events arrive. readArguments must run
 * first: it reads the playlist from the arguments, attaches the database session and creates
 * musicLoader, which bindHeader, loadMusic and showMusicMenu then rely on. Song menus and download
 * taps record the song in currentMusic, so the later like and download callbacks act on it.
 * Storage permission goes through WriteStoragePermission and PermissionUtils, whose activity-wide
 * permission flag several methods reset to false. When the edit screen for a custom playlist
 * returns, onFragmentResult refreshes the playlist and rebinds the header.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.Flag;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.like.activity.PlayListLikeAllActivity;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.musicstore.adapter.AbstractMusicAdapter;
import online.melviza.music.player.local.player.musicstore.adapter.MusicItemGridAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;

/**
 * Show a playList detail
 */

public class PlayListDetailActivity extends BaseDetailActivity {

    /**
     * Null until readArguments reads it from the arguments. Methods that run later, such as
     * showMusicMenu and getPlayingListId, dereference it without a check.
     */
    private PlayList playList;
    /**
     * Created in readArguments from the playlist. It stays null when the playlist is missing, and
     * loadMusic then returns without loading anything.
     */
    private PlayListSource<Music> musicLoader;

    /**
     * Callers must put the playlist under "PLAY_LIST_DATA" in the bundle, because that is the key
     * readArguments reads.
     */
    public static PlayListDetailActivity newInstance(Bundle bundle) {
        PlayListDetailActivity fragment = new PlayListDetailActivity();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPlayAllButton();
    }

    private void setupPlayAllButton() {
        // Tapping the blurred backdrop opens the playlist editor, which collectYoutubeSongs allows
        // only for custom playlists.
        binding.backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectYoutubeSongs();
            }
        });
        // When an external player is required, the play-all bar is hidden. The favorites button
        // lives inside that bar, so it is moved to the collapsing toolbar and anchored bottom-end,
        // with the common_size_8dp dimension as its left, right and bottom margin and no top
        // margin.
        boolean externalPlayerRequired = MusicUtils.isExternalPlayerRequired();
        binding.playAllButton.setVisibility(externalPlayerRequired ? View.GONE : View.VISIBLE);
        if (externalPlayerRequired) {
            // The view is detached from both possible parents before addView, because Android
            // throws if a view that still has a parent is added again.
            binding.playAllButton.removeView(binding.favoritesButton);
            binding.collapsingToolbar.removeView(binding.favoritesButton);
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            int margin = (int) (getContext().getResources().getDimension(R.dimen.common_size_8dp));
            params.setMargins(margin, 0, margin, margin);
            binding.favoritesButton.setLayoutParams(params);
            binding.collapsingToolbar.addView(binding.favoritesButton);
        }
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            playList = bundle.getParcelable("PLAY_LIST_DATA");
        }
        // A missing playlist closes the screen and reports an IllegalStateException to the crash
        // reporter without throwing. The early return leaves musicLoader null. Otherwise the DAO
        // session is attached to the unparcelled entity, which greenDAO needs before calls such as
        // refresh in onFragmentResult.
        if (playList == null) {
            pop();
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
            return;
        } else {
            playList.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
        }
        musicLoader = playList.getMusicLoader(getAppContext());
        // The floating download button is shown only when downloads are enabled and the playlist
        // is not RECENT_ADD. Its clicks arrive in onClick below.
        if (playList.getPlayListType() != PlayList.PlayListType.RECENT_ADD) {
            if (DataManager.isDownloadEnabled()) {
                binding.floatingDownload.setVisibility(View.VISIBLE);
                binding.floatingDownload.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void bindHeader() {
        if (playList != null) {
            String path = playList.getPicPath();
            // Backdrop source: picPath when it is non-empty. Otherwise the playlist's default
            // picture is used, except that the generic ic_default_cover is swapped for a
            // translucent black colour. The chosen image is then blurred with
            // BlurTransformation(50, 4).
            com.bumptech.glide.Glide.with(this)
                    .load(TextUtils.isEmpty(path) ? (playList.getDefaultPic() == R.drawable
                            .ic_default_cover ? R.color.black_10p_color :
                            playList.getDefaultPic()) : path)
                    .apply(new RequestOptions()
                            .placeholder(R.color.black_10p_color)
                            .error(R.color.black_10p_color)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BlurTransformation(getAppContext(),
                                    50, 4)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.backdrop);
            // The sharp cover loads the same picPath, and a failed load shows the playlist's
            // default picture.
            com.bumptech.glide.Glide.with(this)
                    .load(playList.getPicPath())
                    .apply(new RequestOptions()
                            .error(playList.getDefaultPic())
                            .placeholder(playList.getDefaultPic())
                            .placeholder(R.drawable.ic_default_cover)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.playListTitle.coverImg);
            // The same display name fills both the header title and the toolbar title.
            binding.playListTitle.title.setText(playList.getDisPlayName(getAppContext()));
            setToolbarTitle(playList.getDisPlayName(getAppContext()));
        }
    }

    @Override
    protected void loadMusic() {
        if (musicLoader == null) {
            return;
        }
        musicLoader.loadMusics().subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                // A null result counts as zero songs. The empty view, the count label and the
                // enabled state of both floating buttons all follow this count.
                int count = musics == null ? 0 : musics.size();
                setEmptyViewVisible(count <= 0);
                binding.playListTitle.songsCount.setText(getString(R.string.play_list_count,
                        count));
                binding.floatingBar.setEnabled(count > 0);
                binding.floatingDownload.setEnabled(count > 0);
                // With songs, the adapter takes the new list. With none, the adapter's current
                // list is cleared in place, so rows from an earlier load do not linger.
                if (count > 0) {
                    adapter.setItems(musics);
                    adapter.notifyDataSetChanged();
                } else {
                    List<Music> items = adapter.getItems();
                    if (items != null) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void collectYoutubeSongs() {
        // Only CUSTOM playlists can be edited. Request code 1002 is matched in onFragmentResult.
        if (playList.getPlayListType() == PlayList.PlayListType.CUSTOM) {
            startForResult(EditPlayListActivity.newInstance(playList),
                    1002);
        }
    }

    /**
     * The song most recently picked from a menu or a download tap. setupRecyclerView and
     * refreshMusic act on it, and setupRecyclerView does nothing while it is null.
     */
    private Music currentMusic;

    /**
     * Clears the permission flag, then opens the bulk-like screen with every loaded song if there
     * is at least one. The like event with the entry label and usage day is logged even when no
     * screen opens.
     */
    public void setupAppBar() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        if (adapter != null) {
            List<Music> musicList = adapter.getItems();
            if (musicList != null && musicList.size() > 0) {
                start(PlayListLikeAllActivity.newInstance((ArrayList<? extends Music>) musicList));
            }
        }
        final HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("点击入口", "批量喜欢（本地歌单）");
        eventParams.put("day", DeviceUtils.getUsageDayLabel(getAppContext()));
        AnalyticsHelper.trackValues(getAppContext(), "喜欢", eventParams);
    }

    /**
     * Clears the permission flag. If a song has been picked, it starts that song's like download
     * and logs a single-song like event. Without one it returns before logging.
     */
    public void setupRecyclerView() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        if (currentMusic == null) {
            return;
        }
        MusicLikeManager.getInstance().startDownload(getActivity(), currentMusic);
        final HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("点击入口", "单曲喜欢（本地歌单）");
        eventParams.put("day", DeviceUtils.getUsageDayLabel(getAppContext()));
        AnalyticsHelper.trackValues(getAppContext(), "喜欢", eventParams);
    }

    @Override
    public void requestStoragePermission() {
        // The dialog explains why storage is needed, and cancelling clears the permission flag.
        // Confirming passes PermissionUtils a runnable that asks WriteStoragePermission for
        // download permission, and stores the returned boolean as the activity's permission flag.
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                }
                ,
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object params) {
                        final FragmentActivity activity = getActivity();
                        boolean runThenCheckPermission = PermissionUtils.runThenCheckPermission(activity,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        WriteStoragePermission.requestDownloadPermission(PlayListDetailActivity.this);
                                    }
                                }
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        PermissionUtils.setActivityPermissionFlag(activity, runThenCheckPermission);
                    }
                },
                R.string.permission_dialog_storage_content);
    }

    @Override
    public void requestStoragePermissionSkipDialog() {
        // Shows the same explanation, but confirming clears the flag and opens the app's system
        // settings instead of asking for the permission here.
        DialogHelper.showMessageDialog(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                }
                ,
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object params) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        ActivityNavigator.openAppSettings();
                    }
                },
                R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once base handling is done, the request code and grant results go on to
        // WriteStoragePermission.
        WriteStoragePermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void showMusicMenu(final Music music) {
        // Recorded first, so that permission, like and download callbacks that finish later still
        // know the target song.
        currentMusic = music;
        final List<MenuItem2> menu = new ArrayList<>();
        // "Play next" is offered when no external player is required, or when the song is playable
        // despite that requirement.
        if (!MusicUtils.isExternalPlayerRequired()
                || MusicUtils.isPlayable((MusicEntity) music)) {
            menu.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                @Override
                public void run() {
                    // If playService is null, nothing happens when the item is tapped.
                    if (playService != null) {
                        playService.playNext(music);
                    }
                }
            });
        }
        menu.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                start(PlayListSelectFragment.newInstance(music));
            }
        });
        // Download appears only when downloads are enabled and the song is neither a LOCAL_MP3 nor
        // already downloaded. It goes through refreshMusic, the same path as the row's download
        // icon.
        if (DataManager.isDownloadEnabled()) {
            if (music.getMusicType() != Music.MusicType.LOCAL_MP3 && !music.isDownloaded()) {
                menu.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {
                    @Override
                    public void run() {
                        refreshMusic(music);
                    }
                });
            }
        }
        menu.add(new MenuItem2(R.string.share,
                R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                ShareUtils.share(getActivity(),
                        getString(R.string.share_list_video_content,
                                "https://app.appsflyer.com/APP_ID?pid=inappshare"));
            }
        });
        // RECENT_ADD playlists get no remove entry, which matches the missing download button in
        // readArguments.
        if (playList.getPlayListType() != PlayList.PlayListType.RECENT_ADD) {
            menu.add(new MenuItem2(R.string.remove, R.mipmap.ic_dialog_delete) {
                @Override
                public void run() {
                    // The adapter is updated first, so the row, empty view and count change at
                    // once. The song is then deleted from the stored playlist.
                    adapter.removeMusic(music);
                    setEmptyViewVisible(adapter.getItemCount() <= 0);
                    binding.playListTitle.songsCount.setText(getString(R.string.play_list_count,
                            adapter.getItemCount()));
                    MusicUtils.removeMusicFromPlayList(playList, music,
                            getAppContext());
                }
            });
        }
        showBottomMenu(getString(R.string.bottom_sheet_song_title, music.getTitle()), menu);
    }

    @Override
    protected long getListId() {
        // Returns -1 when no playlist was read.
        return playList == null ? -1 : playList.getPlayListId();
    }

    @Override
    protected AbstractMusicAdapter createAdapter() {
        return new MusicItemGridAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeComplete(Marker marker) {
        // After a like completes (a Marker event delivered on the main thread), the host is asked
        // to consider its promotion dialog. This happens only when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).maybeShowPromotionDialog();
        }
    }

    @Override
    protected String getPlayingListId() {
        return playList.getPlayingListId();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 1002 comes back from the editor. refresh reloads the entity from the
        // database, so the rebuilt header shows the edited name and picture.
        if (requestCode == 1002) {
            if (playList != null) {
                playList.refresh();
            }
            bindHeader();
        }
    }

    @Subscribe
    public void onEvent(Flag flag) {
        // Flag and MusicWrapper events only redraw the existing rows and never reload the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only these three actions reload the songs. Empty and unknown actions are ignored.
        String action = messageEvent.getAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "ADD_MUSIC_EVENT":
            case "RECENT_PLAY_ADD_EVENT":
            case "RECENT_PLAY_UPDATE_EVENT":
                loadMusic();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The floating download button starts a write-permission request through
        // WriteStoragePermission after the base click handling.
        if (v.getId() == R.id.floating_download) {
            WriteStoragePermission.requestWritePermission(this);
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // The row's download icon sends that row's song to refreshMusic. Every other view goes to
        // the base handler.
        if (view.getId() == R.id.iv_download) {
            refreshMusic((Music) adapter.getItem(position));
        } else {
            super.onItemAction(view, position);
        }
    }

    /**
     * Records the song as current and logs a download-tap event. It then runs the storage
     * permission check with a runnable that requests download permission, and stores the check's
     * result as the activity's permission flag.
     */
    private void refreshMusic(Music music) {
        currentMusic = music;
        AnalyticsHelper.trackKeyValue(getAppContext(), "单曲下载（本地歌单）",
                "点击入口", "自建歌单");
        FragmentActivity activity = getActivity();
        boolean checkPermis = PermissionUtils.runThenCheckPermission(activity,
                new Runnable() {
                    @Override
                    public void run() {
                        WriteStoragePermission.requestDownloadPermission(PlayListDetailActivity.this);
                    }
                }
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils.setActivityPermissionFlag(activity, checkPermis);
    }

    @Subscribe
    public void onEvent(MusicWrapper musicFavorite) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
