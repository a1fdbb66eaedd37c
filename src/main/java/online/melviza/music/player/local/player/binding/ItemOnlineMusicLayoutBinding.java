/*
 * Gives typed access to a section of the online music screen: a type button, a right-hand image
 * button, a list and a divider line. It offers two creation paths. The first passes a parent to
 * the library's inflate helper. The second inflates without a parent and then checks the root tag
 * in bind before constructing. Both end in the constructor mapping the views into fields, and the
 * dirty-flag methods only track rebind requests because the layout has no variables.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

public class ItemOnlineMusicLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the four child views, in slots 1 to 4; the root sits in slot 0 and is found by its
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins fully set so a rebind is reported as pending right after creation.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.music_type_tv, 1);
        sViewsWithIds.put(R.id.item_right_img, 2);
        sViewsWithIds.put(R.id.music_item_recyclerView, 3);
        sViewsWithIds.put(R.id.online_item_line, 4);
    }

    // views
    public final AppCompatImageButton itemRightImg;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.support.v7.widget.RecyclerView musicItemRecyclerView;
    public final android.support.v7.widget.AppCompatButton musicTypeTv;
    public final View onlineItemLine;

    public ItemOnlineMusicLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five entries, enough for slot 4, the divider line.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemRightImg = (android.support.v7.widget.AppCompatImageButton) bindings[2];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root tag is dropped once the views are mapped.
        this.rootLayout.setTag(null);
        this.musicItemRecyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.musicTypeTv = (android.support.v7.widget.AppCompatButton) bindings[1];
        this.onlineItemLine = (View) bindings[4];
        // Records the binding on the root so the library can return it for that view later.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets the dirty bit while locked, then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings has reset the flags to zero.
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
     * Zeroes the flags under the lock and binds nothing, as the layout has no variables.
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
     * The parent-aware path, using the default binding component.
     */
    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent and attachToRoot false, the section gets the parent's layout parameters
        // without being added to it.
        return (ItemOnlineMusicLayoutBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_online_music_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * The parentless path, also using the default binding component.
     */
    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Unlike the parent-aware overloads, this path never sees a container, so the root's
        // layout parameters are not resolved and must be supplied by whoever adds the view.
        return bind(inflater.inflate(R.layout.item_online_music_layout, null, false), bindingComponent);
    }

    /**
     * Throws unless the root carries this layout's tag, so only a view inflated from this layout
     * is turned into this binding.
     */
    public static ItemOnlineMusicLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag of the root view
        if (!"layout/item_online_music_layout_0".equals(view.getTag())) {
            // Puts the tag that was found into the message, which helps show which layout was
            // passed instead.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOnlineMusicLayoutBinding(bindingComponent, view);
    }

    /**
     * Always returns false: no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
