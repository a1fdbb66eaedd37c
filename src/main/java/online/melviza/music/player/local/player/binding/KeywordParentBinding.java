/*
 * Exposes the pull button, the keyword container, the tag flow layout and the constraint layout
 * root of the keyword parent layout, with no bound data. Callers get an instance from the inflate
 * overloads, which go through DataBindingUtil, or from the constructor given an inflated root. The
 * constructor fills the fields from the mapped array and marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings share one dirty flag, always touched under the instance
 * lock.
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

public class KeywordParentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids map to slots 1 to 3, with slot 0 for the root, so the mapped array has size 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_keyword_container, 1);
        sViewsWithIds.put(R.id.rv_keyword, 2);
        sViewsWithIds.put(R.id.keyword_pull_btn, 3);
    }

    /**
     * This is nonzero while a rebind is pending; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.support.v7.widget.AppCompatImageButton pullButton;
    public final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * The view with id rv_keyword must be the app's TagFlowLayout, or the cast in the constructor
     * throws.
     */
    public final online.melviza.music.player.local.player.widget.TagFlowLayout keywordFlowLayout;
    /**
     * The rv_keyword_container view is mapped to this FrameLayout at slot 1.
     */
    public final android.widget.FrameLayout keywordContainer;

    public static KeywordParentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload passes the default component that was set globally through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static KeywordParentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for item_keyword_parent, and the cast requires
        // that class to be this one.
        return (KeywordParentBinding) DataBindingUtil.inflate(inflater, R.layout.item_keyword_parent, root, attachToRoot,
                bindingComponent);
    }

    public KeywordParentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.pullButton = (android.support.v7.widget.AppCompatImageButton) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then links the root to
        // this binding.
        this.rootLayout.setTag(null);
        this.keywordFlowLayout = (online.melviza.music.player.local.player.widget.TagFlowLayout) bindings[2];
        this.keywordContainer = (android.widget.FrameLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Synchronized so that this write does not race the read-and-clear in executeBindings.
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
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags here ends the pending state. No view is touched, because no
            // variable exists.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False is returned for any id because the layout defines no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 local fields, so there is nothing to observe.
        return false;
    }
}
