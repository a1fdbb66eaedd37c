/*
 * Binds the fixed local-music entry of the play-list screen: a static icon and title, a playing
 * animation when the stored playing list id matches the local list key, and a track count. The
 * count combines a database query with a video scan, runs off the main thread, and is written to
 * the row when it arrives.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import free.music.offline.business.observer.BaseObserver;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemSystemPlayListBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;

public class LocalPlayListHolder extends BasePlayingHolder<MultiItemEntity, ItemSystemPlayListBinding> {
    /**
     * Handle to the running count load, kept so that a rebind can cancel the previous one.
     */
    private Subscription subscription;

    public LocalPlayListHolder(ItemSystemPlayListBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(MultiItemEntity item) {
        super.setData(item);
        // The row counts as playing only when the saved playing list id equals this literal key.
        boolean playing = TextUtils.equals(AppPrefs.getPlayingListId(),
                "LOCAL_PLAY_LIST_ID");
        binding.flag.setImageResource(R.drawable.icon_play_local_music);
        binding.title.setText(R.string.library_local);
        loadLocalMusicCount();
        // 播放的动画
        binding.anim.setImageResource(R.drawable.playing_anim);
        binding.anim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        AnimationDrawable drawable = (AnimationDrawable) binding.anim.getDrawable();
        // The animation runs only while the host reports editable; otherwise it is stopped,
        // whether or not it is visible.
        if (adapter.isEditable()) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    private void loadLocalMusicCount() {
        // Cancels a load still running from an earlier bind, so a slow older result cannot
        // overwrite the count for this bind.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // Counts stored tracks that are LOCAL_MP3 or marked downloaded. A track that is
                // both is counted once, because the two conditions are joined by OR.
                Long longs = MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                        .whereOr(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal()), MusicDao.Properties.Downloaded.eq(true))
                        .buildCount()
                        .count();
                subscriber.onNext(longs);
                subscriber.onCompleted();
            }
        }).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                // Adds the number of videos found by MusicUtils to the track count; for example,
                // 12 tracks plus 3 videos shows 15.
                int size = MusicUtils.loadListVideos(context).size();
                return aLong + size;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);

                        // The query and the scan run on the io scheduler, and this text update
                        // arrives on the main thread, where view changes must happen.
                        binding.count.setText(context.getString(R.string.integer, aLong));
                    }
                });
    }
}
