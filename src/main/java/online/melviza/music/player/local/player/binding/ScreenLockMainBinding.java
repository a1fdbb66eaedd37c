/*
 * Binds the lock screen layout: clock and date texts, battery and charge views, a cover image, an
 * ads container, a slide unlock view, a camera view, a curtain view, a mask layout, and a nested
 * binding for the playback controls. The static block declares that include alongside the id
 * table. The base class fills a 21-slot array in which slot 1 holds the nested
 * PlaybackControlBinding rather than a view. Each mask operation also reaches the nested binding:
 * invalidateAll() resets it, hasPendingBindings() asks it, and executeBindings() runs it. Callers
 * can create the binding through inflate(), which inflates screen_lock_main_view and passes the
 * root to bind(), where the view's tag is checked before the constructor runs.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.view.CameraImageView;
import online.melviza.music.player.local.player.locker.view.HorizontalSlideUnlockView;
import online.melviza.music.player.local.player.search.lockhotword.ui.CurtainView;

public class ScreenLockMainBinding extends android.databinding.ViewDataBinding {

    /**
     * Non-null here, unlike in the views-only layouts, because this layout includes another
     * binding layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 21, the same count passed to mapBindings() in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Inside root slot 0, the include tagged locker_page_controller is built from its own
        // layout, and its binding object goes into slot 1. That is why slot 1 is missing from the
        // id table below.
        sIncludes.setIncludes(0, new String[] {"locker_page_controller"}, new int[] {1}, new int[] {online.offline.music.player.free.music.R.layout.locker_page_controller});
        sViewsWithIds = new SparseIntArray();
        // View ids take indices 2 to 20.
        sViewsWithIds.put(R.id.app_name, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.screen_lock_date_clock_text, 4);
        sViewsWithIds.put(R.id.screen_lock_date_month_of_day_text, 5);
        sViewsWithIds.put(R.id.battery_state, 6);
        sViewsWithIds.put(R.id.screen_lock_charge_textview, 7);
        sViewsWithIds.put(R.id.battery_Format_tv, 8);
        sViewsWithIds.put(R.id.play_view, 9);
        sViewsWithIds.put(R.id.iv_cover, 10);
        sViewsWithIds.put(R.id.lock_cover_ads_container, 11);
        sViewsWithIds.put(R.id.horizontalSlideUnlockView2, 12);
        sViewsWithIds.put(R.id.locker_camera, 13);
        sViewsWithIds.put(R.id.guideline5, 14);
        sViewsWithIds.put(R.id.guideline6, 15);
        sViewsWithIds.put(R.id.guideline7, 16);
        sViewsWithIds.put(R.id.guideline8, 17);
        sViewsWithIds.put(R.id.rl_mask, 18);
        sViewsWithIds.put(R.id.cur_layout, 19);
        sViewsWithIds.put(R.id.open_youtube, 20);
    }
    // views
    public final TextView appName;
    public final TextView background;
    public final TextView batteryFormatText;
    public final ImageView batteryState;
    /**
     * A nested binding rather than a view; its controls are reached through this object's own
     * fields.
     */
    public final PlaybackControlBinding playerLayout;
    public final CurtainView curLayout;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline guideline8;
    public final HorizontalSlideUnlockView unlockView;
    public final ImageView coverImg;
    public final FrameLayout adsContainer;
    public final CameraImageView cameraView;
    public final ConstraintLayout rootLayout;
    public final LinearLayout openYoutube;
    public final FrameLayout playView;
    public final RelativeLayout maskLayout;
    public final TextView chargeText;
    public final TextView dateClockText;
    public final TextView dateMonthText;

    public ScreenLockMainBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 1, is the number of local observable fields the base class tracks
        // for this binding; the other bindings pass 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.appName = (TextView) bindings[2];
        this.background = (TextView) bindings[3];
        this.batteryFormatText = (TextView) bindings[8];
        this.batteryState = (ImageView) bindings[6];
        // Slot 1 holds the binding object built for the include, so this cast is to a binding
        // class and not to a view.
        this.playerLayout = (PlaybackControlBinding) bindings[1];
        // Makes this binding the container of the nested one, so a rebind requested by the
        // controls is routed through this binding.
        setContainedBinding(this.playerLayout);
        this.curLayout = (CurtainView) bindings[19];
        this.guideline5 = (Guideline) bindings[14];
        this.guideline6 = (Guideline) bindings[15];
        this.guideline7 = (Guideline) bindings[16];
        this.guideline8 = (Guideline) bindings[17];
        this.unlockView = (HorizontalSlideUnlockView) bindings[12];
        this.coverImg = (ImageView) bindings[10];
        this.adsContainer = (FrameLayout) bindings[11];
        this.cameraView = (CameraImageView) bindings[13];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag, the same tag bind() checks, so a second bind() on this view
        // throws.
        this.rootLayout.setTag(null);
        this.openYoutube = (LinearLayout) bindings[20];
        this.playView = (FrameLayout) bindings[9];
        this.maskLayout = (RelativeLayout) bindings[18];
        this.chargeText = (TextView) bindings[7];
        this.dateClockText = (TextView) bindings[4];
        this.dateMonthText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses bit 0x2 rather than 0x1. After setting it, resets the nested controls and only then
     * calls requestRebind().
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        playerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own mask is zero.
        if (playerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The nested binding is passed to executeBindingsOn() only after this mask has been cleared.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work as part of this pass.
        executeBindingsOn(playerLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflates with no parent and attachToRoot false, so the root gets no parent LayoutParams
     * until the caller adds it somewhere; the view then goes through bind().
     */
    public static ScreenLockMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(online.offline.music.player.free.music.R.layout.screen_lock_main_view, null, false), bindingComponent);
    }
    public static ScreenLockMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/screen_lock_main_view_0. Any other tag, including
        // null, throws a RuntimeException that names the tag found.
        if (!"layout/screen_lock_main_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ScreenLockMainBinding(bindingComponent, view);
    }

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
