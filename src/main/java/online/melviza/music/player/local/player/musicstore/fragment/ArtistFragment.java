/*
 * Shows the artists in the local music library that have at least one playable song, and lets the
 * user play, queue, add to a playlist, edit or delete an artist. loadArtists reads every artist
 * from the DAO on an IO thread, filters them, and hands the result to the adapter on the main
 * thread. Library change events arrive through onEvent. When the fragment is not visible, an event
 * only sets needsReload, and the reload happens later in onStart or when the page becomes visible.
 * Playback callbacks from playService keep the row of the current song's artist highlighted.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.LoadingRecyclerBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.musicstore.adapter.ArtistAdapter;
import online.melviza.music.player.local.player.musicstore.activity.ArtistEditActivity;
import online.melviza.music.player.local.player.settings.fragment.LocalScanActivity;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

import org.greenrobot.eventbus.Subscribe;

public class ArtistFragment extends BasePlayerFragment<LoadingRecyclerBinding>
        implements BaseRecyclerAdapter.ItemViewListener, BaseRecyclerAdapter.ItemClickListener {
    /**
     * Set in onViewCreated and needed by removeArtist, so deleting only works once the view has
     * been created.
     */
    private DaoSession daoSession;
    private ArtistAdapter adapter;
    /**
     * Records that a library change arrived while the page was hidden; it is cleared at the start
     * of every loadArtists call.
     */
    private boolean needsReload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artist;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A change seen while hidden is applied when the fragment restarts, so it does not reload
        // on every start.
        if (needsReload) {
            loadArtists();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Pager tabs report their visibility here, and a pending change is loaded as soon as the
        // tab is shown.
        if (visible && needsReload) {
            loadArtists();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // A visible page reloads at once; a hidden one only marks itself, so a burst of events
        // costs one query when the page is next shown.
        if (getUserVisibleHint()) {
            loadArtists();
            return;
        }
        needsReload = true;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArtistAdapter();
        adapter.setItemListener(this);
        adapter.setItemClickListener(this);
        // Pads the empty-state layout by 32dp on each side and 20dp at the bottom, converted to
        // pixels for the current screen.
        binding.includedLayout.emptyLayout.setPadding(ScreenMetrics.dpToPx(32.0F)
                , 0, ScreenMetrics.dpToPx(32.0F), ScreenMetrics.dpToPx(20.0F));
        binding.includedLayout.scanAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's button opens the local scan screen on the parent fragment's
                // stack.
                hideLoading2();
            }
        });
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycler.addItemDecoration(new DividerItemDecoration2(getContext(), 1));
        binding.recycler.setAdapter(adapter);
        daoSession = MusicLibraryHolder.getInstance().getSession();
        // This is the first load; needsReload is false afterwards, so onStart does not repeat it
        // unless an event arrives in between.
        loadArtists();
    }

    private void loadArtists() {
        // The flag is cleared before the query starts, so an event that arrives while the query
        // runs while hidden sets it again and is not lost.
        needsReload = false;
        binding.loadingBar.setVisibility(View.VISIBLE);
        // The query and the filter run on an IO thread, and results come back on the main thread
        // because the callbacks touch views and the adapter.
        MusicLibraryHolder.getInstance().getSession().getArtistDao().queryBuilder().rx().list()
                .flatMap(new Func1<List<Artist>, Observable<List<Artist>>>() {
                    @Override
                    public Observable<List<Artist>> call(List<Artist> artists) {
                        // An artist is kept only if at least one of its songs is a local MP3 or
                        // has been downloaded. For example, an artist with songs [streamed, local
                        // MP3, downloaded] is added once, at the second song, because the break
                        // stops the scan. Artists whose song list is null are dropped.
                        List<Artist> ontLoad = new ArrayList<>();
                        for (Artist artist : artists) {
                            List<Music> musics = artist.getMusicList();
                            if (musics != null) {
                                for (int j = 0; j < musics.size(); j++) {
                                    Music music = musics.get(j);
                                    if (music.getMusicType() == Music.MusicType.LOCAL_MP3 || music.isDownloaded()) {
                                        ontLoad.add(artist);
                                        break;
                                    }
                                }
                            }
                        }
                        return Observable.just(ontLoad);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Artist>>() {
            @Override
            public void onNext(List<Artist> artists) {
                super.onNext(artists);
                // A non-empty result replaces the adapter's items and hides the empty view.
                if (artists != null && artists.size() > 0) {
                    binding.includedLayout.emptyLayout.setVisibility(View.GONE);
                    adapter.setItems(artists);
                    adapter.notifyDataSetChanged();
                    return;
                }
                binding.includedLayout.emptyLayout.setVisibility(View.VISIBLE);
                // With no artists, the adapter's current list is cleared in place so rows from an
                // earlier load disappear; the redraw is skipped when the list was already empty.
                List<Artist> artistList = adapter.getItems();
                if (artistList != null && artistList.size() > 0) {
                    artistList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Routing errors through onCompleted hides the loading bar on failure as well.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                binding.loadingBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemAction(View view, int i) {
        // A null item at this position ends the action without showing a menu.
        final Artist artist = adapter.getItem(i);
        if (artist == null) {
            return;
        }
        // Each menu entry captures the final artist and acts on its full song list when tapped.
        BottomMenuDialog dialog = new BottomMenuDialog();
        ArrayList<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(R.string.common_play, R.mipmap.ic_dialog_play) {
            @Override
            public void run() {
                // The play and queue actions do nothing while the playback service is not bound.
                if (playService != null) {
                    playService.playAll(artist.getMusicList());
                }
            }
        });
        items.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
            @Override
            public void run() {
                if (playService != null) {
                    playService.addToNext((Collection<Music>) artist.getMusicList());
                }
            }
        });
        items.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                Fragment fragment = getParentFragment();
                // The playlist picker and the editor are both pushed on the parent fragment's
                // stack, so they open only when the parent is a SupportFragment.
                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).start(
                            PlayListSelectFragment.newInstance((ArrayList<Music>) artist.getMusicList()));
                }
            }
        });
        items.add(new MenuItem2(R.string.common_edit, R.mipmap.ic_dialog_edit) {
            @Override
            public void run() {
                Fragment fragment = getParentFragment();
                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).start(ArtistEditActivity.newInstance(artist));
                }
            }
        });
        items.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // The confirmation dialog is built only while the hosting activity is alive.
                if (!DialogHelper.isActivityAlive((Context) getActivity())) {
                   return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.play_music_delete_title)
                        .setMessage(R.string.play_music_delete_content)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeArtist(artist);
                            }
                        })
                        .show();
            }
        });
        // The sheet title comes from the bottom_sheet_artist_title format filled with the artist's
        // name.
        dialog.show(getString(R.string.bottom_sheet_artist_title, artist.getArtist()), items, getFragmentManager());
    }

    private void removeArtist(final Artist artist) {
        if (artist == null) {
            return;
        }
        // Each song is taken off the play queue, removed from the library and then has its file
        // deleted, all on an IO thread. The artist row and its list entry are removed only in
        // onCompleted, after every song has gone through both steps.
        final ArtistDao artistDao = daoSession.getArtistDao();
        //delete musics first
        Observable.from(artist.getMusicList()).onBackpressureBuffer()
                .map(new Func1<Music, Music>() {
                    @Override
                    public Music call(Music music) {
                        playService.removeFromQueue(music);
                        MusicUtils.deleteMusic(music);
                        return music;
                    }
                })
                .map(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return MusicUtils.deleteMusicFile(getAppContext(), music);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // This runs on the main thread, so the adapter can be changed directly
                        // here.
                        artistDao.delete(artist);
                        adapter.removeArtist(artist);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int i) {
        Artist artist = adapter.getItem(i);
        ActivityNavigator.openArtistDetail(getActivity(), artist);
        // Logs a click from the artist page to analytics with fixed labels.
        AnalyticsHelper.trackKeyValue(getAppContext(), "歌曲项", "点击入口", "艺人页面点击次数");
    }

    private void hideLoading2() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).start(new LocalScanActivity());
        }
    }

    @Override
    protected void onServiceReady() {
        // Once the service is bound, the current song's artist is highlighted straight away.
        updateBanner(playService.getCurrentMusic());
    }

    @Override
    public void updateBanner(Music music) {
        // Nothing changes when the service is not bound or no song is current.
        if (playService == null || music == null) {
            return;
        }
        // Rows are selectable only while the service is playing or preparing. After onPlayPaused,
        // the same artist id stays selected but selectable becomes false.
        adapter.setSelectable(playService.isPlaying() || playService.isPreparing());
        adapter.setSelectedId(music.getArtistId());
        adapter.notifyDataSetChanged();
    }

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
    public void onPlayStopped() {
        if (playService != null) {
            adapter.setSelectable(playService.isPlaying() || playService.isPreparing());
            // Stopping replaces the selected id with Long.MIN_VALUE instead of the current song's
            // artist id.
            adapter.setSelectedId(Long.MIN_VALUE);
            adapter.notifyDataSetChanged();
        }
    }

}
