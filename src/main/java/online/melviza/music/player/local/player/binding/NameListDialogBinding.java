/*
 * Wraps an inflated bottom menu layout and exposes a name text, a recycler list and a cancel text
 * as final fields. mapBindings fills a four-slot array with the root at slot 0 and the three
 * id-matched views after it. The constructor casts them, clears the root's layout tag and marks
 * itself dirty. It has no variables, observables or includes, so its rebinding pass just resets
 * its flags. Inflation goes either through DataBindingUtil with a parent or through bind with a
 * tag check.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

/**
 * Binding for layout/bottom_menu_dialog.
 */
public class NameListDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots follow this table: tv_name 1, recyclerView 2, btn_cancel 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
    }

    // views
    public final android.widget.TextView tvName;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView btnCancel;
    private final android.widget.LinearLayout mboundView0;

    public NameListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, the root plus three ids; an id not present in the layout leaves its field
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the tag is cleared, the root no longer matches the tag bind expects, so binding the
        // same view twice throws.
        this.mboundView0.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.btnCancel = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The binding has zero local field slots, so bit 0 is the whole-invalidate flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start as all ones, so this reports work until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are reset under the lock, so an invalidation that races the pass still
        // requests another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static NameListDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NameListDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NameListDialogBinding>inflate(inflater, R.layout.bottom_menu_dialog, root, attachToRoot, bindingComponent);
    }

    public static NameListDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NameListDialogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, this inflates the layout detached and then applies the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.bottom_menu_dialog, null, false), bindingComponent);
    }

    public static NameListDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NameListDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for bottom_menu_dialog passes; anything else throws.
        if (!"layout/bottom_menu_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NameListDialogBinding(bindingComponent, view);
    }
}
