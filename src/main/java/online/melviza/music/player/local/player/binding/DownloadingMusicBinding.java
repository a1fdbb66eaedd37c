/*
 * Holds typed references to the views of an inflated holder_liking tree: cover image, action
 * button, title, an image view, status text, a progress group with its bar and a size text. A
 * RelativeLayout root holds them all. The static factories inflate or accept a view, check its
 * layout tag and construct the binding. The constructor maps every view in a single pass. The
 * binding has no variables, so its only state is the dirty flag word. invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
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
 * Binding for layout/holder_liking.
 */
public class DownloadingMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_img, 1);
        sViewsWithIds.put(R.id.action_button, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.youtube_view, 4);
        sViewsWithIds.put(R.id.status_text, 5);
        sViewsWithIds.put(R.id.progress_group, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        // Eight ids take slots 1 to 8 with the root at slot 0, so the array asked of mapBindings
        // has 9 entries.
        sViewsWithIds.put(R.id.size_text, 8);
    }

    // views
    public final android.widget.ImageView coverImg;
    public final android.widget.ImageView actionButton;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView youtubeView;
    public final android.widget.TextView statusText;
    public final android.widget.LinearLayout progressGroup;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView sizeText;
    private final android.widget.RelativeLayout mboundView0;

    public DownloadingMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Resolves the root and the eight id-mapped descendants in one walk, keyed by the slots
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Casting slot 0 to RelativeLayout requires the layout's root to be a RelativeLayout; any
        // other root type throws ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the marker tag that bind matched, before setRootTag stores the binding on the
        // root.
        this.mboundView0.setTag(null);
        this.coverImg = (android.widget.ImageView) bindings[1];
        this.actionButton = (android.widget.ImageView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        this.youtubeView = (android.widget.ImageView) bindings[4];
        this.statusText = (android.widget.TextView) bindings[5];
        // progressGroup and progressBar are separate fields. Callers can toggle the whole group or
        // drive the bar alone.
        this.progressGroup = (android.widget.LinearLayout) bindings[6];
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.sizeText = (android.widget.TextView) bindings[8];
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true until executeBindings first runs.
        invalidateAll();
    }

    /**
     * Replaces every flag bit with a single one, then asks the framework to schedule
     * executeBindings. The lock pairs with the read-and-clear there.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Answers true while any flag bit is set; the field's initial value has all bits set.
     */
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    /**
     * Takes the flags and zeroes them under the lock. No view is changed, since there are no bound
     * expressions.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default binding component and forwards to the overload that inflates through
     * DataBindingUtil.
     */
    public static DownloadingMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadingMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DownloadingMusicBinding>inflate(inflater, R.layout.holder_liking, root, attachToRoot, bindingComponent);
    }

    /**
     * Parentless inflation path; like the overload below, it ends in the tag check of bind.
     */
    public static DownloadingMusicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is inflated without a parent and not attached, then validated before construction.
     */
    public static DownloadingMusicBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_liking, null, false), bindingComponent);
    }

    public static DownloadingMusicBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view whose tag equals the holder_liking marker exactly passes. Any other tag, null
     * included, throws RuntimeException naming that tag.
     */
    public static DownloadingMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_liking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadingMusicBinding(bindingComponent, view);
    }
}
