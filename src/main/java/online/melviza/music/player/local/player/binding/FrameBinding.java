/*
 * Binds a layout whose only bound view is its root FrameLayout, so mapBindings fills a single slot
 * and no ids are looked up. The remaining methods just manage the dirty flag, which
 * executeBindings clears without touching the view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class FrameBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null map means no views are looked up by id; only the tagged root is collected, at
        // slot 0.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;

    public FrameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // The array has size 1, so slot 0 is read directly from the call instead of being kept in
        // a local.
        this.mboundView0 = (FrameLayout) mapBindings(bindingComponent, root, 1, includes, sViewsWithIds)[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized against the read-and-clear in executeBindings.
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
            // Only resets the flags; there is nothing to write to the frame.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
