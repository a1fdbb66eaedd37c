/*
 * Holds typed references to the views of an album header layout: a cover image, a title, a song
 * count text and a guideline under a ConstraintLayout root. The constructor has the base class
 * walk the inflated tree once and fill an array indexed by the numbers in sViewsWithIds, then
 * casts each slot into its field. No variables or observable fields are bound, so the dirty mask
 * only records that a rebind was requested, and executeBindings() clears it without touching any
 * view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class AlbumHeaderBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other binding layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_img, 1);
        // The title id is read from the support library's R class, while the other ids come from
        // the app's R.
        sViewsWithIds.put(android.support.v4.R.id.title, 2);
        sViewsWithIds.put(R.id.songs_count, 3);
        sViewsWithIds.put(R.id.guideline, 4);
    }
    // views
    public final ImageView coverImg;
    public final Guideline guideline;
    public final TextView songsCount;
    public final TextView title;
    public final ConstraintLayout rootLayout;

    public AlbumHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 5 is the root plus the four ids above, and every index read below must stay
        // under it.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImg = (ImageView) bindings[1];
        this.guideline = (Guideline) bindings[4];
        this.songsCount = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag() then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x1 under the lock and calls requestRebind() only after leaving it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work only while the mask is nonzero, for example 0x1 right after
     * construction, until executeBindings() resets it to 0.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns false for every variable id, because this layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
