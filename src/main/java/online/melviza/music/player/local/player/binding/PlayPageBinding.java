/*
 * Holds the views of the play page layout in a 22-slot array filled once by mapBindings in the
 * constructor. The root constraint layout is slot 0, and the controls layout at slot 1 hosts the
 * player controller include at slot 2. Slots 3 to 21 are found by view id. The controller include
 * is the only child binding, so invalidation, the pending check and execution are forwarded to it
 * after this binding's own flag is handled.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.RippleView;

public class PlayPageBinding extends ViewDataBinding {
    /**
     * Only slot 1 holds an include; its child layout lands in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 21, one id per slot.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout adFrameLayout;
    public final ImageView albumCoverView;
    public final PlayerControlBinding playPageController;
    public final Guideline guidelineTopStart;
    public final Guideline guidelineTopEnd;
    public final Guideline guidelineBottomStart;
    public final Guideline guidelineBottomEnd;
    public final ImageView backButton;
    public final ImageView downloadButton;
    public final RippleView downloadContainer;
    public final ImageView favoritesButton;
    public final ImageView fullscreenButton;
    public final ImageView lowPowerIcon;
    public final ImageView menuButton;
    public final ImageView shareButton;
    public final PercentRelativeLayout controlsLayout;
    public final ConstraintLayout rootLayout;
    public final TextView musicFromFlag;
    public final LinearLayout openYoutubeButton;
    public final FrameLayout bannerAdContainer;
    public final TextView artistText;
    public final TextView titleText;
    /**
     * Starts with all bits set, so the binding counts as pending until invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    static {
        // 22 is the slot count, 0 through 21, and must equal the size passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, new String[]{"include_play_page_controller"}, new int[]{2},
                new int[]{R.layout.include_play_page_controller});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_artist, 5);
        sViewsWithIds.put(R.id.iv_fullscreen, 6);
        sViewsWithIds.put(R.id.music_from_flag, 7);
        sViewsWithIds.put(R.id.ad_frameLayout, 8);
        sViewsWithIds.put(R.id.iv_low_power, 9);
        sViewsWithIds.put(R.id.iv_favorites, 10);
        sViewsWithIds.put(R.id.iv_download_container, 11);
        sViewsWithIds.put(R.id.iv_download, 12);
        sViewsWithIds.put(R.id.iv_share, 13);
        sViewsWithIds.put(R.id.iv_menu, 14);
        sViewsWithIds.put(R.id.play_banner_ad_container, 15);
        sViewsWithIds.put(R.id.open_youtube, 16);
        sViewsWithIds.put(R.id.album_cover_view, 17);
        // The four guidelines take slots 18 to 21 in this order, and the constructor assigns them
        // in the same order to the start and end fields.
        sViewsWithIds.put(R.id.guideline5, 18);
        sViewsWithIds.put(R.id.guideline6, 19);
        sViewsWithIds.put(R.id.guideline7, 20);
        sViewsWithIds.put(R.id.guideline8, 21);
    }

    public PlayPageBinding(final DataBindingComponent bindingComponent, final View root) {
        // 1 is passed as the observed-field count, and onFieldChange reports no change for it.
        super(bindingComponent, root, 1);
        // The casts below rely on the slot numbers from the static block, so any change to the
        // layout ids or slots has to be made in both places.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 22, PlayPageBinding.sIncludes, PlayPageBinding.sViewsWithIds);
        this.adFrameLayout = (FrameLayout) bindings[8];
        this.albumCoverView = (ImageView) bindings[17];
        this.playPageController = (PlayerControlBinding) bindings[2];
        // Registers the controller include as a contained child binding.
        this.setContainedBinding(this.playPageController);
        this.guidelineTopStart = (Guideline) bindings[18];
        this.guidelineTopEnd = (Guideline) bindings[19];
        this.guidelineBottomStart = (Guideline) bindings[20];
        this.guidelineBottomEnd = (Guideline) bindings[21];
        this.backButton = (ImageView) bindings[3];
        this.downloadButton = (ImageView) bindings[12];
        this.downloadContainer = (RippleView) bindings[11];
        this.favoritesButton = (ImageView) bindings[10];
        this.fullscreenButton = (ImageView) bindings[6];
        this.lowPowerIcon = (ImageView) bindings[9];
        this.menuButton = (ImageView) bindings[14];
        this.shareButton = (ImageView) bindings[13];
        // Slots 0 and 1 are not in the id table, and each has its tag cleared once it has been
        // read.
        this.controlsLayout = (PercentRelativeLayout) bindings[1];
        this.controlsLayout.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.musicFromFlag = (TextView) bindings[7];
        this.openYoutubeButton = (LinearLayout) bindings[16];
        this.bannerAdContainer = (FrameLayout) bindings[15];
        this.artistText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[4];
        // Tags the root view with this binding so it can be looked up from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets the flag under the lock, then invalidates the controller before requesting the rebind,
     * so the scheduled pass finds the child's work pending as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is simply nonzero. hasPendingBindings tests only for nonzero, and executeBindings
            // zeroes it.
            this.mDirtyFlags = 2L;
        }
        this.playPageController.invalidateAll();
        this.requestRebind();
    }

    /**
     * Returns true if the own flag is nonzero or if the controller has work pending; only the
     * first check runs under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.playPageController.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Zeroes the flag under the lock, then runs the controller's pending bindings; this layout has
     * no expressions of its own.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        this.executeBindingsOn(this.playPageController);
    }

    /**
     * No variables are declared, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Changes to observed fields are never acted on here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
