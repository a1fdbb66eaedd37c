/*
 * Wraps a layout that has a play-all row, a bar with a text and a download icon, a RecyclerView,
 * and a container that holds two included layouts (loading and empty view). The constructor maps
 * eight slots and attaches both child bindings. It clears the tags of the root and of the include
 * container, then invalidates itself and the children. Pending checks and binding passes cascade
 * to both children, so they refresh with the parent.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class PlayAllListBinding extends android.databinding.ViewDataBinding {

    /**
     * Eight slots: the root, the include container, two included bindings and four id-mapped
     * views.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new android.databinding.ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The includes sit under slot 1, the FrameLayout container, not under the root, and they
        // take slots 2 (loading) and 3 (empty view).
        sIncludes.setIncludes(
            1,
            new String[] {"common_loading_layout", "empty_view"},
            new int[] {2, 3},
            new int[] {R.layout.common_loading_layout, R.layout.empty_view});
        // Ids start at slot 4, because slots 0 to 3 are taken by the root, the container and the
        // two includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_all, 4);
        // The floating_bar id resolves to the TextView field floatingBarText, while the
        // FrameLayout field floatingBarLayout is slot 1.
        sViewsWithIds.put(R.id.floating_bar, 5);
        sViewsWithIds.put(R.id.floating_download, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    public final NoNetworkBinding emptyView;
    public final android.widget.TextView floatingBarText;
    public final android.widget.ImageView floatingDownload;
    public final SingleLinearBinding loadingLayout;
    public final android.widget.LinearLayout playAll;
    public final android.support.v7.widget.RecyclerView recyclerView;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.FrameLayout floatingBarLayout;

    public PlayAllListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two, one per included child binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyView = (NoNetworkBinding) bindings[3];
        setContainedBinding(this.emptyView);
        this.floatingBarText = (android.widget.TextView) bindings[5];
        this.floatingDownload = (android.widget.ImageView) bindings[6];
        this.loadingLayout = (SingleLinearBinding) bindings[2];
        setContainedBinding(this.loadingLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root and the include container both have their plain tags cleared after mapping.
        this.rootLayout.setTag(null);
        this.floatingBarLayout = (android.widget.FrameLayout) bindings[1];
        this.floatingBarLayout.setTag(null);
        this.playAll = (android.widget.LinearLayout) bindings[4];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Both children are flagged as well, so the next pass rebinds the whole tree.
        loadingLayout.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if the own flag or either child is dirty; false needs all three to be
        // clear.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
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
        executeBindingsOn(emptyView);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false, since this layout exposes no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
