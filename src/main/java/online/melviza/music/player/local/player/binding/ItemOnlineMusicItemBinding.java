/*
 * Gives typed access to one tile of the online music list: a background image, a cover image, a
 * play or pause icon and a name. The inflate methods inflate the layout with no parent and pass
 * the root to bind. bind checks the root tag and constructs the binding, which maps the root and
 * four id-matched views into fields. With no layout variables, the dirty flag only tells whether a
 * rebind was asked for.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import online.offline.music.player.free.music.R;

public class ItemOnlineMusicItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four child view ids to slots 1 to 4 of the mapped array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All ones at start, so hasPendingBindings is true before the first rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.playlist_play_pause, 3);
        sViewsWithIds.put(R.id.music_name_tv, 4);
    }

    // views
    public final android.widget.ImageView imageBack;
    public final android.widget.ImageView musicImg;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView musicNameTv;
    public final android.support.v7.widget.AppCompatImageView playlistPlayPause;

    public ItemOnlineMusicItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, one more than the highest listed slot, 4 for the name text.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageBack = (android.widget.ImageView) bindings[1];
        this.musicImg = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's tag was only a marker for mapping and is cleared here.
        this.rootLayout.setTag(null);
        this.musicNameTv = (android.widget.TextView) bindings[4];
        this.playlistPlayPause = (android.support.v7.widget.AppCompatImageView) bindings[3];
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Marks the single dirty bit under the lock, then requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any non-zero dirty value counts as pending.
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
     * Only zeroes the flags under the lock; the tile's views are set elsewhere, not here.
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
     * Delegates with the default binding component from DataBindingUtil.
     */
    public static ItemOnlineMusicItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout parameters are not resolved against a
        // container; the tile has to be given parameters when it is added to one.
        return bind(inflater.inflate(R.layout.item_online_music_item, null, false), bindingComponent);
    }

    /**
     * Rejects any view whose tag is not this layout's tag, which stops a mismatched view from
     * being cast into these fields.
     */
    public static ItemOnlineMusicItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag of the root view
        if (!"layout/item_online_music_item_0".equals(view.getTag())) {
            // The message includes the tag actually found, which is null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOnlineMusicItemBinding(bindingComponent, view);
    }

    /**
     * Refuses all variable ids.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
