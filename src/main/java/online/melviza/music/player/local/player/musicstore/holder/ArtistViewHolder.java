/*
 * Binds an Artist to a list row: its name, a rounded cover, a count of playable tracks and a
 * playing marker with an animation. The cover comes from the stored avatar path. When no path is
 * stored, it comes from a Last.fm artist lookup, whose chosen image path is saved to the database
 * and then loaded. The count and the lookup run on the io scheduler and deliver on the main
 * thread. Each callback compares its captured artist with the holder's current data, so results
 * that arrive after a rebind are dropped. Menu clicks go to the adapter's item listener with the
 * row's layout position.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ArtistHolderBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.lastfm.LastFmClient;
import online.melviza.music.player.local.player.lastfm.model.ArtistResponse;
import online.melviza.music.player.local.player.musicstore.adapter.ArtistAdapter;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class ArtistViewHolder extends BaseViewHolder2<Artist, ArtistHolderBinding> {
    /**
     * Set by setListener. bindData reads its selected id and selectable flag, so setListener must
     * run before the first bindData or bindData fails on a null field.
     */
    private ArtistAdapter adapter;

    public ArtistViewHolder(ArtistHolderBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Artist data) {
        super.bindData(data);
        // Read on every bind so the playing marker follows the current playing list.
        String playingListId = AppPrefs.getPlayingListId();
        String avatarPath = data.getAvatarPath();
        // A fetch is made only when no avatar is stored and the name differs from the literal
        // "<unknown>". The default cover shows until the fetch and save complete. An "<unknown>"
        // artist with no path falls to the else branch and hands that empty or null path to Glide,
        // whose placeholder and error images are both the default cover.
        if (TextUtils.isEmpty(avatarPath) && !"<unknown>".equals(data.getArtist())) {
            loadCover(R.drawable.ic_default_cover);
            //加载图片
            loadAvatar(data);
        } else {
            loadCover(avatarPath);
        }

        binding.nameView.setText(data.getArtist());
        updateMusicCount();
        binding.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRecyclerAdapter.ItemViewListener itemActionListener = listener.getItemListener();
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(binding.menuButton, getLayoutPosition());
                }
            }
        });

        // The marker shows only when the stored playing list id equals "LOCAL_PLAY_LIST_ID" and
        // this artist's id equals the adapter's selected id. Any other list id hides it on every
        // row.
        boolean isSelected = TextUtils.equals(playingListId, "LOCAL_PLAY_LIST_ID") && data.getArtistId() == adapter.getSelectedId();
        // The image is reset before the cast so getDrawable returns the animation. Whether it runs
        // follows the adapter's selectable flag, not this row's marker, so a hidden marker can
        // still be animating.
        binding.animView.setImageResource(R.drawable.playing_anim);
        binding.animView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) binding.animView.getDrawable();
        if (adapter.isSelectable()) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    private void updateMusicCount() {
        // Captures the artist being bound so the result can be dropped if the holder is rebound
        // before the count arrives.
        final Artist bound = data;
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int count = 0;
                List<Music> musicList = bound.getMusicList();
                // Counts tracks that are LOCAL_MP3 or downloaded. For example, 3 local files, 1
                // downloaded stream and 2 streams not downloaded give 4. An empty list gives 0.
                for (Music music : musicList) {
                    if (music.getMusicType() == Music.MusicType.LOCAL_MP3 ||
                            music.isDownloaded()) {
                        count++;
                    }
                }
                subscriber.onNext(count);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer aInteger) {
                        super.onNext(aInteger);
                        // The result belongs to an earlier bind; writing it would show another
                        // artist's count in this recycled row.
                        if (bound != data) {
                            return;
                        }
                        // A null count is shown as 0.
                        binding.countView.setText(context.getString(R.string.local_scan_music_count,
                                aInteger == null ? 0 : aInteger));
                    }
                });

    }

    /**
     * Queries the Last.fm artist.getinfo method in JSON by the artist's name, with results
     * delivered on the main thread. A null response, a null artist or an empty image list stops
     * the chain without changing the cover.
     */
    private void loadAvatar(final Artist artist) {
        LastFmClient.getService(context)
                .getArtistInfo("artist.getinfo", "YOUR_LASTFM_API_KEY", artist.getArtist(), "json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ArtistResponse>() {
                    @Override
                    public void onNext(ArtistResponse artistResponse) {
                        super.onNext(artistResponse);
                        if (artistResponse == null) {
                            return;
                        }

                        ArtistResponse.Artist2 artistAvatar = artistResponse.getArtist();
                        if (artistAvatar == null) {
                            return;
                        }
                        List<ArtistResponse.Artist2.ArtistImage> images = artistAvatar.getImages();
                        if (images == null || images.size() <= 0) {
                            return;
                        }

                        ArtistResponse.Artist2.ArtistImage artistImage;
                        int size = images.size();
                        // With more than three images the third is taken, otherwise the first.
                        // Five images pick index 2; three images pick index 0.
                        if (size > 3) {
                            artistImage = images.get(2);
                        } else {
                            artistImage = images.get(0);
                        }
                        // The path is set on the entity before saving, so the DAO update stores it
                        // and later binds take the stored-path branch instead of fetching again.
                        artist.setAvatarPath(artistImage.getText());
                        saveAvatarPath(artist);
                    }
                });
    }

    /**
     * Accepts either a drawable resource id or a path. Corners are rounded by 3 dp, and the
     * default cover serves as both the placeholder and the error image.
     */
    private void loadCover(Object source) {
        Glide.with(itemView).load(source)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(3)))
                        .placeholder(R.drawable.ic_default_cover)
                        .error(R.drawable.ic_default_cover))
                .into(binding.coverView);
    }

    /**
     * Writes the artist back through the rx DAO on the io thread. The cover is then reloaded on
     * the main thread from the updated entity, but only if the holder still shows the same artist.
     */
    private void saveAvatarPath(final Artist artist) {
        final Artist bound = artist;
        MusicLibraryHolder.getInstance().getSession().getArtistDao().rx().update(artist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Artist>() {
                    @Override
                    public void onNext(Artist artist) {
                        super.onNext(artist);
                        if (bound != data) {
                            return;
                        }
                        loadCover(artist.getAvatarPath());
                    }
                });
    }

    @Override
    public void setListener(BaseRecyclerAdapter adapter) {
        super.setListener(adapter);
        // The cast requires an ArtistAdapter; any other adapter type throws ClassCastException
        // here.
        this.adapter = (ArtistAdapter) adapter;
    }
}
