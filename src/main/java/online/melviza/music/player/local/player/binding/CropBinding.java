/*
 * Holds typed references to the views of a crop screen layout: the constructor walks the inflated
 * tree once through mapBindings, casts each found view into a public final field and registers
 * this binding on the root. No variables or observable fields are bound, so the dirty-flag methods
 * only record whether a rebind was requested. executeBindings clears that flag and writes nothing
 * to any view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.simplecropview.CropImageView;

public class CropBinding extends ViewDataBinding {
    
    /**
     * Null because the layout has no included sub-layouts, so mapBindings has nothing extra to
     * resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root, so ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.set_wallpaper, 2);
        sViewsWithIds.put(R.id.frameLayout2, 3);
        sViewsWithIds.put(R.id.cropImageView, 4);
        sViewsWithIds.put(R.id.progress_bar_layout, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.tv_progress_status, 7);
        sViewsWithIds.put(R.id.turn_left, 8);
        sViewsWithIds.put(R.id.turn_right, 9);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings first
     * clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    public final CropImageView cropImageView;
    public final ConstraintLayout frameLayout2;
    public final ProgressBar progressBar;
    public final RelativeLayout progressBarLayout;
    public final ImageButton setWallpaperButton;
    public final Toolbar toolbar;
    public final ImageButton turnLeftButton;
    public final ImageButton turnRightButton;
    public final TextView progressStatusText;
    private final LinearLayout mboundView0;

    public CropBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // The array size is the highest slot plus one: turn_right sits at 9, so 10 slots are
        // needed, and a smaller size would put slot 9 out of range.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewsWithIds);
        this.cropImageView = (CropImageView) bindings[4];
        this.frameLayout2 = (ConstraintLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that the binding library uses to find the root, which leaves the view's
        // tag free for other code.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBarLayout = (RelativeLayout) bindings[5];
        this.setWallpaperButton = (ImageButton) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.turnLeftButton = (ImageButton) bindings[8];
        this.turnRightButton = (ImageButton) bindings[9];
        this.progressStatusText = (TextView) bindings[7];
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings, which reads and clears
        // the same field, possibly on another thread.
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        // Reads and resets the flags under the same lock; no view is touched because nothing is
        // bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Rejects every variable id with false, since this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false, so no field change ever causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
