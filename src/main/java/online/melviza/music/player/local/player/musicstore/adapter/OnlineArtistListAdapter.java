/*
 * Lists CloudArtist entries with OnlineArtistListHolder rows and tracks which row matches the list
 * now playing. onCreateDefViewHolder always builds OnlineArtistListHolder, which lets convert cast
 * the library's holder before giving it the artist. refreshPlayingState compares the stored
 * playing list id with each artist key and redraws the old and new rows with payload 1, so holders
 * can update just their playing state.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.binding.ContentMusicItemBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.musicstore.holder.OnlineArtistListHolder;

public class OnlineArtistListAdapter extends BaseQuickAdapter<CloudArtist, BaseViewHolder> {
    /**
     * Adapter position of the row last marked as playing, or -1 when none is.
     */
    private int selectedPosition = -1;
    /**
     * Only set and read through the accessors; binding in this adapter does not use it.
     */
    protected boolean checkable;

    public OnlineArtistListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudArtist item) {
        // The cast relies on onCreateDefViewHolder building an OnlineArtistListHolder for every
        // view type.
        bindHolder((OnlineArtistListHolder) helper, item);
    }

    protected OnlineArtistListHolder createHolder(ViewGroup parent, int viewType) {
        return new OnlineArtistListHolder(ContentMusicItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    protected void bindHolder(OnlineArtistListHolder holder, CloudArtist item) {
        holder.setData(item);
    }


    public void refreshPlayingState() {
        try {
            if (mData != null && mData.size() > 0) {
                if (selectedPosition != -1) {
                    // The previous row is redrawn first, with payload 1, so it can drop its
                    // highlight before a new one is chosen.
                    notifyItemChanged(selectedPosition, 1);
                }
                final String playingListId = AppPrefs.getPlayingListId();
                // An empty or missing playing id means nothing is playing, so the selection is
                // cleared after the old row was refreshed.
                if (TextUtils.isEmpty(playingListId)) {
                    selectedPosition = -1;
                    return;
                }
                // The first artist whose key equals the playing id wins and null entries are
                // skipped; if none matches, selectedPosition keeps its earlier value.
                for (int i = 0; i < mData.size(); i++) {
                    CloudArtist onlinePlayList = mData.get(i);
                    if (onlinePlayList != null) {
                        String playListId = onlinePlayList.getArtistKey();
                        if (TextUtils.equals(playingListId, playListId)) {
                            selectedPosition = i;
                            notifyItemChanged(selectedPosition, 1);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the refresh is only logged, so the list stays as it was.
            Logger.info("TAG", e.toString());
        }
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
