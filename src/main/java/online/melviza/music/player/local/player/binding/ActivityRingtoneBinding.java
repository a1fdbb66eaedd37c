package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;

/**
 * Holds the views of the ringtone screen, read by slot index from the inflated view.
 */
public class ActivityRingtoneBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ring_top, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        // Slot numbers follow this map, not the order of the fields below.
        sViewsWithIds.put(R.id.ring_tab, 3);
        sViewsWithIds.put(R.id.ring_viewPager, 4);
        sViewsWithIds.put(R.id.alarm_texture, 5);
    }

    public final TextureView alarmTexture;
    public final TabLayout ringTab;
    public final LinearLayout ringTopLayout;
    public final ViewPager ringViewPager;
    public final Toolbar toolbar;
    private final FrameLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending before the constructor runs invalidateAll().
     */
    private long dirtyFlags = -1L;

    public ActivityRingtoneBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Six slots: the root FrameLayout at 0 and ids 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.alarmTexture = (TextureView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root has no id entry and is the only view here whose tag is cleared.
        this.rootLayout.setTag(null);
        this.ringTab = (TabLayout) bindings[3];
        this.ringTopLayout = (LinearLayout) bindings[1];
        this.ringViewPager = (ViewPager) bindings[4];
        this.toolbar = (Toolbar) bindings[2];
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
            // Read and reset under one lock, so a later invalidateAll() marks the binding again instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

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
