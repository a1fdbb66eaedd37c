/*
 * Drives a mixed playlist screen where each MultiItemEntity's item type picks one of eight holder
 * kinds: section headers that expand and collapse, system, local, user and online playlists, an
 * add-new row, a YouTube import row and a quick survey. Every holder receives this adapter as its
 * AdapterHost, through which it reads the edit flag and the ViewMode set at construction. The
 * adapter also tracks which row matches the stored playing list id and redraws rows with payload 0
 * when that selection or the recent-play list changes.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.binding.HolderPlayListControllerBinding;
import online.melviza.music.player.local.player.binding.ImportYoutubeHolderBinding;
import online.melviza.music.player.local.player.binding.ItemOnlinePlayListBinding;
import online.melviza.music.player.local.player.binding.ItemPlayListAddNewBinding;
import online.melviza.music.player.local.player.binding.ItemPlayListBinding;
import online.melviza.music.player.local.player.binding.ItemSystemPlayListBinding;
import online.melviza.music.player.local.player.binding.QuickSurveyBinding;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;
import online.melviza.music.player.local.player.musicstore.holder.BasePlayingHolder;
import online.melviza.music.player.local.player.musicstore.holder.ControllerHolder;
import online.melviza.music.player.local.player.musicstore.holder.LocalPlayListHolder;
import online.melviza.music.player.local.player.musicstore.holder.OnlinePlayListHolder;
import online.melviza.music.player.local.player.musicstore.holder.PlayListAddNewHolder;
import online.melviza.music.player.local.player.musicstore.holder.PlayListHolder;
import online.melviza.music.player.local.player.musicstore.holder.QuickSurveyHolder;
import online.melviza.music.player.local.player.musicstore.holder.SystemPlayListHolder;
import online.melviza.music.player.local.player.musicstore.holder.YoutubeImportHolder;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;

public class PlayListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BasePlayingHolder>
        implements AdapterHost {
    /**
     * Read by holders through isEditable; changing it does not redraw rows by itself.
     */
    private boolean editable;
    /**
     * Fixed at construction and exposed to holders through getAdapter.
     */
    private ViewMode mode;
    /**
     * Position last highlighted as the playing list, or -1 before any match.
     */
    private int selectedPosition = -1;

    public PlayListAdapter(ViewMode mode) {
        // Starts with no data list; getItemCount treats a null list as empty.
        super(null);
        this.mode = mode;
    }

    @Override
    protected BasePlayingHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Replaces the library's default holder creation with createHolder, which picks the holder
        // from the view type.
        return createHolder(parent, viewType);
    }

    @Override
    protected void convert(BasePlayingHolder helper, MultiItemEntity item) {
        bindHolder(helper, item);
    }

    protected BasePlayingHolder createHolder(ViewGroup parent, int viewType) {
        // View types map to holders: -5 survey, -4 local playlist, -3 YouTube import, -2 section
        // header, -1 add-new, 0 system playlist, 2 online playlist; 1 and any unknown type fall
        // back to PlayListHolder. Types -4 and 0 share ItemSystemPlayListBinding but use different
        // holders.
        switch (viewType) {
            case -5:
                return new QuickSurveyHolder(QuickSurveyBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case -4:
                return new LocalPlayListHolder(ItemSystemPlayListBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case -3:
                return new YoutubeImportHolder(ImportYoutubeHolderBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case -2:
                return new ControllerHolder(HolderPlayListControllerBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case -1:
                return new PlayListAddNewHolder(ItemPlayListAddNewBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case 0:
                return new SystemPlayListHolder(ItemSystemPlayListBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case 2:
                return new OnlinePlayListHolder(ItemOnlinePlayListBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
            case 1:
            default:
                return new PlayListHolder(ItemPlayListBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), this);
        }
    }

    protected void bindHolder(BasePlayingHolder holder, MultiItemEntity item) {
        holder.setData(item);
        // Only header rows of type -2 get a click handler, and the cast assumes each item of that
        // type is a SectionHeaderItem.
        if (holder.getItemViewType() == -2) {
            final SectionHeaderItem header = (SectionHeaderItem) item;
            final BasePlayingHolder playingHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time because rows shift after an expand or
                    // collapse; a value outside the data range, such as -1, is ignored.
                    int pos = playingHolder.getAdapterPosition();
                    if (pos < 0 || pos >= mData.size()) {
                        return;
                    }
                    // Expanded state lives on the header item, so the toggle follows the data
                    // rather than the recycled holder.
                    if (header.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Finds the first PlayList of type RECENT_PLAY, resets its stored track tables and redraws
     * only that row with payload 0; later matches are not touched and an empty list does nothing.
     */
    public void resetRecentPlay() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                MultiItemEntity entity = mData.get(i);
                if (entity instanceof PlayList) {
                    final PlayList playList = (PlayList) entity;
                    PlayList.PlayListType type = playList.getPlayListType();
                    if (type != null && type == PlayList.PlayListType.RECENT_PLAY) {
                        playList.resetPlayMusicTables();
                        notifyItemChanged(i, 0);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Moves the playing highlight to the row whose id matches the stored playing list id.
     */
    public void refreshSelection() {
        try {
            if (mData != null && mData.size() > 0) {
                if (selectedPosition != -1) {
                    // The old row is redrawn first so it can clear its highlight before the new
                    // match is found.
                    notifyItemChanged(selectedPosition, 0);
                }
                final String playingListId = AppPrefs.getPlayingListId();
                for (int i = 0; i < getItemCount(); i++) {
                    MultiItemEntity multiItemEntity = mData.get(i);
                    String playListId;
                    // Local playlist rows of type -4 use the fixed LOCAL_PLAY_LIST_ID, IPlayList
                    // items give their own id, and anything else gets null.
                    if (multiItemEntity.getItemType() == -4) {
                        playListId = "LOCAL_PLAY_LIST_ID";
                    } else if (multiItemEntity instanceof IPlayList) {
                        IPlayList iPlayList = (IPlayList) multiItemEntity;
                        playListId = iPlayList.getPlayingListId();
                    } else {
                        playListId = null;
                    }
                    // TextUtils.equals treats two nulls as equal, so with no stored id the first
                    // row whose id resolves to null takes the highlight; if no row matches,
                    // selectedPosition keeps its old value.
                    if (TextUtils.equals(playingListId, playListId)) {
                        selectedPosition = i;
                        notifyItemChanged(i, 0);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so a failing item ends the refresh without breaking the
            // list.
            Logger.info("TAG", e.toString());
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public ViewMode getAdapter() {
        return mode;
    }

    public enum ViewMode {
        LIST, SELECT
    }
}
