/*
 * Gives typed access to the views of a playlist-editing screen: a toolbar, a name row with its
 * title, text and clear icon, and a cover row with its title and image. The constructor resolves
 * all of them in a single mapBindings pass and then requests a rebind. Because nothing is bound,
 * that rebind only resets the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class EditPlaylistBinding extends ViewDataBinding {
    
    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Slots 1 to 8 follow this id order, but the field assignments below run in a different order,
     * so each field is matched by the slot number in its cast, not by its position.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.edit_name, 2);
        sViewsWithIds.put(R.id.tv_name_title, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.iv_clear, 5);
        sViewsWithIds.put(R.id.edit_pic, 6);
        sViewsWithIds.put(R.id.tv_cover_title, 7);
        sViewsWithIds.put(R.id.iv_pic, 8);
    }
    /**
     * All bits set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final RelativeLayout editNameLayout;
    public final RelativeLayout editPicLayout;
    public final ImageView clearNameButton;
    public final ImageView picImage;
    public final Toolbar toolbar;
    public final TextView coverTitleText;
    public final TextView nameText;
    public final TextView nameTitleText;
    private final LinearLayout mboundView0;

    public EditPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Nine slots: eight ids at 1 to 8 plus the root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, sViewsWithIds);
        this.editNameLayout = (RelativeLayout) bindings[2];
        this.editPicLayout = (RelativeLayout) bindings[6];
        this.clearNameButton = (ImageView) bindings[5];
        this.picImage = (ImageView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Frees the root's tag after the lookup has used it.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.coverTitleText = (TextView) bindings[7];
        this.nameText = (TextView) bindings[4];
        this.nameTitleText = (TextView) bindings[3];
        // Lets this binding be retrieved later from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized against the read-and-clear in executeBindings.
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has reset the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            // Only clears the flags; this layout binds no values to its views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }
}
