/*
 * Wraps the views of a play-list row built on a FrameLayout: flag, animation and new-marker
 * images, title and count texts, and a line view. inflate creates the binding from
 * item_system_play_list through DataBindingUtil. The constructor fills each field from the
 * mapBindings array at the slot given in sViewsWithIds. With no variables or observed fields, the
 * dirty flag is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemSystemPlayListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_flag, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_anim, 3);
        sViewsWithIds.put(R.id.iv_new, 4);
        sViewsWithIds.put(R.id.tv_count, 5);
        sViewsWithIds.put(R.id.line, 6);
    }

    public final ImageView anim;

    public final TextView count;

    public final ImageView flag;

    private long mDirtyFlags = -1;

    public final ImageView newIcon;

    public final View line;

    private final FrameLayout root;

    public final TextView title;

    public ItemSystemPlayListBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Seven slots: 0 for the root and 1 to 6 for the ids; tv_count maps to 5, hence count =
        // bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.anim = (ImageView) bindings[3];
        this.flag = (ImageView) bindings[1];
        this.newIcon = (ImageView) bindings[4];
        this.line = (View) bindings[6];
        this.root = (FrameLayout) bindings[0];
        // Clears the plain tag the layout used to mark the root for mapBindings; setRootTag below
        // stores this binding on the view.
        this.root.setTag(null);
        this.count = (TextView) bindings[5];
        this.title = (TextView) bindings[2];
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

    /**
     * Any nonzero flag counts as pending. The lock pairs with the writes in invalidateAll and
     * executeBindings.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemSystemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSystemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                     DataBindingComponent bindingComponent) {
        // Inflates R.layout.item_system_play_list and casts the returned ViewDataBinding to this
        // class.
        return (ItemSystemPlayListBinding)DataBindingUtil.inflate(inflater, R.layout.item_system_play_list, root, attachToRoot, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
