/*
 * Holds typed references to ten views of a ConstraintLayout screen found by resource id, with no
 * variables, observed fields or bound expressions. ActivitySplashBinding embeds it as an included
 * layout: that binding's invalidateAll calls this one's, its hasPendingBindings also asks this
 * one, and its executeBindings passes it to executeBindingsOn. Here the constructor maps an
 * 11-slot array, casts each slot and clears the root's tag, then marks itself dirty.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.WaveView;

public class ActivitySplashFirstBinding extends ViewDataBinding {

    /**
     * No nested includes of its own.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers follow registration order from 1, with slot 0 for the root;
        // R.id.splash_start_btn is slot 7 and becomes startButton.
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(R.id.splash_first_top, 2);
        sViewsWithIds.put(R.id.iv_search_container, 3);
        sViewsWithIds.put(R.id.splash_logo, 4);
        sViewsWithIds.put(R.id.app_name_tv, 5);
        sViewsWithIds.put(R.id.splash_start_btn_layout, 6);
        sViewsWithIds.put(R.id.splash_start_btn, 7);
        sViewsWithIds.put(R.id.privacy_contain, 8);
        sViewsWithIds.put(R.id.splash_txt, 9);
        sViewsWithIds.put(R.id.splash_private_txt, 10);
    }

    /**
     * Filled from R.id.app_name_tv as an ImageView.
     */
    public final ImageView appNameText;
    public final Guideline guideline;
    /**
     * Filled from R.id.iv_search_container, slot 3, and cast to WaveView.
     */
    public final WaveView waveView;
    public final LinearLayout privacyContainer;
    public final ConstraintLayout firstTopLayout;
    public final ImageView logoImage;
    public final TextView privateText;
    public final Button startButton;
    public final FrameLayout startButtonLayout;
    public final TextView splashText;
    public final ConstraintLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending before invalidateAll() runs.
     */
    private long dirtyFlags = -1L;

    public ActivitySplashFirstBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observed fields; onFieldChange therefore returns false for any change.
        super(bindingComponent, view, 0);
        // Eleven slots: the ten ids above plus the root.
        final Object[] bindings = mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds);
        this.appNameText = (ImageView) bindings[5];
        this.guideline = (Guideline) bindings[1];
        // The cast needs the view at iv_search_container to be a WaveView or a subclass, or
        // construction throws a ClassCastException.
        this.waveView = (WaveView) bindings[3];
        this.privacyContainer = (LinearLayout) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag is cleared once mapBindings has read it.
        this.rootLayout.setTag(null);
        this.firstTopLayout = (ConstraintLayout) bindings[2];
        this.logoImage = (ImageView) bindings[4];
        this.privateText = (TextView) bindings[10];
        this.startButton = (Button) bindings[7];
        this.startButtonLayout = (FrameLayout) bindings[6];
        this.splashText = (TextView) bindings[9];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(view);
        // Sets the flag to 0x1; the including ActivitySplashBinding sets it again when its own
        // invalidateAll runs.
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
            // Read and reset under one lock, so a concurrent invalidateAll() marks the binding again rather
            // than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
