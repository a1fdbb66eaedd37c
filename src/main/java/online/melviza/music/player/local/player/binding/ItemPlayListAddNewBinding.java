/*
 * Gives typed access to the card used to add a new playlist, which holds only a count text. The
 * library's inflate helper creates it with an optional parent. The constructor maps the tagged
 * card root and the one id-matched text into fields, and the dirty flag only tracks rebind
 * requests.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemPlayListAddNewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A single entry: the count text in slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Set to all ones so the binding starts out pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_count, 1);
    }

    // views
    private final CardView rootCardView;
    public final TextView tvCount;

    public ItemPlayListAddNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 for the card root and 1 for the count text.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootCardView = (CardView) bindings[0];
        // The card's mapping tag is cleared once it has been found.
        this.rootCardView.setTag(null);
        this.tvCount = (TextView) bindings[1];
        // Links this binding to the root view for later lookup.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, then requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True whenever the flags are non-zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zeroes the flags under the lock and updates nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default binding component.
     */
    public static ItemPlayListAddNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemPlayListAddNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, the card gets layout parameters from root but is not added to
        // it.
        return (ItemPlayListAddNewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_play_list_add_new, root, attachToRoot, bindingComponent);
    }

    /**
     * No variables are accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No fields observed; always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
