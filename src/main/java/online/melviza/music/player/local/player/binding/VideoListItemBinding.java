/*
 * Gives typed access to a video row's cover, video icon, name, author and view-count texts, an
 * animation image and a menu button, with the LinearLayout root held privately. There is no bound
 * data. The constructor maps eight slots from the root, clears its layout tag, links the root to
 * this binding and marks the binding dirty. executeBindings then clears that flag under the lock
 * that invalidateAll also uses.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class VideoListItemBinding extends ViewDataBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven ids fill slots 1 to 7, and slot 0 is the root, so mapBindings is given 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivCover, 1);
        sViewsWithIds.put(R.id.iv_video, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvAuthor, 4);
        sViewsWithIds.put(R.id.tv_view_count, 5);
        sViewsWithIds.put(R.id.iv_anim, 6);
        sViewsWithIds.put(R.id.ivMenu, 7);
    }
    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView animView;
    public final android.widget.ImageView coverView;
    /**
     * The view with id ivMenu at slot 7 must be an ImageButton, or the cast in the constructor
     * throws.
     */
    public final android.widget.ImageButton menuButton;
    public final android.widget.ImageView videoView;
    /**
     * The root is private, so it is reachable only through getRoot.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView authorText;
    public final android.widget.TextView nameText;
    public final android.widget.TextView viewCountText;

    public VideoListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.animView = (android.widget.ImageView) bindings[6];
        this.coverView = (android.widget.ImageView) bindings[1];
        this.menuButton = (android.widget.ImageButton) bindings[7];
        this.videoView = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.authorText = (android.widget.TextView) bindings[4];
        this.nameText = (android.widget.TextView) bindings[3];
        this.viewCountText = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock pairs this write with the read-and-clear in executeBindings.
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
            // The flags are zeroed under the lock, after which hasPendingBindings returns false.
            // No view is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so there is nothing to observe.
        return false;
    }
}
