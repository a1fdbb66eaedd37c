/*
 * Binds the fragment_subscriptions layout: a FrameLayout root, a toolbar and a RecyclerView found
 * by id, and three included layouts whose bindings become child bindings. The static tables tell
 * mapBindings where each piece goes in a six-slot array, and the constructor casts each slot into
 * its field and links each child with setContainedBinding. invalidateAll, hasPendingBindings and
 * executeBindings act first on this binding's own mDirtyFlags and then on the three children in
 * the same order, so a rebind of the screen also reaches the import, empty and loading sections.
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
 * Binding for layout/fragment_subscriptions.
 */
public class SubscriptionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six slots are: index 0 for the root, 1 and 2 for the id-mapped views, and 3 to 5 for
        // the included layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The includes sit directly under view 0, and their names, target slots and layout ids are
        // matched by position. For example, common_loading_layout goes to slot 5, which the
        // constructor casts to SingleLinearBinding.
        sIncludes.setIncludes(0,
            new String[] {"subscriptions_import_layout", "empty_view", "common_loading_layout"},
            new int[] {3, 4, 5},
            new int[] {R.layout.subscriptions_import_layout, R.layout.empty_view, R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        // Views with these ids keep their ids, are matched by them, and land in slots 1 and 2.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.list_video_recycler, 2);
    }

    // views
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.support.v7.widget.RecyclerView listVideoRecycler;
    public final SubscriptionsImportBinding subscriptionsImport;
    public final NoNetworkBinding emptyView;
    public final SingleLinearBinding commonLoading;
    private final android.widget.FrameLayout mboundView0;

    public SubscriptionsBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves three local field slots in the base class.
        super(bindingComponent, root, 3);
        // The array size 6 must cover the highest slot used by either table, which is 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.listVideoRecycler = (android.support.v7.widget.RecyclerView) bindings[2];
        this.subscriptionsImport = (SubscriptionsImportBinding) bindings[3];
        // Linking the child makes this binding its container, so the child's rebind requests go
        // through this binding rather than being scheduled on their own.
        setContainedBinding(this.subscriptionsImport);
        this.emptyView = (NoNetworkBinding) bindings[4];
        setContainedBinding(this.emptyView);
        this.commonLoading = (SingleLinearBinding) bindings[5];
        setContainedBinding(this.commonLoading);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is nonzero, so hasPendingBindings reports true. The children are invalidated
            // before requestRebind so that the coming pass finds their work pending too.
            mDirtyFlags = 0x8L;
        }
        subscriptionsImport.invalidateAll();
        emptyView.invalidateAll();
        commonLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only after this binding's own flags are found clear, and the
        // first child with pending work ends the search.
        if (subscriptionsImport.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        if (commonLoading.hasPendingBindings()) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(subscriptionsImport);
        executeBindingsOn(emptyView);
        executeBindingsOn(commonLoading);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static SubscriptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SubscriptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SubscriptionsBinding>inflate(inflater, R.layout.fragment_subscriptions, root, attachToRoot, bindingComponent);
    }

    public static SubscriptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SubscriptionsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_subscriptions, null, false), bindingComponent);
    }

    public static SubscriptionsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SubscriptionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's root tag, null included, throws before the constructor
        // runs.
        if (!"layout/fragment_subscriptions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubscriptionsBinding(bindingComponent, view);
    }
}
