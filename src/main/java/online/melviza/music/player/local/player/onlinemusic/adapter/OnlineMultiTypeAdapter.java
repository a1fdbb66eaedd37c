/*
 * Drives the sectioned online music home list from a list of category entries. getItemCount adds
 * one row once there are at least two entries. getItemViewType picks one of five holder kinds from
 * the row position and the entry's style, and bindItemWithPayloads maps rows back to entries.
 * refreshPlayingState finds the entry holding the playlist AppPrefs reports as playing. It
 * re-binds that row with payload 1, after re-binding the previously marked row.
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
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDailyBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineMusicSectionHolder;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineTypeGridHolder;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineTypeHolder;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlineMultiTypeAdapter extends BaseRecyclerAdapter {
    private final int typeOne = 1;
    private final int typeTwo = 3;
    private final int typeThree = 1;
    private OnlineMusicSectionHolder.OnSectionItemClickListener listener;
    /**
     * Row, not entry index, last marked as playing; -1 when none.
     */
    private int playingIndex = -1;
    private boolean initialized = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((BaseViewHolder2) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    // row 0 shows items[0], row 1 the daily list, row 3 the artists, other rows items[position - 1]
    @Override
    public int getItemViewType(int position) {
        // Row 1 is always type 4 and row 3 always type 5, whatever the style. Row 2 is type 2 when
        // items[1] has style 1 and type 3 otherwise. Every other row is type 2 for style 1 and
        // type 1 otherwise, including rows past the end of the list.
        switch (position) {
            case 3:
                return 5;
            case 0:
                if (((OnlineMusicBean.OnlineTypeData) items.get(0)).getStyle() == 1) {
                    return 2;
                }
                return 1;
            case 1:
                return 4;
            default:
                if (position - 1 >= items.size()) {
                    return 1;
                }
                if (((OnlineMusicBean.OnlineTypeData) items.get(position - 1)).getStyle()
                        == 1) {
                    return 2;
                }
                if (position == 2) {
                    return 3;
                }
                return 1;
        }
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        // Types 1 and 2 build the same unflagged grid holder and type 3 the flagged one, with
        // unknown types falling back to type 1. Only the type-4 section holder receives the
        // external listener, captured at creation, while every holder gets this adapter through
        // setListener.
        switch (viewType) {
            case 2:
                holder = new OnlineTypeGridHolder(ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext())), false);
                break;
            case 3:
                holder = new OnlineTypeGridHolder(ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext())), true);
                break;
            case 4:
                OnlineMusicSectionHolder dispatcher = new OnlineMusicSectionHolder(ItemOnlineMusicDailyBinding.inflate(LayoutInflater.from(parent.getContext())));
                holder = dispatcher;
                dispatcher.setSectionListener(this.listener);
                break;
            case 5:
                holder = new OnlineTypeHolder(ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case 1:
            default:
                holder = new OnlineTypeGridHolder(ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext())), false);
                break;
        }
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        super.bindItem(holder, position);
    }

    @Override
    public void bindItemWithPayloads(BaseViewHolder2 holder, int position, List payloads) {
        super.bindItemWithPayloads(holder, position, payloads);
        // Payload binds come from refreshPlayingState's notifyItemChanged(row, 1). Row 1 ignores
        // payloads and always rebinds items[1] in full. Later rows read items[position - 1], so
        // with 4 entries the 5 rows bind entries 0, 1, 1, 2 and 3.
        if (this.items != null && this.items.size() > 0) {
            int size = this.items.size();
            switch (position) {
                case 0:
                    if (payloads.isEmpty())
                        holder.bindData(this.items.get(position));
                    else holder.bindDataWithPayloads(this.items.get(position),payloads);
                    break;
                case 1:
                    if (position < this.items.size()){
                        holder.bindData(this.items.get(position));
                    }
                    break;
                default:
                    int tempPosition = position - 1;
                    if (tempPosition < size){
                        if (payloads.isEmpty())
                        holder.bindData(this.items.get(tempPosition));
                        else holder.bindDataWithPayloads(this.items.get(tempPosition),payloads);
                    }
                    break;
            }
        }
    }

    public void refreshPlayingState() {
        try {
            if (items != null && items.size() > 0) {
                if (playingIndex != -1) {
                    // The old row is re-bound with payload 1 before the search, so it refreshes
                    // even when nothing matches now; with no playing list id the mark is cleared.
                    notifyItemChanged(playingIndex, 1);
                }
                String listId = AppPrefs.getPlayingListId();
                if (TextUtils.isEmpty(listId)) {
                    playingIndex = -1;
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    // Entry 2 is not scanned for playlists. Any playing id starting with
                    // "ONLINE_ARTIST_" marks row 3, the row that binds entry 2.
                    if (i == 2) {
                        if (listId.startsWith("ONLINE_ARTIST_")) {
                            playingIndex = 3;
                            notifyItemChanged(3, 1);
                        }
                    } else {
                        OnlineMusicBean.OnlineTypeData data = (OnlineMusicBean.OnlineTypeData) items.get(i);
                        if (data != null && data.getContents() != null) {
                            for (int j = 0; j < data.getContents().size(); j++) {
                                OnlineSecondType second = (OnlineSecondType) data.getContents().get(j);
                                if (second != null && second.getPlayListData() != null) {
                                    for (int k = 0; k < second.getPlayListData().size(); k++) {
                                        PlayListData childData = (PlayListData) second.getPlayListData().get(k);
                                        if (childData != null && TextUtils.equals(childData.getPlayingListId(), listId)) {
                                            // Entry index maps to row as in bindItemWithPayloads:
                                            // entry 0 is row 0 and entry i ≥ 1 is row i + 1, e.g.
                                            // entry 3 becomes row 4.
                                            if (i < 1) {
                                                playingIndex = i;
                                                notifyItemChanged(i, 1);
                                            } else {
                                                playingIndex = i + 1;
                                                notifyItemChanged(i + 1, 1);
                                            }
                                            // break leaves only the innermost loop. Scanning
                                            // continues across later sections and entries, each
                                            // match is notified, and the last match decides
                                            // playingIndex.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception in the scan, such as a failed cast on an unexpected entry type, is
            // logged and ends the refresh without rethrowing.
            Logger.info("TAG", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Zero or one entry gives that many rows. From two entries on, one extra row matches the
        // shift in bindItemWithPayloads where entry i ≥ 1 sits at row i + 1, so 3 entries give 4
        // rows.
        if (this.items == null || this.items.size() == 0) {
            return 0;
        }
        if (this.items.size() == 1) {
            return this.items.size();
        }
        return this.items.size() + 1;
    }

    /**
     * Must be set before the section row's holder is created, since createItemHolder copies it at
     * that moment.
     */
    public void setListener(OnlineMusicSectionHolder.OnSectionItemClickListener listener) {
        this.listener = listener;
    }
}
