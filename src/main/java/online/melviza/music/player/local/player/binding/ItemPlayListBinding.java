/*
 * Gives typed access to one card in the local playlist list. The card holds a cover, a favourites
 * marker, a name, a count, an animation image and a menu button. The library's inflate helper
 * creates it with an optional parent, and the constructor maps the tagged card root and six
 * id-matched children into fields. The layout declares no variables, so the dirty-flag methods
 * only record and clear a rebind request.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemPlayListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child ids to slots 1 to 6; the card root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Initial all-ones value makes a rebind pending from construction.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.iv_favorites_flag, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.iv_anim, 5);
        sViewsWithIds.put(R.id.iv_play_list_menu, 6);
    }

    // views
    public final ImageView ivAnim;
    public final ImageView ivCover;
    public final ImageView ivFavoritesFlag;
    public final ImageButton ivPlayListMenu;
    private final CardView rootCardView;
    public final TextView tvCount;
    public final TextView tvName;

    public ItemPlayListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven entries, since the menu button uses slot 6.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivAnim = (ImageView) bindings[5];
        this.ivCover = (ImageView) bindings[1];
        this.ivFavoritesFlag = (ImageView) bindings[2];
        this.ivPlayListMenu = (ImageButton) bindings[6];
        this.rootCardView = (CardView) bindings[0];
        // Drops the root's mapping tag after lookup.
        this.rootCardView.setTag(null);
        this.tvCount = (TextView) bindings[4];
        this.tvName = (TextView) bindings[3];
        // Stores this binding on the root so the same instance is found from that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true for any non-zero dirty value.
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
     * Clears the flags under the lock; no view is changed.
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
     * Forwards with the default binding component.
     */
    public static ItemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // A parent with attachToRoot false supplies layout parameters without attaching the card.
        return (ItemPlayListBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_play_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Returns false for every id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, so nothing triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
