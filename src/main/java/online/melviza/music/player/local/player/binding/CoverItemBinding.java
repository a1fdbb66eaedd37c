/*
 * Gives typed references to a cover image, a title and a menu button inside a constraint layout
 * root, with no bound data. The constructor maps the views from the root into fields by slot,
 * links the root to this binding and marks it dirty. From there the dirty flag moves from
 * invalidateAll through hasPendingBindings to executeBindings, which clears it under the instance
 * lock.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class CoverItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots 1 to 3. Slot 0 holds the root, which gives an array
     * size of 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_menu, 3);
    }

    /**
     * This is nonzero while a rebind is pending. invalidateAll sets it to 1 during construction.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView coverView;
    /**
     * The menu view sits at slot 3, so the layout element with id iv_menu must be an ImageButton.
     */
    public final android.widget.ImageButton menuButton;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView titleText;

    public CoverItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverView = (android.widget.ImageView) bindings[1];
        this.menuButton = (android.widget.ImageButton) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped.
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs this write with the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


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
            // Taking and zeroing the flags under the lock makes hasPendingBindings return false
            // afterwards. Nothing is pushed to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields given to super, no observed field exists and no change is handled.
        return false;
    }
}
