/*
 * Binds a layout of a name text above a RecyclerView, with a FrameLayout action container, all
 * under a root LinearLayout. The constructor resolves four slots in one mapBindings pass, clears
 * the root tag, registers the binding on the root and invalidates. That pass only resets the dirty
 * flag because nothing is bound.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class TvNameRecyclerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow this order: tvName at 1, recyclerView at 2, action at 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvName, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.action, 3);
    }
    /**
     * All bits set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout actionContainer;
    private final LinearLayout mboundView0;
    public final RecyclerView recyclerView;
    public final TextView nameText;

    public TvNameRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Four slots: three ids plus the root.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sViewsWithIds);
        this.actionContainer = (FrameLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Frees the root's tag after the lookup.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.nameText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized against the read-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only resets the flags; the text and list get no bound values from here.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
