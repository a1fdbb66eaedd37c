/*
 * Binds an inflated fragment_family tree that holds a toolbar, a RecyclerView and two included
 * layouts, each with its own binding. Construction resolves all views and included bindings in one
 * mapBindings pass and registers the included ones as children. From then on, invalidateAll,
 * hasPendingBindings and executeBindings each pass through to both children. A rebind of this
 * binding therefore also rebinds the loading and empty layouts. The layout has no variables, so
 * besides the children the only state is the dirty flag word, guarded by the instance lock.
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
 * Binding for layout/fragment_family.
 */
public class FamilyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table has 5 entries, matching the array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Declares that under the root (index 0) the common_loading_layout and
        // empty_view_no_margin includes go to slots 3 and 4. The parallel arrays must stay aligned
        // by position: name, slot and layout id.
        sIncludes.setIncludes(0,
            new String[] {"common_loading_layout", "empty_view_no_margin"},
            new int[] {3, 4},
            new int[] {R.layout.common_loading_layout, R.layout.empty_view_no_margin});
        sViewsWithIds = new SparseIntArray();
        // The toolbar and recycler ids take slots 1 and 2, after the root and before the two
        // included layouts.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.family_recycler, 2);
    }

    // views
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.support.v7.widget.RecyclerView familyRecycler;
    public final SingleLinearBinding loadingLayout;
    public final NoNetworkTipsBinding emptyView;
    private final android.widget.FrameLayout mboundView0;

    public FamilyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Fills slots 0 to 4 in one walk. Slots 3 and 4 hold the included layouts' bindings, not
        // plain views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.familyRecycler = (android.support.v7.widget.RecyclerView) bindings[2];
        // Slot 3 holds the binding built for common_loading_layout. The cast requires that binding
        // to be a SingleLinearBinding.
        this.loadingLayout = (SingleLinearBinding) bindings[3];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.loadingLayout);
        this.emptyView = (NoNetworkTipsBinding) bindings[4];
        setContainedBinding(this.emptyView);
        // Runs only after both children are set. invalidateAll below calls methods on them, so
        // moving it earlier would hit null fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this binding dirty; hasPendingBindings treats every set bit
            // alike.
            mDirtyFlags = 0x4L;
        }
        // Invalidates both included bindings before scheduling this one, so a full refresh also
        // reaches the loading and empty layouts.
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
        // Pending work in either included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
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

    /**
     * Clears its own flags, then runs each child's pending bindings through executeBindingsOn, so
     * one pass on this binding updates both includes.
     */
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

    public static FamilyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates fragment_family, together with its includes, into the optional
     * parent.
     */
    public static FamilyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FamilyBinding>inflate(inflater, R.layout.fragment_family, root, attachToRoot, bindingComponent);
    }

    public static FamilyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then goes through the tag check in bind.
     */
    public static FamilyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_family, null, false), bindingComponent);
    }

    public static FamilyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root tagged exactly with the fragment_family marker. Any other tag, null
     * included, throws before any child binding is built.
     */
    public static FamilyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_family_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FamilyBinding(bindingComponent, view);
    }
}
