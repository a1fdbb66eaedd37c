/*
 * Holds the views of the playlist screen layout, found once in the constructor and exposed as
 * fields. The static tables give each view a fixed slot in a 15-slot array that
 * ViewDataBinding.mapBindings fills by walking the inflated tree. Three slots hold included
 * layouts with their own bindings. This binding keeps no expressions or variables of its own, so
 * invalidateAll, hasPendingBindings and executeBindings mostly pass the work on to those three
 * child bindings.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class PlayListBinding extends ViewDataBinding {
    /**
     * Slot 1 (the collapsing toolbar) hosts the title include at slot 3, and slot 2 (the floating
     * layout) hosts the loading and empty includes at slots 4 and 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 6 to 14; slots 0 to 2 are not in this table.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appBar;
    public final ImageView backdrop;
    public final View backdropMock;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final NoNetworkBinding emptyView;
    public final TextView floatingBar;
    public final ImageView floatingDownload;
    public final ImageView favoritesButton;
    public final SingleLinearBinding loadingView;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Kept private because it is only needed here to clear its tag; it is the slot-2 host of the
     * loading and empty includes.
     */
    private final FrameLayout floatingLayout;
    public final LinearLayout playAllButton;
    public final RecyclerView recyclerView;
    public final AlbumHeaderBinding playListTitle;
    public final Toolbar toolbar;
    /**
     * Starts with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    static {
        // 15 is the slot count, 0 through 14, and must equal the size passed to mapBindings in the
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[]{"play_list_title_content"}, new int[]{3},
                new int[]{R.layout.play_list_title_content});
        sIncludes.setIncludes(2, new String[]{"common_loading_layout",
                "empty_view"}, new int[]{4, 5}, new int[]{R.layout.common_loading_layout, R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.backdrop, 7);
        sViewsWithIds.put(R.id.backdrop_mock, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.play_all, 10);
        sViewsWithIds.put(R.id.floating_bar, 11);
        sViewsWithIds.put(R.id.floating_download, 12);
        sViewsWithIds.put(R.id.iv_favorites, 13);
        sViewsWithIds.put(R.id.recyclerView, 14);
    }

    public PlayListBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 3);
        // Each cast below depends on the slot numbers set in the static block, so a slot moved
        // there must be moved here too.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, PlayListBinding.sIncludes, PlayListBinding.sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[6];
        this.backdrop = (ImageView) bindings[7];
        this.backdropMock = (View) bindings[8];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        // Slots 0 to 2 are not mapped by id, and each has its tag cleared once it has been read.
        this.collapsingToolbar.setTag((Object) null);
        this.emptyView = (NoNetworkBinding) bindings[5];
        // Registers each include as a contained child binding of this one.
        this.setContainedBinding(this.emptyView);
        this.floatingBar = (TextView) bindings[11];
        this.floatingDownload = (ImageView) bindings[12];
        this.favoritesButton = (ImageView) bindings[13];
        this.loadingView = (SingleLinearBinding) bindings[4];
        this.setContainedBinding(this.loadingView);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag((Object) null);
        this.floatingLayout = (FrameLayout) bindings[2];
        this.floatingLayout.setTag((Object) null);
        this.playAllButton = (LinearLayout) bindings[10];
        this.recyclerView = (RecyclerView) bindings[14];
        this.playListTitle = (AlbumHeaderBinding) bindings[3];
        this.setContainedBinding(this.playListTitle);
        this.toolbar = (Toolbar) bindings[9];
        // Tags the root view with this binding so it can be looked up from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * The flag is set under the same lock that executeBindings uses. The children are invalidated
     * before the rebind is requested, so the scheduled pass finds their work pending as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is simply nonzero. hasPendingBindings tests only for nonzero, and executeBindings
            // resets it to zero.
            this.mDirtyFlags = 8L;
        }
        this.playListTitle.invalidateAll();
        this.loadingView.invalidateAll();
        this.emptyView.invalidateAll();
        this.requestRebind();
    }

    /**
     * Returns true if this binding's own flags are nonzero or if any of the three includes has
     * work pending. Only the own-flag check runs under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.playListTitle.hasPendingBindings()) {
            return true;
        }
        if (this.loadingView.hasPendingBindings()) {
            return true;
        }
        if (this.emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock, then runs the pending bindings of each include in
     * turn.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        this.executeBindingsOn(this.playListTitle);
        this.executeBindingsOn(this.loadingView);
        this.executeBindingsOn(this.emptyView);
    }

    /**
     * The layout declares no variables, so every id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed field can change anything here, so every change reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
