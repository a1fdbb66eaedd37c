/*
 * Holds typed references to a ConstraintLayout root and five views found by resource id, for a
 * layout with no variables or bound expressions. The constructor runs mapBindings once, casts each
 * slot to its field, clears the root's tag, stores itself on the view and marks itself dirty.
 * After that, executeBindings only resets the dirty flag, because nothing is bound.
 */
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

public class ActivityAdsBinding extends ViewDataBinding {

    /**
     * No included bindings, so mapBindings gets null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is a slot in the array that mapBindings returns; slot 0 is the root, so
        // ads_layout lands in bindings[1].
        sViewsWithIds.put(R.id.ads_layout, 1);
        sViewsWithIds.put(R.id.ivLogo, 2);
        sViewsWithIds.put(R.id.tvMessenger, 3);
        sViewsWithIds.put(R.id.skip_btn, 4);
        sViewsWithIds.put(R.id.guideline4, 5);
    }

    public final FrameLayout adsLayout;
    public final Guideline guideline;
    public final ImageView logoImage;
    public final TextView skipButton;
    public final ConstraintLayout rootLayout;
    public final ImageView messengerImage;
    /**
     * All bits start set, so hasPendingBindings() reports pending before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivityAdsBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, view, 0);
        // Six slots: the root plus the five ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.adsLayout = (FrameLayout) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has read it.
        this.rootLayout.setTag(null);
        this.guideline = (Guideline) bindings[5];
        this.logoImage = (ImageView) bindings[2];
        this.skipButton = (TextView) bindings[4];
        this.messengerImage = (ImageView) bindings[3];
        // Stores this binding on the view so it can later be looked up from the view.
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings() true until executeBindings() resets it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Runs the pending bindings
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under one lock, so a later invalidateAll() marks the binding again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted; false tells the caller the id is not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
