/*
 * Lists music entries for a now-playing queue through BaseQuickAdapter, building each row with a
 * PlayingHolder. The adapter keeps one selected position and a playing flag. setPlayingState
 * stores them, and each bind compares the row's data position with the selection to decide whether
 * that row shows the playing indicator and animates it.
 */
package online.melviza.music.player.local.player.play.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import online.melviza.music.player.local.player.binding.HolderPlayingBinding;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.play.holder.PlayingHolder;

public class PlayingAdapter<T extends MusicEntity> extends BaseQuickAdapter<T, PlayingHolder<T>> {

    private boolean playing;

    private int selectedPosition;

    public PlayingAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected PlayingHolder<T> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createPlayingHolder(parent, viewType);
    }

    protected PlayingHolder<T> createPlayingHolder(ViewGroup parent, int viewType) {
        return new PlayingHolder<>(HolderPlayingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(PlayingHolder<T> helper, T item) {
        bindItem(helper, item);
    }

    protected void bindItem(PlayingHolder<T> holder, T item) {
        holder.setData(item);
        // Header rows shift adapter positions, so they are subtracted before comparing with the
        // data index: with one header, adapter position 3 matches selectedPosition 2.
        boolean showPlayingState = holder.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        holder.updatePlayingState(showPlayingState, playing);
    }

    /**
     * Only stores state; rows pick it up on their next bind, so the caller must refresh the
     * affected rows. Until first called, the selection is 0, so the first row is marked.
     */
    public void setPlayingState(int position, boolean playing) {
        selectedPosition = position;
        this.playing = playing;
    }

}
