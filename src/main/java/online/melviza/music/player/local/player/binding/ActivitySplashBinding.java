package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

/**
 * Holds the splash screen views plus the included first splash layout, which has its own binding.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    /**
     * Eight matches the slot count passed in the constructor.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 1 here must match the slot cast to splashFirst below.
        sIncludes.setIncludes(0, new String[]{"activity_splash_first"}, new int[]{1}, new int[]{R.layout.activity_splash_first});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splash_back_imgv, 2);
        sViewsWithIds.put(R.id.ads_layout, 3);
        sViewsWithIds.put(R.id.ivLogo, 4);
        sViewsWithIds.put(R.id.tvMessenger, 5);
        sViewsWithIds.put(R.id.skip_btn, 6);
        sViewsWithIds.put(R.id.guideline4, 7);
    }

    public final FrameLayout adsLayout;
    public final Guideline guideline;
    public final ImageView logoImage;
    public final TextView skipButton;
    public final ImageView splashBackImage;
    public final ActivitySplashFirstBinding splashFirst;
    public final ConstraintLayout rootLayout;
    public final ImageView messengerImage;
    /**
     * All bits start set, so hasPendingBindings() reports pending before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View view) {
        // The third argument is 1, equal to the single included layout; the search screen passes 2
        // for its two.
        super(bindingComponent, view, 1);
        // Eight slots: the root at 0, the included layout at 1 and ids 2 to 7.
        final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.adsLayout = (FrameLayout) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideline = (Guideline) bindings[7];
        this.logoImage = (ImageView) bindings[4];
        this.skipButton = (TextView) bindings[6];
        this.splashBackImage = (ImageView) bindings[2];
        this.splashFirst = (ActivitySplashFirstBinding) bindings[1];
        setContainedBinding(splashFirst);
        this.messengerImage = (ImageView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding dirty, including the included layout, and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A different bit from the 0x1L used where there are no includes; any nonzero value
            // keeps hasPendingBindings() true.
            dirtyFlags = 0x2L;
        }
        // The included binding sets its own flag to 0x1L and runs its own requestRebind().
        splashFirst.invalidateAll();
        requestRebind();
    }

    // Whether this binding or the included one is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is already zero.
        if (splashFirst.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Runs the pending bindings, then those of the included layout
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under one lock before the included binding is passed to executeBindingsOn().
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(splashFirst);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
