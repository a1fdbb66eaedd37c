/*
 * Binds the common_loading_layout view tree, in which only the root LinearLayout is mapped, and
 * exposes that root under nine public field names. The static inflate overloads either pass the
 * layout id to DataBindingUtil or inflate the layout detached and hand the result to bind, which
 * checks the root's layout tag before constructing the binding. The constructor collects the root
 * through mapBindings, clears its tag and marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings then share the one mDirtyFlags field under the object's
 * lock, and since the layout has no variables a rebind only resets that flag.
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
 * Binding for layout/common_loading_layout.
 * Callers read some views of this layout under more than one name; every such name is a
 * field here and refers to the same view as the first field of its group.
 */
public class SingleLinearBinding extends ViewDataBinding {

    /**
     * With both tables null, mapBindings looks up no included layouts and no views by id, so it
     * collects only the tagged root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.LinearLayout loadingLayout;
    /**
     * Each alias holds the same object as loadingLayout, so a change made through any one of them,
     * such as visibility, is seen through all the others.
     */
    public final android.widget.LinearLayout content;
    public final android.widget.LinearLayout progressView;
    public final android.widget.LinearLayout loadingView;
    public final android.widget.LinearLayout loadingIndicator;
    public final android.widget.LinearLayout progressLayout;
    public final android.widget.LinearLayout loadingContainer;
    public final android.widget.LinearLayout progress;
    public final android.widget.LinearLayout progressBar;

    public SingleLinearBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has a single slot, and index 0 receives the root view that carries this
        // layout's tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.loadingLayout = (android.widget.LinearLayout) bindings[0];
        // After the tag is cleared, a second call to this class's bind on the same view no longer
        // finds the expected tag and throws.
        this.loadingLayout.setTag(null);
        this.content = this.loadingLayout;
        this.progressView = this.loadingLayout;
        this.loadingView = this.loadingLayout;
        this.loadingIndicator = this.loadingLayout;
        this.progressLayout = this.loadingLayout;
        this.loadingContainer = this.loadingLayout;
        this.progress = this.loadingLayout;
        this.progressBar = this.loadingLayout;
        setRootTag(root);
        // This runs after the field initializer has set the flags to all ones, so it replaces that
        // value with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, and only executeBindings sets the flags back to
            // zero.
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
        // The flags are read and cleared under the lock, so a concurrent invalidateAll either
        // lands before the read or leaves a nonzero value for the next pass. No expressions
        // follow.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static SingleLinearBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SingleLinearBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SingleLinearBinding>inflate(inflater, R.layout.common_loading_layout, root, attachToRoot, bindingComponent);
    }

    public static SingleLinearBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SingleLinearBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the view unattached, and bind then verifies that the
        // new root carries this layout's tag.
        return bind(inflater.inflate(R.layout.common_loading_layout, null, false), bindingComponent);
    }

    public static SingleLinearBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SingleLinearBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal comes first, so a null tag fails the check and throws rather than
        // dereferencing null. A view from any other layout also throws, and the message shows the
        // tag it actually had.
        if (!"layout/common_loading_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleLinearBinding(bindingComponent, view);
    }
}
