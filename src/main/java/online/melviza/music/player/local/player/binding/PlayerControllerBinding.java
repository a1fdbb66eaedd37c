/*
 * Maps the twenty id'd views of a player control overlay on a FrameLayout root into typed fields.
 * These are LinearLayout containers, image controls, current and total time texts, a SeekBar, two
 * ProgressBars and a plain status view. Callers wire listeners and update state through these
 * fields, because the binding declares no variables and its rebind pass only clears the dirty
 * flag. The dirty flag, shared by invalidateAll, hasPendingBindings and executeBindings under a
 * lock, is the binding's only mutable state.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class PlayerControllerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers run from 1 to 20 in the static block, and the constructor reads each view back
     * from the same number.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_container, 1);
        sViewsWithIds.put(R.id.status_holder, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.iv_add_list, 6);
        sViewsWithIds.put(R.id.bottom_container, 7);
        sViewsWithIds.put(R.id.tv_current_time, 8);
        sViewsWithIds.put(R.id.sb_progress, 9);
        sViewsWithIds.put(R.id.tv_total_time, 10);
        sViewsWithIds.put(R.id.bottom_progress, 11);
        sViewsWithIds.put(R.id.complete_container, 12);
        sViewsWithIds.put(R.id.iv_replay, 13);
        sViewsWithIds.put(R.id.iv_favorites, 14);
        sViewsWithIds.put(R.id.iv_lock, 15);
        sViewsWithIds.put(R.id.center_container, 16);
        sViewsWithIds.put(R.id.iv_prev, 17);
        sViewsWithIds.put(R.id.iv_play, 18);
        sViewsWithIds.put(R.id.iv_next, 19);
        sViewsWithIds.put(R.id.progress, 20);
    }

    public final ImageView addList;

    public final ImageView back;

    public final LinearLayout bottomContainer;

    public final ProgressBar bottomProgress;

    public final LinearLayout centerContainer;

    public final LinearLayout completeContainer;

    public final TextView currentTime;

    public final ImageView favorites;

    public final ImageView lock;

    private long mDirtyFlags = -1;

    public final ImageView next;

    public final ImageView play;

    public final ImageView prev;

    public final ProgressBar progress;

    public final ImageView replay;

    public final FrameLayout root;

    public final SeekBar seekProgress;

    public final ImageView share;

    /**
     * Typed as a plain View, so any view class in the layout passes the cast.
     */
    public final View statusHolder;

    public final LinearLayout topContainer;

    public final TextView title;

    public final TextView totalTime;

    public PlayerControllerBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // 21 slots: the root at 0 plus 20 ids. For example, R.id.sb_progress maps to 9, so
        // seekProgress is cast from bindings[9]. A mismatch between a layout view's type and its
        // cast throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);

        this.bottomContainer = (LinearLayout) bindings[7];
        this.bottomProgress = (ProgressBar) bindings[11];
        this.centerContainer = (LinearLayout) bindings[16];
        this.completeContainer = (LinearLayout) bindings[12];
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.addList = (ImageView) bindings[6];
        this.back = (ImageView) bindings[3];
        this.favorites = (ImageView) bindings[14];
        this.lock = (ImageView) bindings[15];
        this.next = (ImageView) bindings[19];
        this.play = (ImageView) bindings[18];
        this.prev = (ImageView) bindings[17];
        this.replay = (ImageView) bindings[13];
        this.share = (ImageView) bindings[5];
        this.progress = (ProgressBar) bindings[20];
        this.seekProgress = (SeekBar) bindings[9];
        this.statusHolder = (View) bindings[2];
        this.topContainer = (LinearLayout) bindings[1];
        this.currentTime = (TextView) bindings[8];
        this.title = (TextView) bindings[4];
        this.totalTime = (TextView) bindings[10];

        // root here is the View parameter, not the FrameLayout field; mapBindings stored that same
        // view as bindings[0].
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single flag bit and asks for a rebind; requestRebind schedules executeBindings
     * instead of running it at once.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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

    /**
     * No variables are declared, so every id is refused.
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
