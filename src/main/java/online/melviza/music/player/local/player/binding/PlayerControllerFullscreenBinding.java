/*
 * Maps the sixteen id'd views of a fullscreen player overlay into typed fields under a FrameLayout
 * root. Compared with PlayerControllerBinding, it has a like icon where that one has favorites and
 * add-to-list. It also adds a fullscreen-exit icon and lacks lock, prev, next and the center
 * container. Its slot numbers therefore differ for shared ids such as R.id.bottom_progress (12
 * here, 11 there). Like the other bindings it holds no variables: the constructor maps views once,
 * and the dirty flag drives a rebind pass that changes no views.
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

public class PlayerControllerFullscreenBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_container, 1);
        sViewsWithIds.put(R.id.status_holder, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.iv_like, 6);
        sViewsWithIds.put(R.id.bottom_container, 7);
        sViewsWithIds.put(R.id.tv_current_time, 8);
        sViewsWithIds.put(R.id.sb_progress, 9);
        sViewsWithIds.put(R.id.tv_total_time, 10);
        // The exit icon takes slot 11 and is read into fullscreenExit.
        sViewsWithIds.put(R.id.list_video_fullscreen_exit, 11);
        sViewsWithIds.put(R.id.bottom_progress, 12);
        sViewsWithIds.put(R.id.complete_container, 13);
        sViewsWithIds.put(R.id.iv_replay, 14);
        sViewsWithIds.put(R.id.iv_play, 15);
        sViewsWithIds.put(R.id.progress, 16);
    }

    public final ImageView back;

    public final ImageView fullscreenExit;

    public final LinearLayout bottomContainer;

    public final ProgressBar bottomProgress;

    public final LinearLayout completeContainer;

    public final TextView currentTime;

    public final ImageView like;

    private long mDirtyFlags = -1;

    public final ImageView play;

    public final ProgressBar progress;

    public final ImageView replay;

    public final FrameLayout root;

    public final SeekBar seekProgress;

    public final ImageView share;

    public final View statusHolder;

    public final LinearLayout topContainer;

    public final TextView title;

    public final TextView totalTime;

    public PlayerControllerFullscreenBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // 17 slots: the root plus 16 ids. iv_play maps to 15, so play is cast from bindings[15].
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);

        this.bottomContainer = (LinearLayout) bindings[7];
        this.bottomProgress = (ProgressBar) bindings[12];
        this.completeContainer = (LinearLayout) bindings[13];
        this.root = (FrameLayout) bindings[0];
        // Clears the plain tag the root carried for mapBindings; setRootTag below stores this
        // binding on the view.
        this.root.setTag(null);
        this.back = (ImageView) bindings[3];
        this.like = (ImageView) bindings[6];
        this.play = (ImageView) bindings[15];
        this.replay = (ImageView) bindings[14];
        this.share = (ImageView) bindings[5];
        this.fullscreenExit = (ImageView) bindings[11];
        this.progress = (ProgressBar) bindings[16];
        this.seekProgress = (SeekBar) bindings[9];
        this.statusHolder = (View) bindings[2];
        this.topContainer = (LinearLayout) bindings[1];
        this.currentTime = (TextView) bindings[8];
        this.title = (TextView) bindings[4];
        this.totalTime = (TextView) bindings[10];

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
     * True from construction until the first executeBindings, since mDirtyFlags starts at -1 and
     * invalidateAll sets 0x1.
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
            // The flag is reset inside the lock so a concurrent invalidateAll is not lost: it
            // either comes before the copy or leaves the flag set for another pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Always false: no observable fields are tracked, since 0 was passed to super.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
