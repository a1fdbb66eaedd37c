/*
 * Maps the icon, the text views and the new-indicator views of the menu item layout into fields.
 * The FrameLayout root is held privately. Instances come from the inflate overloads via
 * DataBindingUtil or from the constructor given an inflated root. Construction links the root to
 * this binding and requests a rebind. The single dirty flag is set by invalidateAll and cleared by
 * executeBindings under the instance lock.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class MenuItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five ids take slots 1 to 5 in the order they are put, and slot 0 is the root, so the
     * array size is 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv, 2);
        sViewsWithIds.put(R.id.tvNew, 3);
        sViewsWithIds.put(R.id.ivnew, 4);
        sViewsWithIds.put(R.id.tv_extra, 5);
    }

    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView iconView;
    /**
     * The view with id ivnew maps to slot 4 as this ImageView, while tvNew maps to slot 3 as
     * newText.
     */
    public final android.widget.ImageView newIconView;
    /**
     * The root is private, so callers reach it only through the inherited getRoot.
     */
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView textView;
    public final android.widget.TextView extraText;
    public final android.widget.TextView newText;

    public MenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[1];
        this.newIconView = (ImageView) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then links the root to
        // this binding.
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[2];
        this.extraText = (TextView) bindings[5];
        this.newText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Synchronized against the read-and-clear in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The result is true from construction until executeBindings first runs, and again
            // after each invalidateAll.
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
            // Swapping the flags to 0 under the lock ends the pending state. There are no
            // variables to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This uses the global default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only if DataBindingUtil maps item_menu to this binding class. With
        // attachToRoot true, the new view is also added to root.
        return (MenuItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_menu, root, attachToRoot,
                bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False for every id, since no variable is declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because 0 local fields were passed to super.
        return false;
    }
}
