/*
 * Holds the views of a row whose root is a DragLockView: a main content frame, left and right
 * images, and open and remove labels. The id table assigns indices 1 to 5, and the constructor
 * reads a 6-slot array built by the base class, casting each slot to the type its field declares.
 * No variables are bound. The dirty mask goes from 0x1 on construction to 0 on executeBindings(),
 * with no view writes.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.DragLockView;

public class SwipeItemBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 1);
        // The left and right ids come from the design support library's R class; the other ids
        // come from the app's R.
        sViewsWithIds.put(android.support.design.R.id.left, 2);
        sViewsWithIds.put(android.support.design.R.id.right, 3);
        sViewsWithIds.put(R.id.open_tv, 4);
        sViewsWithIds.put(R.id.remove_tv, 5);
    }
    // views
    public final ImageView leftView;
    public final FrameLayout mainLayout;
    public final TextView openTv;
    public final TextView removeTv;
    public final ImageView rightView;
    public final DragLockView rootLayout;

    public SwipeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 6 is the root at 0 plus ids 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.leftView = (ImageView) bindings[2];
        this.mainLayout = (FrameLayout) bindings[1];
        this.openTv = (TextView) bindings[4];
        this.removeTv = (TextView) bindings[5];
        this.rightView = (ImageView) bindings[3];
        // The layout's root must be a DragLockView, or this cast fails during construction.
        this.rootLayout = (DragLockView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Each call replaces the whole mask with 0x1, then calls requestRebind() once the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true only while the mask is nonzero.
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
