/*
 * Gives typed access to the playback control views: time labels, a seek bar, mode, previous, play
 * and next images, a play button frame holding a progress bar and an image for the playing state.
 * The LinearLayout root is held privately. The constructor maps eleven slots from the root into
 * fields, links the root to this binding and requests a first rebind. invalidateAll,
 * hasPendingBindings and executeBindings share one dirty flag under the instance lock, and no data
 * variable is bound.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class PlayerControlBinding extends ViewDataBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids map to slots 1 to 10, and slot 0 is the root, which is why mapBindings is given 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_current_time, 1);
        sViewsWithIds.put(R.id.sb_progress, 2);
        sViewsWithIds.put(R.id.tv_total_time, 3);
        sViewsWithIds.put(R.id.iv_mode, 4);
        sViewsWithIds.put(R.id.iv_prev, 5);
        sViewsWithIds.put(R.id.play_btn, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.iv_play, 8);
        sViewsWithIds.put(R.id.iv_next, 9);
        sViewsWithIds.put(R.id.iv_playing, 10);
    }
    /**
     * This starts with all bits set and is replaced by 1 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView modeView;
    public final android.widget.ImageView nextView;
    public final android.widget.ImageView playView;
    /**
     * The view with id iv_playing is mapped at slot 10, separately from iv_play at slot 8.
     */
    public final android.widget.ImageView playingView;
    public final android.widget.ImageView prevView;
    /**
     * This is private, so the root LinearLayout is reachable only through getRoot.
     */
    private final android.widget.LinearLayout rootLayout;
    /**
     * The view with id play_btn must be a FrameLayout, and the view with id progress at slot 7
     * must be a ProgressBar, or the casts below throw.
     */
    public final android.widget.FrameLayout playButton;
    public final android.widget.ProgressBar progressBar;
    /**
     * The view with id sb_progress at slot 2 is exposed as this SeekBar, with the current and
     * total time labels at slots 1 and 3.
     */
    public final android.widget.SeekBar seekBar;
    public final android.widget.TextView currentTimeText;
    public final android.widget.TextView totalTimeText;

    public PlayerControlBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.modeView = (android.widget.ImageView) bindings[4];
        this.nextView = (android.widget.ImageView) bindings[9];
        this.playView = (android.widget.ImageView) bindings[8];
        this.playingView = (android.widget.ImageView) bindings[10];
        this.prevView = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout tag on the root is cleared once mapping is complete.
        this.rootLayout.setTag(null);
        this.playButton = (android.widget.FrameLayout) bindings[6];
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.seekBar = (android.widget.SeekBar) bindings[2];
        this.currentTimeText = (android.widget.TextView) bindings[1];
        this.totalTimeText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock stops this write from racing the read-and-clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed atomically under the lock, after which
            // hasPendingBindings returns false. No view is updated.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so any id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields, no change notification is ever handled.
        return false;
    }
}
