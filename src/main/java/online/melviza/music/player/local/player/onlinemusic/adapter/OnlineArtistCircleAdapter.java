/*
 * Shows cloud artists as circle items in a BaseQuickAdapter list. The library's default holder
 * creation is routed to createCircleHolder, and the payload bind goes to bindCircleHolder, which
 * fills each CircleViewHolder from the CloudArtist at that position. convert forwards to the empty
 * convertCircle hook for subclasses.
 */
package online.melviza.music.player.local.player.onlinemusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.melviza.music.player.local.player.binding.CircleItemBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.onlinemusic.holder.CircleViewHolder;

public class OnlineArtistCircleAdapter extends BaseQuickAdapter {
    /**
     * Only stored and reported by this adapter; setting it does not change how items are bound
     * here.
     */
    private boolean multiSelect;

    public OnlineArtistCircleAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertCircle((CircleViewHolder) helper, (CloudArtist) item);
    }

    protected CircleViewHolder createCircleHolder(ViewGroup parent, int viewType) {
        // The binding is inflated without a parent view, so the item root is not attached here and
        // RecyclerView adds it when the row is laid out.
        return new CircleViewHolder(CircleItemBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindCircleHolder((CircleViewHolder) holder, position, payloads);
    }

    protected void convertCircle(CircleViewHolder circleViewHolder, CloudArtist bean) {
        // for subclass override
        // do nothing
    }

    public void bindCircleHolder(CircleViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind from the artist; otherwise the payloads are
        // passed along with the artist.
        if (payloads.isEmpty()) {
            holder.setData((CloudArtist) mData.get(position));
        } else {
            holder.setData((CloudArtist) mData.get(position), payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createCircleHolder(parent, viewType);
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
