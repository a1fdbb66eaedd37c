/*
 * Shows the songs of the local library playlist, with a header that counts them, an empty view
 * with a scan button, and a bottom menu for each song. Songs load asynchronously into the
 * musicList field and reach the adapter when the load completes. An event-bus MessageEvent reloads
 * the list at once when the fragment is visible; otherwise it sets needsRefresh, and the reload
 * happens on the next visibility change or onStart. Playback callbacks from the base fragment
 * update which row is marked as playing. Tapping a song stores its position and goes through
 * SongsStoragePermissions; playSongs then plays from that position, and the last two methods show
 * the dialogs used when storage access is missing.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.RecyclerViewBinding2;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.musicstore.adapter.SongsAdapter;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.settings.fragment.LocalScanActivity;

import org.greenrobot.eventbus.Subscribe;

public class SongsFragment extends BasePlayerFragment<RecyclerViewBinding2> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private SongsAdapter songsAdapter;
    private TextView songsCountView;
    /**
     * The load in progress; it is cancelled before a new load starts and in onDestroy, so that an
     * older query cannot add into the list after it has been cleared.
     */
    private Subscription loadSubscription;
    /**
     * Reused across loads: it is cleared at the start of each load, filled by onNext, and handed
     * to the adapter in onCompleted.
     */
    private ArrayList<Music> musicList;
    private View headerView;
    /**
     * Position of the last tapped row, kept through the permission request so that playSongs can
     * start there.
     */
    private int clickedPosition;
    /**
     * Set when an event arrives while the fragment is hidden; cleared by every loadLocalSongs
     * call.
     */
    private boolean needsRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_songs;
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // A visible fragment reloads at once; a hidden one only records that a reload is due.
        if (getUserVisibleHint()) {
            loadLocalSongs();
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Catches up on an event that arrived while hidden, as soon as the fragment becomes
        // visible.
        if (isVisibleToUser && needsRefresh) {
            loadLocalSongs();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a reload that was postponed while the fragment was stopped.
        if (needsRefresh) {
            loadLocalSongs();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adapter, header, empty view and listeners are set up only while songsAdapter is null;
        // every call still reloads the songs.
        if (songsAdapter == null) {
            songsAdapter = new SongsAdapter(R.layout.holder_playlist_detail, null);
            headerView = View.inflate(getContext(), R.layout.header_songs, null);
            songsAdapter.setHeaderView(headerView);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), DividerItemDecoration.VERTICAL));
            binding.recyclerView.setAdapter(songsAdapter);
            songsAdapter.bindToRecyclerView(binding.recyclerView);

            ViewGroup emptyView = (ViewGroup) getLayoutInflater().inflate(R.layout.empty_view, null);
            emptyView.setPadding(ScreenMetrics.dpToPx(32), 0, ScreenMetrics.dpToPx(32), ScreenMetrics.dpToPx(20));
            emptyView.setVisibility(View.VISIBLE);
            songsAdapter.setEmptyView(emptyView);
            // The empty view stays off until the first load completes, so the scan prompt is not
            // shown while songs are still loading.
            songsAdapter.isUseEmpty(false);
            emptyView.findViewById(R.id.scan_audio_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalScan();
                }
            });

            headerView.findViewById(R.id.local_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalScan();
                }
            });

            songsCountView = (TextView) headerView.findViewById(R.id.tv_count);
            // The header shows a count of 0 until onCompleted sets the real count.
            songsCountView.setText(getString(R.string.play_list_local_songs_count, 0));
            songsAdapter.setOnItemClickListener(this);
            songsAdapter.setOnItemChildClickListener(this);
        }
        loadLocalSongs();
    }

    /**
     * Takes the song out of the play queue first, then deletes its library record and its file on
     * io; onNext reloads the list whatever boolean the file deletion returned.
     */
    private void deleteMusic(final Music music) {
        if (music == null) {
            return;
        }
        if (playService != null) {
            playService.removeMusic(music);
        }

        Observable.just(music).map(new Func1<Music, Music>() {
            @Override
            public Music call(Music music) {
                MusicUtils.deleteMusic(music);
                return music;
            }
        }).map(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                //删除本地文件
                return MusicUtils.deleteMusicFile(getAppContext(), music);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Boolean>() {
            @Override
            public void onNext(Boolean deleteOrCancel) {
                super.onNext(deleteOrCancel);
                loadLocalSongs();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }

    @Override
    protected void onServiceReady() {
        refreshSongState(playService.getPlayingMusic());
    }

    /**
     * Clears musicList and cancels any earlier load before querying, so each load starts from an
     * empty list.
     */
    private void loadLocalSongs() {
        if (musicList == null) {
            musicList = new ArrayList<Music>();
        } else {
            musicList.clear();
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Uses the same playlist id that refreshSongState compares to decide whether the playing
        // song belongs to this list.
        loadSubscription = MusicUtils.queryMusicsByPlayListIdAsync("LOCAL_PLAY_LIST_ID").subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musicList) {
                super.onNext(musicList);
                // A null or empty batch adds nothing, which leaves the list empty and lets the
                // empty view appear.
                if (musicList != null && musicList.size() > 0) {
                    SongsFragment.this.musicList.addAll(musicList);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The count and the adapter data both come from the field, which holds every batch
                // received during this load.
                songsCountView.setText(getString(R.string.play_list_local_songs_count, SongsFragment.this.musicList.size()));
                songsAdapter.replaceData(musicList);
                songsAdapter.isUseEmpty(true);
            }
        });
        // Cleared as soon as the load starts, not when it finishes, so an event that arrives
        // meanwhile can set it again.
        needsRefresh = false;
    }

    private void openLocalScan() {
        Fragment parentFragment = getParentFragment();
        // The scan screen opens only through a SupportFragment parent; any other parent means the
        // tap does nothing.
        if (parentFragment instanceof SupportFragment) {
            ((SupportFragment) parentFragment).start(new LocalScanActivity());
        }
    }

    @Override
    public void updateBanner(Music music) {
        refreshSongState(music);
    }

    @Override
    public void onPlayStarted() {
        if (playService != null) {
            refreshSongState(playService.getPlayingMusic());
        }
    }

    @Override
    public void onPlayPaused() {
        if (playService != null) {
            refreshSongState(playService.getPlayingMusic());
        }
    }

    @Override
    public void onPlayStopped() {
        // An id of -1 with both flags false clears the playing mark from every row.
        songsAdapter.setPlaybackState(-1L, false, false);
        songsAdapter.notifyDataSetChanged();
    }

    private void refreshSongState(Music music) {
        // Returns without change while the service is unbound or no song is given.
        if (playService == null || music == null) {
            return;
        }
        Long musicId = music.getMusicId();
        // A song without a database id is keyed by the hashCode of the DownloadUtils file key for
        // its path, widened to long. The second flag is true only when the song's playListId is
        // the local playlist id, and a song that is still preparing counts as playing.
        songsAdapter.setPlaybackState(musicId == null ? DownloadUtils.getFileKey(music.getPath()).hashCode() : musicId, TextUtils.equals(music.playListId, "LOCAL_PLAY_LIST_ID"), playService.isPlaying() || playService.isPreparing());
        songsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (position < 0 || position > adapter.getData().size()) {
            return;
        }
        // The delete, add and title actions use the song captured here. The next-song action
        // uses it as well.
        final Music music = ((List<Music>) adapter.getData()).get(position);
        // Menu entries appear in the order added: play next, add to playlist, share, delete.
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        //下一首播放
        menuItems.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
            @Override
            public void run() {
                //添加歌曲到下一首播放
                if (playService != null) {
                    playService.addNext(music);
                }
            }
        });
        //收藏
        menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                // Opens the playlist picker for this one song through the parent fragment, as
                // openLocalScan does.
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof SupportFragment) {
                    ((SupportFragment) parentFragment).start(PlayListSelectFragment.newInstance(music));
                }
            }
        });

        //分享
        menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                ShareUtils.share(getActivity(), getString(R.string.share_list_video_content, "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
            }
        });


        //删除
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // Skips building the dialog when the activity is finishing or gone.
                if (!DialogHelper.isActivityAlive(getActivity())) {
                    return;
                }
                // Deletion happens only after the positive button; cancel just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.play_music_delete_title).setMessage(R.string.play_music_delete_content).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除本地文件
                        deleteMusic(music);
                    }

                }).show();
            }
        });

        // The sheet title includes the song's title.
        menuDialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), menuItems, getFragmentManager());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Playback waits for storage access, so the position is saved first for playSongs to use
        // after the permission result.
        clickedPosition = position;
        SongsStoragePermissions.requestSongsStorage(this);
    }

    /**
     * Opens the player screen, then plays the adapter's full data starting at clickedPosition; it
     * does nothing while the service is unbound.
     */
    public void playSongs() {
        if (playService != null) {
            PlayActivity.start(getActivity());
            playService.play(songsAdapter.getData(), clickedPosition);
            AnalyticsHelper.trackKeyValue(getAppContext(), "歌曲项", "点击入口", "歌曲页面点击播放次数");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to SongsStoragePermissions, which decides what runs after a grant or a
        // denial.
        SongsStoragePermissions.handleSongsStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Explains why storage access is needed. Confirming runs runThenCheckPermission with a new
     * storage request as its action and stores its result as the activity's permission flag; the
     * other button clears the flag.
     */
    public void hideLoading2() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                boolean requestPermission = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        SongsStoragePermissions.requestSongsStorage(SongsFragment.this);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionUtils.setActivityPermissionFlag(getActivity(), requestPermission);
            }
        }, R.string.permission_dialog_storage_content);
    }

    /**
     * Unlike hideLoading2, confirming here does not ask again: it clears the permission flag and
     * opens the app's system settings, where access can be granted by hand.
     */
    public void showStorageRationaleDialog() {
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
}
