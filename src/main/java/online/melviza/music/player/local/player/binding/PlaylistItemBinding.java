/*
 * Exposes a playlist row's cover image, like count, title, count text and menu button, with the
 * LinearLayout root kept private. No data variables are bound. The constructor maps six slots from
 * the root, clears its layout tag, links it to this binding and marks the binding dirty.
 * executeBindings later resets that flag under the same lock that invalidateAll uses.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class PlaylistItemBinding extends ViewDataBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids fill slots 1 to 5, with the root at slot 0, giving an array size of 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_like_count, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.iv_menu, 5);
    }
    /**
     * invalidateAll replaces this all-bits start value with 1 during construction.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView coverView;
    public final android.widget.ImageButton menuButton;
    /**
     * The root is private and can be reached only through getRoot.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView countText;
    /**
     * The view with id tv_like_count is at slot 2, and tv_count is at slot 4 as countText.
     */
    public final android.widget.TextView likeCountText;
    public final android.widget.TextView titleText;

    public PlaylistItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coverView = (android.widget.ImageView) bindings[1];
        this.menuButton = (android.widget.ImageButton) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then links the root to
        // this binding.
        this.rootLayout.setTag(null);
        this.countText = (android.widget.TextView) bindings[4];
        this.likeCountText = (android.widget.TextView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized so that the write does not interleave with executeBindings on
                // another thread.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are zeroed here, ending the pending state. With no variables, no view is
            // written.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Since 0 local fields were passed to super, nothing is observed.
        return false;
    }
}
