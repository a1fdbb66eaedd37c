/*
 * Wraps a layout whose root is itself a single TextView, exposing it as textView. The inflate
 * overloads go through DataBindingUtil for item_flow, which creates this class. The constructor
 * maps the single root and schedules a first rebind, and executeBindings only resets the dirty
 * flag.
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

public class FlowItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No child view needs an id lookup because the only view is the root, so this map is null.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * invalidateAll replaces this all-bits start value with 1 during construction.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.TextView textView;

    public FlowItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array size of 1 holds just the root, at slot 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (android.widget.TextView) bindings[0];
        // Here the root and the exposed field are the same view, so clearing its layout tag also
        // clears it on textView.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The write is synchronized against the read-and-clear in executeBindings.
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
            // After this zeroing, hasPendingBindings reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FlowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This delegates with the globally set default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FlowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast succeeds only if the binding registered for item_flow is this class. When
        // attachToRoot is true, the new view is also added to root.
        return (FlowItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_flow, root, attachToRoot,
                bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
