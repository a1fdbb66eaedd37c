/*
 * Binds a title row: a RelativeLayout holding a title text and a clear icon. Callers set text and
 * listeners on the two public fields. The inflate overloads build the binding from item_title via
 * DataBindingUtil, and its constructor maps the views once. The layout has no variables, so the
 * rebind cycle only moves the dirty flag between 0x1 and 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_clear, 2);
    }

    public final ImageView clearButton;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    private final RelativeLayout root;

    public final TextView title;

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Three slots: the root at 0, tv_title at 1 and iv_clear at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.clearButton = (ImageView) bindings[2];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only resets the flag, so a rebind triggered by requestRebind or executePendingBindings
     * leaves the views unchanged.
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
     * Convenience overload that uses DataBindingUtil's default component.
     */
    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                            DataBindingComponent bindingComponent) {
        return (ItemTitleBinding)DataBindingUtil.inflate(inflater, R.layout.item_title, root, attachToRoot, bindingComponent);
    }

    /**
     * No variables exist here, so any variableId is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
