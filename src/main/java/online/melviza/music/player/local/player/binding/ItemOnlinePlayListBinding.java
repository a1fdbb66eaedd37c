/*
 * Gives typed access to one card in the online playlist list: a cover, a name, a count, an
 * animation image and a menu button. Cards are created through the library's inflate helper with
 * an optional parent. The constructor then maps the tagged card root and five id-matched children
 * into fields. With no layout variables, the dirty-flag methods only record and clear a request to
 * rebind.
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

public class ItemOnlinePlayListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child ids to slots 1 through 5; slot 0 is the card root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All ones until the first executeBindings, so the binding starts out pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
        sViewsWithIds.put(R.id.iv_anim, 4);
        sViewsWithIds.put(R.id.iv_play_list_menu, 5);
    }

    // views
    public final ImageView ivAnim;
    public final ImageView ivCover;
    public final ImageButton ivPlayListMenu;
    private final CardView rootCardView;
    public final TextView tvCount;
    public final TextView tvName;

    public ItemOnlinePlayListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six entries, covering the menu button in slot 5.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivAnim = (ImageView) bindings[4];
        this.ivCover = (ImageView) bindings[1];
        this.ivPlayListMenu = (ImageButton) bindings[5];
        this.rootCardView = (CardView) bindings[0];
        // Removes the mapping tag from the card once it has been located.
        this.rootCardView.setTag(null);
        this.tvCount = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        // Stores this binding on the card so the library can return it for that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Marks dirty under the lock and requests scheduling of executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending while any dirty bit remains set.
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
     * Resets the flags under the lock; there is no data to push into the views.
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
     * Delegates with the library's default binding component.
     */
    public static ItemOnlinePlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlinePlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passing a parent with attachToRoot false gives the card that parent's layout parameters
        // without adding it, as list adapters expect.
        return (ItemOnlinePlayListBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_online_play_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Refuses every variable id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Observes nothing, so it always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
