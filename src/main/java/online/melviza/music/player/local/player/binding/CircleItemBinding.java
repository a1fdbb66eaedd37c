/*
 * Gives typed access to the five views of the circle item layout so callers can reach them without
 * looking each one up by id; no data variable is bound. The inflate overloads inflate that layout
 * with no parent, bind checks the root's layout tag, and the constructor then maps the views into
 * the public fields. Construction marks the binding dirty and requests a rebind, and
 * executeBindings later only clears that dirty state.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import online.offline.music.player.free.music.R;

public class CircleItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots in the array mapBindings returns. Slot 0 belongs to
     * the root, so these entries use slots 1 to 4 and the array size passed to mapBindings is 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.playlist_play_pause, 3);
        sViewsWithIds.put(R.id.music_name_tv, 4);
    }
    /**
     * A nonzero value means a rebind is pending. The constructor's invalidateAll replaces this
     * all-bits value with 1 right away.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView backView;
    public final android.widget.ImageView musicImageView;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView nameText;
    public final android.support.v7.widget.AppCompatImageView playPauseView;

    public static CircleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CircleItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with a null parent and is not attached, so the caller must add
        // the returned root to a container itself.
        return bind(inflater.inflate(R.layout.item_online_music_circle_item, null, false), bindingComponent);
    }

    public static CircleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the matching tag. Any other view is
        // rejected here with its actual tag in the message, before a cast on a wrong view type
        // could fail.
        if (!"layout/item_online_music_circle_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CircleItemBinding(bindingComponent, view);
    }

    public CircleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backView = (android.widget.ImageView) bindings[1];
        this.musicImageView = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's layout tag has served its purpose once mapping is done, so it is cleared;
        // setRootTag then links the root view to this binding.
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[4];
        this.playPauseView = (android.support.v7.widget.AppCompatImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock stops this write from interleaving with the read-and-clear in executeBindings
        // on another thread. requestRebind is called outside the lock.
        synchronized(this) {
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
        // The flags are taken and zeroed under the lock, so hasPendingBindings reports false
        // afterwards. setVariable accepts nothing, so there is no value to write into any view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This returns false for every id, telling the caller that this layout declares no
        // variable of that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 local fields, so no observable is ever registered and
        // every change reports as not handled.
        return false;
    }
}
