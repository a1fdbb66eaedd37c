/*
 * Wraps an inflated artist-list layout that holds a recycler, a progress bar and an included
 * empty-state layout, and hands out those views as final fields. The static tables tell
 * mapBindings where each view lands in a four-slot array. The constructor casts those slots into
 * fields, links the included binding, tags the root and marks everything dirty. This layout has no
 * variables or expressions of its own, so a rebinding pass only clears the dirty bits and forwards
 * the pass to the included binding. Both inflate paths end in the constructor; the parentless one
 * goes through the tag check in bind.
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
 * Binding for layout/fragment_artist.
 */
public class LoadingRecyclerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the four binding slots; the include is a child of the root in slot 0, and its
        // binding goes to slot 2 as the layout named empty_view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"empty_view"},
            new int[] {2},
            new int[] {R.layout.empty_view});
        // Views found by id land in slots 1 and 3, which leaves slot 0 for the root and slot 2 for
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.loading_bar, 3);
    }

    // views
    public final android.support.v7.widget.RecyclerView recycler;
    public final NoNetworkBinding includedLayout;
    public final android.widget.ProgressBar loadingBar;
    private final android.widget.FrameLayout mboundView0;

    public LoadingRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Walks the inflated tree once and fills a four-element array by slot; a view or include
        // absent from the tree leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag string on the root, so a later bind on the same view fails its tag
        // check instead of building a second binding.
        this.mboundView0.setTag(null);
        this.recycler = (android.support.v7.widget.RecyclerView) bindings[1];
        this.includedLayout = (NoNetworkBinding) bindings[2];
        // Links the included binding to this one so that its rebinds are driven from here.
        setContainedBinding(this.includedLayout);
        this.loadingBar = (android.widget.ProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value is 0x2 rather than the 0x1 used by bindings built with zero local field
            // slots, because this one passed one slot to the superclass.
            mDirtyFlags = 0x2L;
        }
        // Pushes the full invalidate down, because hasPendingBindings and executeBindings both
        // consult the included binding.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, so a caller waiting on this
        // binding also waits for the include.
        if (includedLayout.hasPendingBindings()) {
            return true;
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
        // Flags are read and zeroed under the lock, so an invalidation that lands during the pass
        // sets them again and requests another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static LoadingRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoadingRecyclerBinding>inflate(inflater, R.layout.fragment_artist, root, attachToRoot, bindingComponent);
    }

    public static LoadingRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingRecyclerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_artist, null, false), bindingComponent);
    }

    public static LoadingRecyclerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingRecyclerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag for fragment_artist; any other view, or one already bound by
        // this class, throws here.
        if (!"layout/fragment_artist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingRecyclerBinding(bindingComponent, view);
    }
}
