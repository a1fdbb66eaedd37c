/*
 * Wraps a list layout built from a NestedRecyclerView (a project widget) and two included layouts,
 * an empty view and a loading view. The constructor fills four slots, registers both child
 * bindings, and invalidates the whole tree. Pending checks and binding passes cascade to the two
 * children. Unlike the similar list bindings, the empty view comes first here, in slot 1, and the
 * loading view comes second, in slot 2.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class OnlineListBinding extends android.databinding.ViewDataBinding {

    /**
     * Four slots: the root, the two includes and the recycler view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes sit under the root in slot 0; the name order puts the empty view in slot 1
        // and the loading layout in slot 2.
        sIncludes.setIncludes(
            0,
            new String[] {"empty_view", "common_loading_layout"},
            new int[] {1, 2},
            new int[] {R.layout.empty_view, R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        // Only the recycler has an id entry, in slot 3; the included roots are placed by the
        // includes table.
        sViewsWithIds.put(R.id.online_recyclerView, 3);
    }
    // views
    public final NoNetworkBinding emptyView;
    public final SingleLinearBinding loadingLayout;
    private final android.widget.FrameLayout rootLayout;
    public final online.melviza.music.player.local.player.widget.NestedRecyclerView onlineRecyclerView;

    public OnlineListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two, one for each included child binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyView = (NoNetworkBinding) bindings[1];
        setContainedBinding(this.emptyView);
        this.loadingLayout = (SingleLinearBinding) bindings[2];
        setContainedBinding(this.loadingLayout);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The cast targets the project's NestedRecyclerView, so the layout must use that class for
        // this id.
        this.onlineRecyclerView = (online.melviza.music.player.local.player.widget.NestedRecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The empty view is invalidated before the loading layout, in the same order as the
        // executeBindings pass below.
        emptyView.invalidateAll();
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any dirty child keeps this method returning true until the pass runs.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(emptyView);
        executeBindingsOn(loadingLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
