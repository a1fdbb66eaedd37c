/*
 * Gives typed access to one recommendation tile of the online music screen: a background image, a
 * cover image, a caption over the cover, a play or pause icon and a name. Inflation without a
 * parent feeds bind. bind checks the root tag and runs the constructor, which casts each mapped
 * slot into a field. The layout has no variables, so executeBindings only clears the dirty flag
 * that invalidateAll set.
 */
package online.melviza.music.player.local.player.binding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemOnlineMusicRecommendationBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five child view ids map to slots 1 to 5 of the mapped array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set initially, so work is reported as pending from the start.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.music_img_tv, 3);
        sViewsWithIds.put(R.id.playlist_play_pause, 4);
        sViewsWithIds.put(R.id.music_name_tv, 5);
    }

    // views
    public final ImageView imageBack;
    public final ImageView musicImg;
    public final TextView musicImgTv;
    public final ConstraintLayout rootLayout;
    public final TextView musicNameTv;
    public final AppCompatImageView playlistPlayPause;

    public ItemOnlineMusicRecommendationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, because the name text uses slot 5.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imageBack = (android.widget.ImageView) bindings[1];
        this.musicImg = (android.widget.ImageView) bindings[2];
        this.musicImgTv = (TextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag after it has served its purpose.
        this.rootLayout.setTag(null);
        this.musicNameTv = (android.widget.TextView) bindings[5];
        this.playlistPlayPause = (android.support.v7.widget.AppCompatImageView) bindings[4];
        // Ties this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Records one dirty bit under the lock and asks the base class for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any non-zero flag value.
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
     * Clears the flags under the lock without touching any view.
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
     * Falls back to the default binding component.
     */
    public static ItemOnlineMusicRecommendationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicRecommendationBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is passed, so the tile's root layout parameters stay unresolved until it is
        // placed in a container.
        return bind(inflater.inflate(R.layout.item_online_music_recommendation, null, false), bindingComponent);
    }

    /**
     * Only a root tagged for this layout passes; any other view makes bind throw before
     * construction.
     */
    public static ItemOnlineMusicRecommendationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag of the root view
        if (!"layout/item_online_music_recommendation_0".equals(view.getTag())) {
            // For example, a view with no tag produces a message ending in null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOnlineMusicRecommendationBinding(bindingComponent, view);
    }

    /**
     * No variable ids are accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false because no fields are observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
