/*
 * Lists playlists as PlayListHolder2 rows of one view type and marks the one currently playing.
 * refreshPlayingState compares each PlayListData's playing list id with AppPrefs.getPlayingListId.
 * It re-binds the matching row with payload 1, which reaches the holder through
 * bindItemWithPayloads as a payload bind.
 */
package online.melviza.music.player.local.player.onlinemusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemSecondMusicBinding;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.holder.PlayListHolder2;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlinePlayListAdapter extends BaseRecyclerAdapter {
    private final int defaultType = 0;
    /**
     * Position of the row last marked as playing; -1 when none.
     */
    private int playingIndex = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((BaseViewHolder2) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0, so this null branch is not reached through the adapter's
        // own types.
        if (viewType != 0) {
            return null;
        }
        BaseViewHolder2<PlayListData, ItemSecondMusicBinding> holder = new PlayListHolder2(ItemSecondMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItemWithPayloads(BaseViewHolder2 holder, int position, List payloads) {
        super.bindItemWithPayloads(holder, position, payloads);
        // A full bind passes only the entry; a payload bind, such as the 1 sent by
        // refreshPlayingState, passes the payload list with it.
        if (payloads.isEmpty())
            holder.bindData(this.items.get(position));
        else holder.bindDataWithPayloads(this.items.get(position),payloads);
    }

    public void refreshPlayingState() {
        try {
            if (items != null && items.size() > 0) {
                // The old row is re-bound before searching, so it updates even if nothing matches
                // now; when no entry matches, playingIndex keeps pointing at that old row.
                if (playingIndex != -1) {
                    notifyItemChanged(playingIndex, 1);
                }
                String listId = AppPrefs.getPlayingListId();
                if (TextUtils.isEmpty(listId)) {
                    playingIndex = -1;
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    PlayListData data = (PlayListData) items.get(i);
                    // The scan stops at the first matching entry, so one row at most is chosen per
                    // call.
                    if (data != null && TextUtils.equals(data.getPlayingListId(), listId)) {
                        playingIndex = i;
                        notifyItemChanged(i, 1);
                        return;
                    }
                }
            }
        }catch (Exception e){
            // Any exception during the refresh, such as a failed cast, is logged instead of
            // rethrown.
            Logger.info("TAG", e.toString());
        }

    }
}
