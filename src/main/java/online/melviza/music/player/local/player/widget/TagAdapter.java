/*
 * Base adapter that supplies tag views to a FlowLayout from a list of data items. Subclasses
 * implement getView. getCount and getItem read the list, isSelectable returns false unless
 * overridden, and onSelected and onUnselected only log.
 */
package online.melviza.music.player.local.player.widget;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {

    interface SelectionListener {

    }

    private SelectionListener selectListener;

    void setOnSelectedListener(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 已经被选中的Item的position
     */
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();

    @Deprecated
    HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    private List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * 是否可以被选择。
     * 子类可以根据各种情况转态控制是否点击有效。
     */
    public boolean isSelectable(int position, T t) {
        return false;
    }

    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // There is no null or range check here. With a null list, or a position outside
        // 0..getCount()-1, this call throws, so callers should stay within getCount.
        return data.get(position);
    }

    public void onSelected(int position, View view) {
        Log.d("TagAdapter", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("TagAdapter", "unSelected " + position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

}
