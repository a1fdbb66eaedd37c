/*
 * Maps a title text, a description text and a check box into fields, with the LinearLayout root
 * kept private and no bound data. The inflate overloads go through DataBindingUtil for
 * holder_stream_quality. The constructor maps four slots from the root, links the root to this
 * binding and requests a rebind. One dirty flag, guarded by the instance lock, connects
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v4.R;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StreamQualityHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids fill slots 1 to 3, with the root at slot 0, so the mapped array has size 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title id is taken from the support-library R imported above. The des and cb_smooth
        // ids below are qualified with the app's own R.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.des, 2);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.cb_smooth, 3);
    }

    /**
     * The all-bits start value is overwritten with 1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.support.v7.widget.AppCompatCheckBox smoothCheckBox;
    public final android.widget.TextView desText;
    /**
     * The root is private and can be reached only through getRoot.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;

    public StreamQualityHolderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.smoothCheckBox = (android.support.v7.widget.AppCompatCheckBox) bindings[3];
        this.desText = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout tag on the root is cleared after mapping, and setRootTag then links the root
        // to this binding.
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Synchronized against the read-and-clear in executeBindings.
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
            // Zeroing the flags ends the pending state. No view is changed, because no variable
            // exists.
            mDirtyFlags = 0;
        }
    }

    public static StreamQualityHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This uses the global default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static StreamQualityHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout is named with the app's fully qualified R, because the imported R here is the
        // support library's. The cast holds only if that layout's binding class is this one.
        return (StreamQualityHolderBinding) DataBindingUtil.inflate(inflater,
                online.offline.music.player.free.music.R.layout.holder_stream_quality, root, attachToRoot,
                bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Since 0 local fields were passed to super, no observable field change is ever handled.
        return false;
    }
}
