/*
 * Collects the views of a drawer panel, namely a title, a description, a song count, and two image
 * buttons each paired with a text label, from an inflated ConstraintLayout root. The static table
 * assigns each view id an index from 1 to 7. The constructor reads those slots from the array the
 * base class builds, and the final fields stay fixed for the binding's life. Nothing is bound to
 * data: invalidateAll() sets the mask, hasPendingBindings() reports it, and executeBindings() only
 * clears it.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.R;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class DrawerLikedMusicBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Because android.support.v4.R is imported as R here, title resolves to the support
        // library id, while every other entry names the app's R class in full.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.list_title_descreption, 2);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.songs_count, 3);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.drawer_liked_music_btn, 4);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.drawer_liked_music_tv, 5);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.change_more_tv, 6);
        sViewsWithIds.put(online.offline.music.player.free.music.R.id.change_more_btn, 7);
    }
    // views
    public final AppCompatImageButton changeMoreBtn;
    public final TextView changeMoreTv;
    public final AppCompatImageButton drawerLikedMusicBtn;
    public final TextView drawerLikedMusicTv;
    public final TextView listTitleDescription;
    public final TextView songsCount;
    public final TextView title;
    public final ConstraintLayout rootLayout;

    public DrawerLikedMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots are needed: the root at index 0 plus the seven ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.changeMoreBtn = (AppCompatImageButton) bindings[7];
        this.changeMoreTv = (TextView) bindings[6];
        this.drawerLikedMusicBtn = (AppCompatImageButton) bindings[4];
        this.drawerLikedMusicTv = (TextView) bindings[5];
        // Reads slot 2, which the table maps from the list_title_descreption id.
        this.listTitleDescription = (TextView) bindings[2];
        this.songsCount = (TextView) bindings[3];
        this.title = (TextView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag() below records this
        // binding on the root instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Whatever the field's all-ones start value, invalidateAll() leaves the mask at 0x1 before the
        // constructor returns.
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x1, dropping any other bits, then calls requestRebind() outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the mask under the same lock that invalidateAll() and executeBindings() take, so it
     * never sees a half-finished reset.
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
     * Always false, because no layout variable is accepted.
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
