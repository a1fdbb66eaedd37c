/*
 * Gives typed access to one row of the daily online music list: a number, a name, an artist and
 * two image buttons. Rows are created through the library's inflate helper, which picks this class
 * for the layout and runs the constructor. The constructor maps the tagged root and the five
 * id-matched views into fields. Because the layout declares no variables, the dirty-flag methods
 * only record and clear a rebind request.
 */
package online.melviza.music.player.local.player.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemOnlineMusicDaliyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers 1 to 5 for the row's child views; slot 0 is reserved for the root found by its
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Initialised to all ones so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.number_text, 1);
        sViewsWithIds.put(R.id.music_name_tv, 2);
        sViewsWithIds.put(R.id.tv_artist, 3);
        sViewsWithIds.put(R.id.down_item_btn, 4);
        sViewsWithIds.put(R.id.yt_item_menu, 5);
    }

    // views
    public final ImageButton downItemBtn;
    public final ConstraintLayout rootLayout;
    public final TextView musicNameTv;
    public final TextView numberText;
    public final TextView tvArtist;
    public final ImageButton ytItemMenu;

    public ItemOnlineMusicDaliyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six entries cover slots 0 through 5; the highest, 5, is the menu button.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.downItemBtn = (ImageButton) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root tag after mapping, since it was only needed to locate the root.
        this.rootLayout.setTag(null);
        this.musicNameTv = (TextView) bindings[2];
        this.numberText = (TextView) bindings[1];
        this.tvArtist = (TextView) bindings[3];
        this.ytItemMenu = (ImageButton) bindings[5];
        // Records this binding on the root so a later lookup from the same view returns this
        // instance.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock and asks for a rebind to be scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true as long as mDirtyFlags is non-zero.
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
     * Resets the flags under the lock; nothing else is done because there is no bound data.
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
     * Same as the four-argument form, but with the library's default binding component.
     */
    public static ItemOnlineMusicDaliyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicDaliyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true and root is not null, the library adds the row to root;
        // passing false with a parent still gives the row layout parameters from that parent,
        // which suits list adapters.
        return (ItemOnlineMusicDaliyBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_online_music_daliy, root, attachToRoot, bindingComponent);
    }

    /**
     * Every variable id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Tracks no observables, so it never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
