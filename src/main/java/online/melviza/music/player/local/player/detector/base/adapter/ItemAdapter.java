package online.melviza.music.player.local.player.detector.base.adapter;

import online.melviza.music.player.local.player.detector.base.ItemHolder;

/**
 * Holds one item and binds it across getCount() positions.
 */
public abstract class ItemAdapter<T> {
    public T item;

    public ItemAdapter(T item) {
        this.item = item;
    }

    public abstract int getCount();
    public abstract void bind(int position, ItemHolder.ViewHolder holder, T item);
}
