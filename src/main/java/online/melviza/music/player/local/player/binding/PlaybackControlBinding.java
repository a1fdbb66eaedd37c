/*
 * Gives typed access to the playback control views: a title text, current and total time texts, a
 * SeekBar for progress, previous and next icons, a play button frame, a ProgressBar and a play
 * icon. The constructor builds a 10-slot array through the base class and casts each slot into its
 * field. Its dirty mask holds only the single bit that invalidateAll() sets, and executeBindings()
 * clears it without writing to any view.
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

/**
 * Binding for the playback controls. ScreenLockMainBinding holds one of these as a nested binding
 * and calls its invalidateAll() and hasPendingBindings().
 */
public class PlaybackControlBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table, not the field order below; for example, tv_title is 1
        // and iv_next is 9.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_current_time, 2);
        sViewsWithIds.put(R.id.sb_progress, 3);
        sViewsWithIds.put(R.id.tv_total_time, 4);
        sViewsWithIds.put(R.id.iv_prev, 5);
        sViewsWithIds.put(R.id.play_btn, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.iv_play, 8);
        sViewsWithIds.put(R.id.iv_next, 9);
    }
    // views
    public final ImageView ivNext;
    public final ImageView ivPlay;
    public final ImageView ivPrev;
    /**
     * Kept private; the root is reachable through getRoot().
     */
    private final LinearLayout rootLayout;
    public final FrameLayout playBtn;
    public final ProgressBar progress;
    public final SeekBar sbProgress;
    public final TextView tvCurrentTime;
    public final TextView tvTitle;
    public final TextView tvTotalTime;

    public PlaybackControlBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 10 is the root at 0 plus nine ids from 1 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivNext = (ImageView) bindings[9];
        this.ivPlay = (ImageView) bindings[8];
        this.ivPrev = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playBtn = (FrameLayout) bindings[6];
        this.progress = (ProgressBar) bindings[7];
        this.sbProgress = (SeekBar) bindings[3];
        this.tvCurrentTime = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        this.tvTotalTime = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Also run from ScreenLockMainBinding.invalidateAll(), so resetting the lock screen resets these controls
     * too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Whenever this returns true, the enclosing lock screen binding's hasPendingBindings() returns true as well.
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
     * Takes and clears the mask but updates no view. After a rebind, the control views therefore
     * keep whatever values callers set on them directly.
     */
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
