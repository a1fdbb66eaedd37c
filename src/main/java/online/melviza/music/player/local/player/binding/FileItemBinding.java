/*
 * Maps the views of a file row (cover image, title, file size text and menu button under a
 * constraint layout root) into public fields. No data variables are involved. Construction runs
 * mapBindings, clears the root's layout tag, links the root to this binding and requests a rebind.
 * The only state is the dirty flag, which invalidateAll sets and executeBindings clears, both
 * under the instance lock.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class FileItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from the four view ids below, and slot 0 is the root, so mapBindings is
     * given 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_file_size, 3);
        sViewsWithIds.put(R.id.iv_menu, 4);
    }

    /**
     * This starts with all bits set and is replaced by 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView coverView;
    public final android.widget.ImageButton menuButton;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView fileSizeText;
    public final android.widget.TextView titleText;

    public FileItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverView = (android.widget.ImageView) bindings[1];
        // The menu button is at slot 4 and the size text at slot 3, following the order of the
        // puts in the static block.
        this.menuButton = (android.widget.ImageButton) bindings[4];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The layout tag on the root is no longer needed after mapping, so it is cleared before
        // setRootTag.
        this.rootLayout.setTag(null);
        this.fileSizeText = (android.widget.TextView) bindings[3];
        this.titleText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against the concurrent read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, whether it comes from the initial state or from a
            // later invalidateAll.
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
            // The flags are moved out and zeroed under the lock. There is no variable whose value
            // could be applied to a view.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This returns false for every variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
