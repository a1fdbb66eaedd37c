/*
 * Holds the title text and the remove image of a search record row; the LinearLayout root is kept
 * private. Instances come from the inflate overloads, which go through DataBindingUtil for
 * holder_search_record, or from the constructor given an inflated root. The constructor maps three
 * slots and requests a rebind. The dirty flag is the only state, set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings under the instance lock.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class SearchRecordHolderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The two ids map to slots 1 and 2, and slot 0 is the root, so mapBindings receives 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_remove, 2);
    }

    /**
     * Nonzero while a rebind is pending; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    // views
    public final ImageView removeView;
    /**
     * The root is private, so callers use getRoot to reach it.
     */
    private final LinearLayout rootLayout;
    public final TextView titleText;

    public SearchRecordHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.removeView = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write consistent with the read-and-clear in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The result is true until the first executeBindings and again after each
            // invalidateAll.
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
            // The flags are zeroed under the lock; no variable exists to be pushed into a view.
            mDirtyFlags = 0;
        }
    }

    public static SearchRecordHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This delegates with the default component that was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchRecordHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast requires DataBindingUtil to produce this class for holder_search_record. When
        // attachToRoot is true, the inflated view is also added to root.
        return (SearchRecordHolderBinding) DataBindingUtil.inflate(inflater, R.layout.holder_search_record, root, attachToRoot,
                bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is recognized, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field exists, so no change is handled.
        return false;
    }
}
