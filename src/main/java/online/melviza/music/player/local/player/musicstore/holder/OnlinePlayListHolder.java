/*
 * Binds an online play-list row: cover and name, a track count that is reused or fetched again, a
 * YouTube marker, a menu button set up for the view mode, and the playing animation. Name and
 * count are disabled while the device is offline. A fetched count is written back into the bound
 * item, so later binds can reuse it until it is a day old.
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

import free.music.offline.business.observer.BaseObserver;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemOnlinePlayListBinding;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;
import online.melviza.music.player.local.player.search.interactor.OnlinePlayListSource;
import online.melviza.music.player.local.player.search.interactor.OnlinePlayListSourceImpl;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class OnlinePlayListHolder extends BasePlayingHolder<OnlinePlayList, ItemOnlinePlayListBinding> {
    /**
     * Created on the first fetch and reused by later binds of this holder.
     */
    private OnlinePlayListSource musicCountLoader;

    public OnlinePlayListHolder(ItemOnlinePlayListBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(OnlinePlayList item) {
        super.setData(item);
        boolean playing = TextUtils.equals(AppPrefs.getPlayingListId(),
                item.getPlayingListId());

        // The unloaded_img resource fills in both while the cover loads and when it fails.
        Glide.with(context).load(item.getDisPlayCover())
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().centerCrop().error(R.mipmap.unloaded_img).placeholder(R.mipmap.unloaded_img))
                .into(binding.ivCover);

        binding.tvName.setText(item.getDisPlayName());

        binding.tvCount.setVisibility(View.VISIBLE);
        // refresh Online musics count and update
        refreshMusicCount(item);
        updateEnabled(context);

        // Both YouTube and imported YouTube lists get a 14 by 10 dp logo after the name. Other
        // types clear it, because a recycled row could still carry the logo from its previous
        // item.
        if (item.getPlayListType() == OnlinePlayList.OnlinePlayListType.YOUTUBE
                || item.getPlayListType() == OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT) {
            Drawable drawableRight = binding.tvName.getContext().getResources().getDrawable(R.drawable.youtube_logo_samll);
            drawableRight.setBounds(0, 0, ScreenMetrics.dpToPx(14.0F), ScreenMetrics.dpToPx(10.0F));
            binding.tvName.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            binding.tvName.setCompoundDrawables(null, null, null, null);
        }

        binding.ivPlayListMenu.setVisibility(View.VISIBLE);
        // In SELECT mode the menu stays visible but does nothing: its click listener is removed,
        // it is not clickable, and its background is transparent.
        if (adapter.getAdapter() == PlayListAdapter.ViewMode.SELECT) {
            binding.ivPlayListMenu.setOnClickListener(null);
            binding.ivPlayListMenu.setClickable(false);
            binding.ivPlayListMenu.setBackgroundColor(0x0);
        } else {
            addOnClickListener(binding.ivPlayListMenu.getId());
        }
        // playing animation
        binding.ivAnim.setImageResource(R.drawable.playing_anim);
        binding.ivAnim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        AnimationDrawable drawable = (AnimationDrawable) binding.ivAnim.getDrawable();
        // The animation follows the host's editable flag, not whether this row is the playing one.
        if (adapter.isEditable()) {
            drawable.start();
        } else {
            drawable.stop();
        }
        // The image level is the view mode's ordinal, so the menu drawable can change with the
        // mode.
        binding.ivPlayListMenu.setImageLevel(adapter.getAdapter().ordinal());
    }

    private void refreshMusicCount(OnlinePlayList item) {
        int count = item.getMusicCount();
        long timestamp = item.getUpdateTime();
        // Fetches again when the count is unknown (-1) or the update time is at least 86,400,000
        // ms (24 hours) from now in either direction. For example, a list updated 25 hours ago is
        // fetched again, while one updated 2 hours ago shows its stored count.
        if (count == -1 || Math.abs(System.currentTimeMillis() - timestamp) >= 24 * 60 * 60 * 1000) {
            // Clears the count so the previous item's number is not shown while loading.
            binding.tvCount.setText("");
            if (musicCountLoader == null) {
                musicCountLoader = new OnlinePlayListSourceImpl();
            }
            musicCountLoader
                    .fetchDetail(item)
                    .subscribe(new BaseObserver<OnlinePlayList>() {
                        @Override
                        public void onNext(OnlinePlayList onlinePlayList) {
                            super.onNext(onlinePlayList);
                            // A recycled holder may now be bound to another list, so only a result
                            // equal to the current data updates the item and the text.
                            if (data.equals(onlinePlayList)) {
                                int count = onlinePlayList.getMusicCount();
                                data.setMusicCount(count);
                                binding.tvCount.setText(context.getString(R.string.play_list_count, count));
                            }
                        }
                    });
        } else {
            // A fresh stored count is shown at once with no network call.
            binding.tvCount.setText(context.getString(R.string.play_list_count, count));
        }
    }

    private void updateEnabled(Context context) {
        // Name and count are enabled exactly when NetworkUtils reports a connection.
        if (!NetworkUtils.isConnected(this.context)) {
            binding.tvName.setEnabled(false);
            binding.tvCount.setEnabled(false);
        } else {
            binding.tvName.setEnabled(true);
            binding.tvCount.setEnabled(true);
        }
    }
}
