/*
 * Gives callers typed fields for the views of the common_recycler layout: a FrameLayout root
 * holding a RecyclerView, a LinearLayout and three TextViews. The static inflate and bind methods
 * either build that tree or check an existing one by its tag. The constructor then fills every
 * field from a single walk of the hierarchy. The layout has no variables, so the rebind cycle of
 * invalidateAll, hasPendingBindings and executeBindings only sets and clears a dirty flag and
 * never changes a view.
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
 * Binding for layout/common_recycler.
 */
public class RingtoneBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * these five ids take slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_recycler, 1);
        sViewsWithIds.put(R.id.ring_empty_view, 2);
        sViewsWithIds.put(R.id.ring_rescan, 3);
        sViewsWithIds.put(R.id.ring_empty_dl_btn, 4);
        sViewsWithIds.put(R.id.dl_btn, 5);
    }

    // views
    public final android.support.v7.widget.RecyclerView commonRecycler;
    public final android.widget.LinearLayout ringEmptyView;
    public final android.widget.TextView ringRescan;
    public final android.widget.TextView ringEmptyDlBtn;
    public final android.widget.TextView dlBtn;
    private final android.widget.FrameLayout mboundView0;

    public RingtoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One walk of the tree under root puts each view whose id is in sViewsWithIds at its slot.
        // With sIncludes null, no slot holds an included binding. The size 6 is the highest slot,
        // 5, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the root tag removes the layout marker string that bind compares against, so a
        // second bind on this same root fails that check and throws.
        this.mboundView0.setTag(null);
        this.commonRecycler = (android.support.v7.widget.RecyclerView) bindings[1];
        this.ringEmptyView = (android.widget.LinearLayout) bindings[2];
        this.ringRescan = (android.widget.TextView) bindings[3];
        this.ringEmptyDlBtn = (android.widget.TextView) bindings[4];
        this.dlBtn = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means a pass is due; executeBindings sets it back to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset use the same lock as invalidateAll and hasPendingBindings, so an
            // invalidate that lands after the reset stays pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static RingtoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RingtoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates common_recycler under root, adds it there only when
        // attachToRoot is true, and returns the binding for the new tree.
        return DataBindingUtil.<RingtoneBinding>inflate(inflater, R.layout.common_recycler, root, attachToRoot, bindingComponent);
    }

    public static RingtoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RingtoneBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then sends the detached tree through bind
        // and its tag check.
        return bind(inflater.inflate(R.layout.common_recycler, null, false), bindingComponent);
    }

    public static RingtoneBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RingtoneBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker string is accepted; a view from another
        // layout, or one already bound, throws a RuntimeException that shows the tag it found.
        if (!"layout/common_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RingtoneBinding(bindingComponent, view);
    }
}
