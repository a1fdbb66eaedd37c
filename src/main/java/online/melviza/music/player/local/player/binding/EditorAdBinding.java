/*
 * Binds an inflated editor_ad_layout tree whose only exposed view is its RelativeLayout root.
 * There are no id-mapped children and no variables. Each static inflate or bind call ends in the
 * constructor, which fetches the root through mapBindings and marks the binding dirty. The dirty
 * flag word, guarded by the instance lock, is the only state; executeBindings just clears it.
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
 * Binding for layout/editor_ad_layout.
 */
public class EditorAdBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A null id map means mapBindings resolves no descendants by id, and only the root in slot 0
     * is collected.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.RelativeLayout editorAdLayout;

    public EditorAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size is 1 because the root is the sole entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The root itself is published as a public field. The cast requires the layout's root to
        // be a RelativeLayout.
        this.editorAdLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the marker tag that bind checked, before setRootTag attaches the binding to the
        // same view.
        this.editorAdLayout.setTag(null);
        setRootTag(root);
        // Schedules the initial pass, so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    /**
     * Writes one flag bit under the lock, then requests that executeBindings be scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * A nonzero flag word means a pending pass; a fresh instance has all bits set.
     */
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    /**
     * Atomically takes and clears the flags; there is no view to update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards with the default binding component.
     */
    public static EditorAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditorAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EditorAdBinding>inflate(inflater, R.layout.editor_ad_layout, root, attachToRoot, bindingComponent);
    }

    public static EditorAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and not attached, then checks the tag in bind.
     */
    public static EditorAdBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.editor_ad_layout, null, false), bindingComponent);
    }

    public static EditorAdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged exactly with this marker is accepted. A null or foreign tag throws
     * RuntimeException naming the tag.
     */
    public static EditorAdBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/editor_ad_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditorAdBinding(bindingComponent, view);
    }
}
