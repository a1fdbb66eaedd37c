package online.melviza.music.player.local.player.detector.base.adapter;

import online.melviza.music.player.local.player.detector.base.RecyclerAdapter;

/**
 * One row of a RecyclerAdapter: the item, its row layout and how the row shows it.
 */
public abstract class ItemAdapter<T> {
    public T item;

    public ItemAdapter(T item) {
        this.item = item;
    }

    public abstract int getLayoutId();
    public abstract void bind(int position, RecyclerAdapter.ViewHolder holder, T item);
}
