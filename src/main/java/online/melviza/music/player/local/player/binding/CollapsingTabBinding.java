/*
 * Gives typed access to eleven views of a collapsing-header layout with a tab strip (a
 * SmartTabLayout) and a ViewPager. The constructor uses the static id table to have mapBindings
 * collect the views into an 11-slot array, then casts each slot into its field. It finishes by
 * flagging itself dirty and requesting a rebind. No variables are bound, so each later pass only
 * resets the flag.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class CollapsingTabBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Each id gets a fixed slot from 1 to 10, and slot 0 holds the root, so the array passed to
     * mapBindings needs 11 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.backdrop, 3);
        sViewsWithIds.put(R.id.backdrop_mock, 4);
        sViewsWithIds.put(R.id.title_content, 5);
        sViewsWithIds.put(R.id.iv_cover, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tabLayout, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
    }
    // views
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.widget.ImageView backdrop;
    public final android.view.View backdropMock;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    public final android.widget.ImageView ivCover;
    public final android.support.design.widget.CoordinatorLayout coordinator;
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;
    public final android.widget.LinearLayout titleContent;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView tvTitle;
    public final android.support.v4.view.ViewPager viewPager;

    public CollapsingTabBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot numbers used below must match the table above; for example, slot 9 is the
        // tabLayout id and is cast to SmartTabLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.backdrop = (android.widget.ImageView) bindings[3];
        this.backdropMock = (android.view.View) bindings[4];
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[2];
        this.ivCover = (android.widget.ImageView) bindings[6];
        // The root view lands in slot 0 and is exposed as coordinator; its plain tag is cleared
        // after mapping.
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.tabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[9];
        this.titleContent = (android.widget.LinearLayout) bindings[5];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[8];
        this.tvTitle = (android.widget.TextView) bindings[7];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[10];
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, and this call narrows it
        // to 0x1 and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flag happens under the same lock that executeBindings and hasPendingBindings
        // use.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is nonzero from construction until the first executeBindings pass, so this
            // returns true during that window.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags atomically under the lock; there are no bound expressions to
        // evaluate.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
