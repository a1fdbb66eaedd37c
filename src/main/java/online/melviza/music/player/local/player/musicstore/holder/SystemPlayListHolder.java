/*
 * Binds the built-in play-list rows: an icon from the list, a title that depends on the view mode,
 * a track count chosen by list type, the playing animation, and a divider and new badge that
 * depend on type. Counts backed by the database or the list's tables load on the io scheduler and
 * are posted to the main thread. The subscription field lets each rebind cancel the previous load.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import free.music.offline.business.observer.BaseObserver;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemSystemPlayListBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;
import online.melviza.music.player.local.player.util.AppPrefs;

public class SystemPlayListHolder extends BasePlayingHolder<PlayList, ItemSystemPlayListBinding> {
    /**
     * Holds the current background count load so that a rebind can cancel it. The DOWNLOAD branch
     * reads its count at once and leaves this field pointing at the cancelled load.
     */
    private Subscription subscription;

    public SystemPlayListHolder(ItemSystemPlayListBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(PlayList item) {
        super.setData(item);
        boolean playing = TextUtils.equals(AppPrefs.getPlayingListId(),
                item.getPlayingListId());
        binding.flag.setImageResource(item.getDefaultIcon());

        // In SELECT mode a RECENT_ADD list is titled as local music; every other case uses the
        // list's display name.
        if (adapter.getAdapter() == PlayListAdapter.ViewMode.SELECT) {
            if (item.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
                binding.title.setText(R.string.play_list_local_music);
            } else {
                binding.title.setText(item.getDisPlayName(context));
            }
        } else {
            binding.title.setText(item.getDisPlayName(context));
        }

        // Cancels any earlier load before starting a new one, so a result meant for the previous
        // item cannot land on this row.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Item type -4 and the RECENT_ADD list both show the database count of downloaded or local
        // tracks. DOWNLOAD reads its count from DownloadUtils on the calling thread. Every other
        // list counts its play-music table entries.
        if (item.getItemType() == -4 || PlayList.PlayListType.RECENT_ADD.equals(item.getPlayListType())) {
            loadDownloadedCount();
        } else if (item.getPlayListType() == PlayList.PlayListType.DOWNLOAD) {
            binding.count.setText(context.getString(R.string.integer, DownloadUtils.getDownloadedCount()));
        } else {
            subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    List<PlayMusicTable> tables = item.getPlayMusicTables();
                    // A null table list counts as 0.
                    subscriber.onNext(tables == null ? 0 : tables.size());
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onNext(Integer s) {
                            super.onNext(s);
                            binding.count.setText(context.getString(R.string.integer, s));
                        }
                    });
        }

        binding.anim.setImageResource(R.drawable.playing_anim);
        binding.anim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        AnimationDrawable drawable = (AnimationDrawable) binding.anim.getDrawable();
        // The animation follows the host's editable flag, as in the other play-list holders.
        if (adapter.isEditable()) {
            drawable.start();
        } else {
            drawable.stop();
        }
        // Only RECENT_ADD hides the divider and only DOWNLOAD sets the new icon. Other types keep
        // the defaults set here.
        binding.line.setVisibility(View.VISIBLE);
        binding.newIcon.setVisibility(View.GONE);
        if (item.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
            binding.line.setVisibility(View.INVISIBLE);
        } else if (item.getPlayListType() == PlayList.PlayListType.DOWNLOAD) {
            // The new badge shows on DOWNLOAD only when the PREFS_KEY_LIKING_TIPS preference is
            // true; it is hidden when the preference is absent.
            binding.newIcon.setVisibility(AppPrefs.getBoolean("PREFS_KEY_LIKING_TIPS", false) ? View.VISIBLE : View.GONE);
        }
    }

    private void loadDownloadedCount() {
        // This check repeats what setData has already done, and it also cancels a running load
        // when this method is reached another way.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // Counts downloaded tracks and LOCAL_MP3 tracks with one OR condition, so a track
                // matching both adds one. For example, 8 downloaded tracks and 4 local files show
                // 12.
                long count = MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                        .whereOr(MusicDao.Properties.Downloaded.eq(true), MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal()))
                        .count();

                subscriber.onNext(count);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        binding.count.setText(context.getString(R.string.integer, aLong));
                    }
                });

    }
}
