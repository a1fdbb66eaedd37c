/*
 * Binds a play-list row: a cover with the list's default picture as fallback, the display name, a
 * track count loaded on a background thread, a YouTube marker, a favorite flag, a menu button for
 * the view mode, and the playing animation. Once the track list arrives, it also decides whether
 * the name and count look enabled. Offline, they stay enabled only if some track can play without
 * the network.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import free.music.offline.business.observer.BaseObserver;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemPlayListBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class PlayListHolder extends BasePlayingHolder<PlayList, ItemPlayListBinding> {

    public PlayListHolder(ItemPlayListBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(PlayList item) {
        super.setData(item);

        boolean playing = TextUtils.equals(AppPrefs.getPlayingListId(),
                item.getPlayingListId());

        // The list's own default picture serves as both placeholder and error image, so each list
        // can show its own fallback.
        Glide.with(context).load(item.getPicPath())
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().centerCrop().error(item.getDefaultPic()).placeholder(item.getDefaultPic()))
                .into(binding.ivCover);

        // The display name needs a context, and the item view's context is used here.
        binding.tvName.setText(item.getDisPlayName(itemView.getContext()));

        binding.tvCount.setVisibility(View.VISIBLE);

        Observable.create(new Observable.OnSubscribe<List<PlayMusicTable>>() {
            @Override
            public void call(Subscriber<? super List<PlayMusicTable>> subscriber) {
                // Emits whatever getPlayMusicTables returns, which may be null. The filter below
                // drops null, so in that case neither the count nor the enabled state changes.
                subscriber.onNext(item.getPlayMusicTables());
                subscriber.onCompleted();
            }
        })
                .filter(new Func1<List<PlayMusicTable>, Boolean>() {
                    @Override
                    public Boolean call(List<PlayMusicTable> playMusicTables) {
                        return playMusicTables != null;
                    }
                })
                .subscribeOn(Schedulers.io()) // 此方法在做 ORM， 在子线程进行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PlayMusicTable>>() {
                    @Override
                    public void onNext(List<PlayMusicTable> playMusicTables) {
                        super.onNext(playMusicTables);

                        // Count and enabled state are set only in this callback. Since tvCount is
                        // not cleared earlier in setData, the row keeps its previous text until
                        // this fires.
                        binding.tvCount.setText(context.getString(R.string.play_list_count, playMusicTables.size()));
                        updateEnabled(context, playMusicTables);
                    }
                });

        // Only the YOUTUBE type gets the 14 by 10 dp logo after the name. Other types clear it so
        // a recycled row does not keep an earlier logo.
        if (item.getPlayListType() == PlayList.PlayListType.YOUTUBE) {
            Drawable drawableRight = binding.tvName.getContext().getResources().getDrawable(R.drawable.youtube_logo_samll);
            drawableRight.setBounds(0, 0, ScreenMetrics.dpToPx(14.0F), ScreenMetrics.dpToPx(10.0F));
            binding.tvName.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            binding.tvName.setCompoundDrawables(null, null, null, null);
        }

        binding.ivPlayListMenu.setVisibility(View.VISIBLE);
        // SELECT mode keeps the menu visible but inert: it has no click listener, is not
        // clickable, and has a transparent background.
        if (adapter.getAdapter() == PlayListAdapter.ViewMode.SELECT) {
            binding.ivPlayListMenu.setOnClickListener(null);
            binding.ivPlayListMenu.setClickable(false);
            binding.ivPlayListMenu.setBackgroundColor(0x0);
        } else {
            addOnClickListener(binding.ivPlayListMenu.getId());
        }

        // favorite flag
        binding.ivFavoritesFlag.setVisibility(
                item.getPlayListType() == PlayList.PlayListType.FAVORITE ? View.VISIBLE
                        : View.GONE);
        // playing animation
        binding.ivAnim.setImageResource(R.drawable.playing_anim);
        binding.ivAnim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        AnimationDrawable drawable = (AnimationDrawable) binding.ivAnim.getDrawable();
        // The animation runs only when the host is editable, whether or not this row is the
        // playing one.
        if (adapter.isEditable()) {
            drawable.start();
        } else {
            drawable.stop();
        }
        // The menu drawable's level follows the view mode's ordinal.
        binding.ivPlayListMenu.setImageLevel(adapter.getAdapter().ordinal());
    }

    private void updateEnabled(Context context, List<PlayMusicTable> playMusicTables) {
        // With a connection the row is always enabled; offline, the result depends on
        // hasPlayableMusic.
        if (!NetworkUtils.isConnected(this.context)) {
            if (!hasPlayableMusic(context, playMusicTables)) {
                binding.tvName.setEnabled(false);
                binding.tvCount.setEnabled(false);
            } else {
                binding.tvName.setEnabled(true);
                binding.tvCount.setEnabled(true);
            }
        } else {
            binding.tvName.setEnabled(true);
            binding.tvCount.setEnabled(true);
        }
    }

    private boolean hasPlayableMusic(Context context, List<PlayMusicTable> playMusicTables) {
        if (playMusicTables != null) {
            for (PlayMusicTable t : playMusicTables) {
                Music music = t.getMusic();
                // A track counts as playable offline if it is cached, downloaded or a LOCAL_MP3
                // file, and entries without a Music are skipped. For example, offline with one
                // streamed-only track and one downloaded track, the loop returns true at the
                // second, keeping the row enabled.
                if (music != null && (music.isCached(context) || music.isDownloaded() || music.getMusicType() == Music.MusicType.LOCAL_MP3)) {
                    return true;
                }

            }
        }
        // Reached for a null list, an empty list, or a list with no playable track.
        return false;
    }
}
