/*
 * Feeds a ViewPager with up to three banner pages showing the previous, current and next track of
 * the PlayService queue. Each page view comes from a binding holder, which is stored as the view's
 * tag. destroyItem queues that holder so instantiateItem can reuse it. refreshPageCount sets three
 * pages, or one when there is no current track or the playlist is empty, and then notifies the
 * pager. Because getItemPosition returns POSITION_NONE, every page is rebuilt after that.
 */
package online.melviza.music.player.local.player.mainpage;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.LayoutPlayBannerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.mainpage.holder.MusicItemHolder;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.types.PlayMode;

public class PlayerBannerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Three pages put the current track in the middle at index 1, with one neighbour on each side
     * to swipe to.
     */
    static final int PAGE_COUNT = 3;

    private PlayService playService;
    private BaseRecyclerAdapter.ItemClickListener itemClickListener;
    /**
     * Holders whose views destroyItem removed; instantiateItem takes one from here before
     * inflating a new one.
     */
    private Queue<MusicItemHolder> recycledHolders;

    /**
     * Stays 0 until refreshPageCount first runs, so the pager shows no page before that.
     */
    private int pageCount;

    public PlayerBannerAdapter(PlayService service) {
        playService = service;
        recycledHolders = new ArrayDeque<>();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MusicItemHolder holder = recycledHolders.poll();
        if (holder == null) {
            LayoutPlayBannerBinding binding = LayoutPlayBannerBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            holder = new MusicItemHolder(binding);
        }
        // The tag lets destroyItem get back to the holder from the bare view the pager hands it.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this);
        // page 1 shows the current track, the pages beside it the previous and next ones
        Music music;
        // With a single page, position 0 shows the current track rather than the previous one.
        if (position == 1 || pageCount == 1) {
            music = playService.getCurrentMusic();
        } else if (position > 1) {
            music = getNextMusic();
        } else {
            music = getPreviousMusic();
        }
        holder.bindData(music);
        // The thumb is made visible when there is no track or no service, when the track is not a
        // YouTube one, or when the service is idle.
        holder.setThumbVisible(isUnavailable(music));
        container.addView(holder.itemView);
        return holder.itemView;
    }

    private boolean isUnavailable(Music music) {
        return music == null || playService == null
                || music.getMusicType() != Music.MusicType.YOUTUBE || playService.isIdle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View v = (View) object;
            container.removeView(v);
            MusicItemHolder holder = (MusicItemHolder) v.getTag();
            holder.clear();
            recycledHolders.add(holder);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page stale makes notifyDataSetChanged destroy and rebuild all pages around
        // the new current track.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private Music getNextMusic() {
        if (playService == null) {
            return null;
        }
        // In SINGLE mode the side pages show the same track as the middle page.
        if (playService.getPlayMode() == PlayMode.SINGLE) {
            return playService.getCurrentMusic();
        }
        List<Music> list = playService.getPlayList();
        if (list != null && list.size() > 0) {
            int index = playService.getCurrentIndex();
            // Wraps around: at the last index, or with an index outside the list, the next page
            // shows the first track. With size 4, index 3 gives 0 and index 1 gives 2.
            if (index < 0 || index >= list.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            return list.get(index);
        }
        return null;
    }

    private Music getPreviousMusic() {
        if (playService == null) {
            return null;
        }
        if (playService.getPlayMode() == PlayMode.SINGLE) {
            return playService.getCurrentMusic();
        }
        List<Music> list = playService.getPlayList();
        if (list != null && list.size() > 0) {
            int index = playService.getCurrentIndex();
            // Wraps the other way: index 0 or an out-of-range index shows the last track. With
            // size 4, index 0 gives 3 and index 2 gives 1.
            if (index < 1 || index >= list.size()) {
                index = list.size() - 1;
            } else {
                index--;
            }
            return list.get(index);
        }
        return null;
    }

    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Every page tap is reported as position 1, the current track, whichever page was
            // tapped.
            itemClickListener.onItemClick(v, 1);
        }
    }

    public void refreshPageCount() {
        // Three pages only with a current track and a non-empty playlist; otherwise one page
        // showing the current track, which may be null.
        pageCount = playService != null && playService.getCurrentMusic() != null
                && !playService.getPlayList().isEmpty() ?
                PAGE_COUNT : 1;
        notifyDataSetChanged();
    }
}
