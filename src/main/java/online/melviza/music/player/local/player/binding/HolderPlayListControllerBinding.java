/*
 * Binds a view tree inflated from R.layout.holder_play_list_controller: a RelativeLayout root kept
 * private and four public child views, three ImageViews and a TextView. sViewsWithIds assigns each
 * child id a slot in the array built by mapBindings, and the constructor reads the public fields
 * from slots 1 to 4 in that order. Instances come from bind(), after a tag check, or from
 * DataBindingUtil.inflate. The dirty flag is written by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings, each inside a lock on the instance.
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
 * Binding for layout/holder_play_list_controller.
 */
public class HolderPlayListControllerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, so the four mapped children take slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_view, 1);
        sViewsWithIds.put(R.id.count_text, 2);
        // The playlist_sort_btn view lands in slot 3, which the constructor assigns to editView;
        // add_playlist_btn in slot 4 becomes moreView.
        sViewsWithIds.put(R.id.playlist_sort_btn, 3);
        sViewsWithIds.put(R.id.add_playlist_btn, 4);
    }

    // views
    public final android.widget.ImageView arrowView;
    public final android.widget.TextView countText;
    /**
     * The ImageView with id playlist_sort_btn.
     */
    public final android.widget.ImageView editView;
    /**
     * The ImageView with id add_playlist_btn.
     */
    public final android.widget.ImageView moreView;
    private final android.widget.RelativeLayout mboundView0;

    public HolderPlayListControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count of 5 covers the root plus the four ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag makes a repeated bind() on this view fail its tag check.
        this.mboundView0.setTag(null);
        // Each cast must match the widget type the layout uses for that id, or it throws
        // ClassCastException.
        this.arrowView = (android.widget.ImageView) bindings[1];
        this.countText = (android.widget.TextView) bindings[2];
        this.editView = (android.widget.ImageView) bindings[3];
        this.moreView = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit replaces the all-ones initial value; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings sets the flag back to zero.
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
        // Snapshot and reset in one locked step, so an invalidateAll from another thread is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static HolderPlayListControllerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlayListControllerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderPlayListControllerBinding>inflate(inflater, R.layout.holder_play_list_controller, root, attachToRoot, bindingComponent);
    }

    public static HolderPlayListControllerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlayListControllerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then relies on bind() to confirm the root tag.
        return bind(inflater.inflate(R.layout.holder_play_list_controller, null, false), bindingComponent);
    }

    public static HolderPlayListControllerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlayListControllerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the tag is not "layout/holder_play_list_controller_0",
        // for example on a view already bound.
        if (!"layout/holder_play_list_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlayListControllerBinding(bindingComponent, view);
    }
}
