/*
 * Exposes the views of a wallpaper editing screen: a toolbar with a set-wallpaper button, two
 * stacked images with a dark overlay view and a preview overlay image, a progress layout with its
 * bar and status text, and two seek bars. The constructor resolves twelve id slots plus the root
 * in one mapBindings pass, clears the root tag, registers itself on the root and invalidates. No
 * variables are bound, so executeBindings only clears the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class WallpaperEditBinding extends ViewDataBinding {
    
    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Slot numbers follow this id order, from toolbar at 1 to ambiguity_seekbar at 12; the field
     * assignments below refer to these slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.set_wallpaper, 2);
        sViewsWithIds.put(R.id.frameLayout2, 3);
        sViewsWithIds.put(R.id.cropImageView_normal, 4);
        sViewsWithIds.put(R.id.cropImageView, 5);
        sViewsWithIds.put(R.id.dark_mock, 6);
        sViewsWithIds.put(R.id.preview_mock, 7);
        sViewsWithIds.put(R.id.progress_bar_layout, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
        sViewsWithIds.put(R.id.tv_progress_status, 10);
        sViewsWithIds.put(R.id.transparency_seekbar, 11);
        sViewsWithIds.put(R.id.ambiguity_seekbar, 12);
    }
    /**
     * Every bit set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final AppCompatSeekBar ambiguitySeekBar;
    /**
     * The cropImageView id is cast to a plain ImageView here, so only ImageView methods are
     * available through this field.
     */
    public final ImageView cropImageView;
    public final ImageView cropImageViewNormal;
    /**
     * A plain View at slot 6, declared as View because no subclass methods are needed through it.
     */
    public final View darkMock;
    public final ConstraintLayout frameLayout2;
    public final ImageView previewMock;
    public final ProgressBar progressBar;
    public final RelativeLayout progressBarLayout;
    public final ImageButton setWallpaperButton;
    public final Toolbar toolbar;
    public final AppCompatSeekBar transparencySeekBar;
    public final TextView progressStatusText;
    private final LinearLayout mboundView0;

    public WallpaperEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // 13 slots: twelve ids at 1 to 12 plus the root at 0; a smaller count would put
        // ambiguity_seekbar out of range.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, sViewsWithIds);
        this.ambiguitySeekBar = (AppCompatSeekBar) bindings[12];
        this.cropImageView = (ImageView) bindings[5];
        this.cropImageViewNormal = (ImageView) bindings[4];
        this.darkMock = (View) bindings[6];
        this.frameLayout2 = (ConstraintLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the lookup relied on, leaving the root's tag free.
        this.mboundView0.setTag(null);
        this.previewMock = (ImageView) bindings[7];
        this.progressBar = (ProgressBar) bindings[9];
        this.progressBarLayout = (RelativeLayout) bindings[8];
        this.setWallpaperButton = (ImageButton) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.transparencySeekBar = (AppCompatSeekBar) bindings[11];
        this.progressStatusText = (TextView) bindings[10];
        // Registers this binding on the root so it can be looked up from that view.
        setRootTag(root);
        // Requests the first pass, which only resets the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write apart from the read-and-clear in executeBindings.
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction or invalidateAll until executeBindings runs.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; no view receives a bound value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id, since this binding declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change leads to a rebind.
        return false;
    }
}
