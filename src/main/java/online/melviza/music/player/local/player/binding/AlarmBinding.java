/*
 * Holds typed references to the eight identified views of the fragment_alarm layout so callers can
 * reach them without looking them up one by one. A static inflate or bind method produces the
 * object: bind checks the root's tag, then the constructor lets mapBindings fill an array whose
 * slots are given by sViewsWithIds and casts each slot into its field. The layout declares no
 * variables, so the dirty-mask cycle of invalidateAll, hasPendingBindings and executeBindings only
 * raises and clears bits and writes to no view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

/**
 * Binding for layout/fragment_alarm.
 */
public class AlarmBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the array slot that mapBindings stores it in; slot 0 is the root, so
     * the ids start at 1 and must stay below the array size of 9 passed in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.texture, 2);
        sViewsWithIds.put(R.id.one_image, 3);
        sViewsWithIds.put(R.id.two_image, 4);
        sViewsWithIds.put(R.id.three_image, 5);
        sViewsWithIds.put(R.id.time_text, 6);
        sViewsWithIds.put(R.id.alarm_snooze_txt, 7);
        sViewsWithIds.put(R.id.slide_shimmer, 8);
    }

    // views
    public final android.widget.ImageView cover;
    public final android.view.TextureView texture;
    public final android.widget.ImageView oneImage;
    public final android.widget.ImageView twoImage;
    public final android.widget.ImageView threeImage;
    public final android.widget.TextView timeText;
    public final android.widget.TextView snoozeText;
    public final com.facebook.shimmer.ShimmerFrameLayout slideShimmer;
    private final android.widget.FrameLayout mboundView0;

    /**
     * Passing 0 means no observable local fields are tracked, which agrees with onFieldChange
     * having nothing to react to.
     */
    public AlarmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 9 is the root plus the eight ids above; an id that is absent from the inflated
        // layout leaves null in its slot, and the matching field would then be null.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout marker tag that bind checked; setRootTag then stores this binding on
        // the root so it can later be found from the view.
        this.mboundView0.setTag(null);
        this.cover = (android.widget.ImageView) bindings[1];
        this.texture = (android.view.TextureView) bindings[2];
        this.oneImage = (android.widget.ImageView) bindings[3];
        this.twoImage = (android.widget.ImageView) bindings[4];
        this.threeImage = (android.widget.ImageView) bindings[5];
        this.timeText = (android.widget.TextView) bindings[6];
        this.snoozeText = (android.widget.TextView) bindings[7];
        this.slideShimmer = (com.facebook.shimmer.ShimmerFrameLayout) bindings[8];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind so the first pass through executeBindings
        // happens after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // monitor.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask in one locked step means an invalidateAll arriving
            // afterwards sets a fresh bit that is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent and delegates to the four-argument overload.
     */
    public static AlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AlarmBinding>inflate(inflater, R.layout.fragment_alarm, root, attachToRoot, bindingComponent);
    }

    public static AlarmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AlarmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so no parent layout params apply, then validates and binds
        // the new root.
        return bind(inflater.inflate(R.layout.fragment_alarm, null, false), bindingComponent);
    }

    public static AlarmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag (null) or a tag naming another layout makes equals false, so the call
        // throws instead of casting unrelated views.
        if (!"layout/fragment_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlarmBinding(bindingComponent, view);
    }
}
