/*
 * Holds the views of a lock screen pager layout: a ScreenLockViewPager and a drag RelativeLayout
 * inside a RelativeLayout root. The constructor maps the two ids to slots 1 and 2, with the root
 * at 0, and casts them into fields. No data is bound, so the dirty mask is only set by
 * invalidateAll() and cleared by executeBindings().
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.view.ScreenLockViewPager;

public class ScreenLockPagerBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other binding layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.screen_lock_viewpager, 1);
        sViewsWithIds.put(R.id.rl_drag, 2);
    }
    // views
    public final RelativeLayout dragLayout;
    public final RelativeLayout rootLayout;
    public final ScreenLockViewPager screenLockViewPager;

    public ScreenLockPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 3 is the root plus the two ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dragLayout = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.screenLockViewPager = (ScreenLockViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings() clears the 0x1 that the constructor's invalidateAll() set.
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
