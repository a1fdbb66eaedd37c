/*
 * Gives typed access to the views of a list entry under a ConstraintLayout root: a cover image, a
 * flag image, a number text, a count text, a title and a song count. The constructor hands the id
 * table to the base class, gets back a 7-slot array and casts each slot into its field. The cast
 * types must match the views declared in the layout, or construction throws ClassCastException. No
 * data is bound, so invalidateAll() sets the dirty mask and executeBindings() clears it without
 * updating any view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class HotListItemBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_img, 1);
        sViewsWithIds.put(R.id.stub_num, 2);
        sViewsWithIds.put(R.id.hot_flag, 3);
        sViewsWithIds.put(R.id.hot_count, 4);
        // Only the title id is read from the support library's R class; the rest come from the
        // app's R.
        sViewsWithIds.put(android.support.v4.R.id.title, 5);
        sViewsWithIds.put(R.id.songs_count, 6);
    }
    // views
    public final ImageView coverImg;
    public final TextView hotCount;
    public final ImageView hotFlag;
    public final TextView songsCount;
    public final TextView stubNum;
    public final TextView title;
    public final ConstraintLayout rootLayout;

    public HotListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 7 is the root slot 0 plus ids 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.coverImg = (ImageView) bindings[1];
        this.hotCount = (TextView) bindings[4];
        this.hotFlag = (ImageView) bindings[3];
        this.songsCount = (TextView) bindings[6];
        this.stubNum = (TextView) bindings[2];
        this.title = (TextView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x1 under the lock, replacing the all-ones start value, and
     * schedules a rebind once the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true only while the mask is nonzero.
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
     * Returns false for every variable id.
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
