/*
 * Gives typed access to the views of the daily online music section: a refresh control, a type
 * button, a right-hand image button and a list. Callers normally go through inflate. It inflates
 * the layout with no parent and hands the root to bind, which checks the root's tag before the
 * constructor maps the views into fields. There are no layout variables, so the dirty-flag methods
 * only track whether a rebind was requested.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import online.offline.music.player.free.music.R;

public class ItemOnlineMusicDailyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Links each view id to its slot in the mapped array; slot 0 is the root, which is found by
     * its layout tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set at construction, so a pending rebind is reported from the start.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.refresh_img, 2);
        sViewsWithIds.put(R.id.refresh_progress, 3);
        sViewsWithIds.put(R.id.music_type_tv, 4);
        sViewsWithIds.put(R.id.item_right_img, 5);
        sViewsWithIds.put(R.id.music_item_recyclerView, 6);
    }

    // views
    public final AppCompatImageButton itemRightImg;
    private final android.widget.RelativeLayout rootLayout;
    public final android.support.v7.widget.RecyclerView musicItemRecyclerView;
    public final android.support.v7.widget.AppCompatButton musicTypeTv;
    public final android.widget.ImageView refreshImg;
    public final android.widget.FrameLayout refreshLayout;
    public final ProgressBar refreshProgress;

    public ItemOnlineMusicDailyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array needs 7 entries because the highest slot in the table is 6, the recycler view.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemRightImg = (android.support.v7.widget.AppCompatImageButton) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout tag from the root once mapping is done, so the tag no longer marks
        // the view as unbound.
        this.rootLayout.setTag(null);
        this.musicItemRecyclerView = (android.support.v7.widget.RecyclerView) bindings[6];
        this.musicTypeTv = (android.support.v7.widget.AppCompatButton) bindings[4];
        this.refreshImg = (android.widget.ImageView) bindings[2];
        this.refreshLayout = (android.widget.FrameLayout) bindings[1];
        this.refreshProgress = (android.widget.ProgressBar) bindings[3];
        // Attaches this binding to the root so the library can find it again from that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock, then schedules executeBindings through the base
     * class.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Answers from the dirty bits alone: any non-zero value means a rebind is still pending.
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
     * Swaps the dirty bits to zero under the lock; no views are updated because the layout binds
     * no variables.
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
     * Uses the library's default binding component, which may be null when none has been set.
     */
    public static ItemOnlineMusicDailyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicDailyBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attach means the root's layout parameters are not
        // resolved against any container; callers that add the view to a list must supply those
        // themselves.
        return bind(inflater.inflate(R.layout.item_online_music_daily_layout, null, false), bindingComponent);
    }

    /**
     * Only accepts a root tagged for this layout's first configuration, so a view inflated from
     * another layout is rejected before any cast can fail.
     */
    public static ItemOnlineMusicDailyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag of the root view
        if (!"layout/item_online_music_daily_layout_0".equals(view.getTag())) {
            // Reports the actual tag found, for example null when a plain view without binding
            // tags is passed.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOnlineMusicDailyBinding(bindingComponent, view);
    }

    /**
     * Accepts no variable id, so callers always get false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No fields are observed, so nothing here triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
