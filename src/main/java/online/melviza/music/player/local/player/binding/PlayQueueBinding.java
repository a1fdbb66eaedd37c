/*
 * Collects the views of a play queue screen under a LinearLayout root: a content frame, a toolbar,
 * a playing label, shuffle, add-to-list and clear icons, a RecyclerView and an empty view. The
 * constructor gets a 9-slot array from the base class and casts slot 0 to the root and slots 1 to
 * 8 to the public fields. The binding holds no variables. Its dirty mask is set by invalidateAll()
 * and cleared by executeBindings(), with no view updates.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class PlayQueueBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_playing, 3);
        sViewsWithIds.put(R.id.iv_shuffle, 4);
        sViewsWithIds.put(R.id.iv_add_list, 5);
        sViewsWithIds.put(R.id.iv_clear, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.empty_view, 8);
    }
    // views
    public final FrameLayout content;
    public final LinearLayout emptyView;
    public final ImageView ivAddList;
    public final ImageView ivClear;
    public final ImageView ivShuffle;
    /**
     * Private, so callers reach the root through getRoot() instead.
     */
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout toolbar;
    public final TextView tvPlaying;

    public PlayQueueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 9 is the root plus the eight table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.content = (FrameLayout) bindings[1];
        // Both emptyView and recyclerView are exposed, and this class sets no visibility, so the
        // caller decides which one shows.
        this.emptyView = (LinearLayout) bindings[8];
        this.ivAddList = (ImageView) bindings[5];
        this.ivClear = (ImageView) bindings[6];
        this.ivShuffle = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[7];
        this.toolbar = (LinearLayout) bindings[2];
        this.tvPlaying = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings() clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns false for every variable id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
