/*
 * Detail screen for one artist's songs, built on the shared detail base. readArguments takes the
 * artist from "PLAY_LIST_DATA" and gets its music loader, loadMusic fills the list from that
 * loader, and bindHeader shows the cover blurred as the backdrop and unblurred in the header, with
 * the artist name as the title. Each song's menu offers play next, add to playlist, share and
 * delete. Delete removes the song from the list, the library, the device and the play queue.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.musicstore.adapter.AbstractMusicAdapter;
import online.melviza.music.player.local.player.musicstore.adapter.MusicItemAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.ShareUtils;

public class LocalDetailActivity extends BaseDetailActivity {

    public static LocalDetailActivity newInstance(Bundle bundle) {
        LocalDetailActivity detailActivity = new LocalDetailActivity();
        detailActivity.setArguments(bundle);
        return detailActivity;
    }

    /**
     * Set only by readArguments; stays null when the argument is missing.
     */
    private Artist artist;

    /**
     * Stays null when no artist arrived, which makes loadMusic return early.
     */
    private PlayListSource<Music> playListSource;

    @Override
    protected void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            artist = arguments.getParcelable("PLAY_LIST_DATA");
        }
        if (artist == null) {
            pop();
            CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
            return;
        }
        playListSource = artist.getMusicLoader(getAppContext());
    }

    @Override
    protected void bindHeader() {
        if (artist == null) {
            return;
        }

        // With no cover, both images load the same colour resource that also serves as placeholder
        // and error image.
        Object pic = artist.getDisPlayCover_2();
        // The backdrop gets the blurred version, and the header image below gets the unblurred
        // one.
        Glide.with(this)
                .load(pic == null ? R.color.black_10p_color : pic)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .transform(new BlurTransformation(getAppContext(), 50, 4))
                        .error(R.color.black_10p_color)
                        .placeholder(R.color.black_10p_color))
                .into(binding.backdrop);
        Glide.with(this)
                .load(pic == null ? R.color.black_10p_color : pic)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().error(R.color.black_10p_color)
                        .placeholder(R.color.black_10p_color))
                .into(binding.playListTitle.coverImg);

        final String title = artist.getDisPlayName();
        binding.playListTitle.title.setText(title);
        setToolbarTitle(title);
    }

    @Override
    protected void loadMusic() {
        if (playListSource == null) {
            return;
        }

        playListSource.loadMusics().subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musicList) {
                super.onNext(musicList);
                // A null list counts as zero, so the empty view shows and the play-all and
                // download buttons are disabled.
                int countCount = musicList == null ? 0 : musicList.size();
                setEmptyViewVisible(countCount <= 0);
                binding.playListTitle.songsCount.setText(getString(R.string.play_list_count, countCount));
                binding.floatingBar.setEnabled(countCount > 0);
                binding.floatingDownload.setEnabled(countCount > 0);
                // Replaces the adapter's items and redraws every row.
                adapter.setItems(musicList);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected long getListId() {
        // Fixed id handed to SelectPlayListActivity by the empty view's button.
        return -2;
    }

    @Override
    protected void showMusicMenu(Music music) {
        List<MenuItem2> menus = new ArrayList<>();
        //下一首播放
        menus.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
            @Override
            public void run() {
                // Queues the song to play next in the service; ignored while the service is
                // unbound.
                if (playService != null) {
                    playService.playNext(music);
                }
            }
        });

        //添加到歌单
        menus.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                start(PlayListSelectFragment.newInstance(music));
            }
        });

        //分享
        menus.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                // Shares fixed text formatted with a link.
                ShareUtils.share(getActivity(), getString(R.string.share_list_video_content,
                        "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
            }
        });

        //删除
        menus.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // The row disappears at once. The database record and then the file are deleted
                // afterwards on the io thread.
                adapter.removeMusic(music);
                rx.Observable.just(music)
                        .map(new rx.functions.Func1<Music, Music>() {
                            @Override
                            public Music call(Music music) {
                                MusicUtils.deleteMusic(music);
                                return music;
                            }
                        }).map(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return MusicUtils.deleteMusicFile(getAppContext(), music);
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new MessageEvent<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Back on the main thread, the song leaves the play queue if the
                                // service is bound, and a MusicWrapper event is posted on the bus.
                                super.onNext(aBoolean);
                                if (playService != null) {
                                    playService.removeMusic(music);
                                }
                                EventBusManager.getInstance().post(new MusicWrapper(music));
                            }
                        });
            }
        });
        // The sheet title names the song.
        String title = getString(R.string.bottom_sheet_song_title, music.getTitle());
        showBottomMenu(title, menus);
    }

    @Override
    protected AbstractMusicAdapter createAdapter() {
        // Supplies the row adapter that the base class sets up in its list.
        return new MusicItemAdapter();
    }

    @Override
    protected String getPlayingListId() {
        // Delegates to the artist; the base class compares the result with each song's playListId.
        return artist.getPlayingListId();
    }
}
