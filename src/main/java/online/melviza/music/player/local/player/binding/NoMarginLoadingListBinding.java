/*
 * Wraps a list layout with a RecyclerView and two included layouts, a loading view and an empty
 * view without margins, each driven by its own child binding. The constructor maps four slots,
 * attaches both child bindings, and invalidates itself and both children. Pending-state checks and
 * binding passes also reach both children, so the whole tree updates as one unit.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import online.offline.music.player.free.music.R;

public class NoMarginLoadingListBinding extends android.databinding.ViewDataBinding {

    /**
     * The size of 4 matches the slot count given to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes hang off slot 0, the root, and fill slots 1 (loading) and 2 (empty view
        // without margins).
        sIncludes.setIncludes(
            0,
            new String[] {"common_loading_layout", "empty_view_no_margin"},
            new int[] {1, 2},
            new int[] {R.layout.common_loading_layout, R.layout.empty_view_no_margin});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    public final FrameLayout root;
    public final NoNetworkTipsBinding emptyViewNoMargin;
    public final SingleLinearBinding loadingLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;

    public NoMarginLoadingListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two, one per included child binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        this.emptyViewNoMargin = (NoNetworkTipsBinding) bindings[2];
        setContainedBinding(this.emptyViewNoMargin);
        this.loadingLayout = (SingleLinearBinding) bindings[1];
        setContainedBinding(this.loadingLayout);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        // This is the constructor parameter View, which shadows the field of the same name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Each child is invalidated too, so every part of the tree gets rebound on the next pass.
        loadingLayout.invalidateAll();
        emptyViewNoMargin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any pending child makes the whole binding report pending, even when the own flag is
        // zero.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyViewNoMargin.hasPendingBindings()) {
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
        executeBindingsOn(loadingLayout);
        executeBindingsOn(emptyViewNoMargin);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables to set, so this returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
