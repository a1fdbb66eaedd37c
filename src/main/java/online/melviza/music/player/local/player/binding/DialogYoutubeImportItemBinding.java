/*
 * Wraps an inflated dialog_youtube_import_item view tree and exposes its text view and checkbox as
 * public fields; the layout has no data variables. Every static inflate and bind path ends in the
 * constructor, which looks the views up once through mapBindings and then marks the binding dirty.
 * The dirty flag word is the only mutable state. invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it, each under the object's lock.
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
 * Binding for layout/dialog_youtube_import_item.
 */
public class DialogYoutubeImportItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * these two ids fill slots 1 and 2, and the array size passed to mapBindings must be 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.checkbox, 2);
    }

    // views
    public final android.widget.TextView text;
    public final android.widget.CheckBox checkbox;
    private final android.widget.LinearLayout mboundView0;

    public DialogYoutubeImportItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root once and returns the views by slot, so the fields
        // below need no later findViewById call.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that bind checked; setRootTag then stores the binding on the root
        // instead.
        this.mboundView0.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.checkbox = (android.widget.CheckBox) bindings[2];
        setRootTag(root);
        // Leaves the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings run.
        invalidateAll();
    }

    /**
     * Sets the flags to one nonzero bit and asks the framework to schedule executeBindings. The
     * lock keeps this write from racing with the read-and-clear in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work only while the flag word is nonzero. A new instance starts with every
     * bit set.
     */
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

    /**
     * Reads and zeroes the flags in one locked step; with no variables, no view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflates with an optional parent through DataBindingUtil, using the default binding
     * component.
     */
    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogYoutubeImportItemBinding>inflate(inflater, R.layout.dialog_youtube_import_item, root, attachToRoot, bindingComponent);
    }

    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then passes the result through the tag check
     * in bind.
     */
    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_youtube_import_item, null, false), bindingComponent);
    }

    public static DialogYoutubeImportItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this exact string. A view with a null tag fails the
     * equals test and throws with a message ending in "null".
     */
    public static DialogYoutubeImportItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_youtube_import_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogYoutubeImportItemBinding(bindingComponent, view);
    }
}
