/*
 * Wraps an inflated empty-state layout with no margin and exposes its container, image, message
 * text, hint text and button as final fields, some under two names. mapBindings fills five slots,
 * root first. The constructor casts each slot into one field, then copies that reference into the
 * second name where there is one. There are no variables, observables or includes, so a rebinding
 * pass only resets the dirty flags. Inflation goes through DataBindingUtil when a parent is given,
 * and through bind's tag check when not.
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
 * Binding for layout/empty_view_no_margin.
 * Callers read some views of this layout under more than one name; every such name is a
 * field here and refers to the same view as the first field of its group.
 */
public class NoNetworkTipsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots follow this table: empty_image 1, empty_text 2, empty_hint 3, scan_audio_btn
        // 4, with the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_image, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
        sViewsWithIds.put(R.id.empty_hint, 3);
        sViewsWithIds.put(R.id.scan_audio_btn, 4);
    }

    // views
    public final android.widget.LinearLayout emptyLayout;
    public final android.widget.LinearLayout errorContainer;
    public final android.widget.ImageView errorImage;
    public final android.widget.TextView errorText;
    public final android.widget.TextView emptyText;
    public final android.widget.TextView hintView;
    public final android.widget.TextView extraView;
    public final android.widget.Button reloadButton;

    public NoNetworkTipsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots; an id missing from the layout leaves its slot and any alias of it null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyLayout = (android.widget.LinearLayout) bindings[0];
        this.emptyLayout.setTag(null);
        // errorContainer is the same object as emptyLayout, not a separate view.
        this.errorContainer = this.emptyLayout;
        this.errorImage = (android.widget.ImageView) bindings[1];
        this.errorText = (android.widget.TextView) bindings[2];
        // emptyText and errorText are one TextView, so text set through either replaces text set
        // through the other.
        this.emptyText = this.errorText;
        this.hintView = (android.widget.TextView) bindings[3];
        // extraView aliases hintView; errorImage and reloadButton have no second name.
        this.extraView = this.hintView;
        this.reloadButton = (android.widget.Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The binding has no local field slots, so bit 0 is the whole-invalidate flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This starts out true, as the flags are all ones before the first pass.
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
        // The flags are reset under the lock, so an invalidate during the pass requests another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static NoNetworkTipsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkTipsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NoNetworkTipsBinding>inflate(inflater, R.layout.empty_view_no_margin, root, attachToRoot, bindingComponent);
    }

    public static NoNetworkTipsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkTipsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Parentless route: inflates the layout detached, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.empty_view_no_margin, null, false), bindingComponent);
    }

    public static NoNetworkTipsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkTipsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for empty_view_no_margin passes; any other view, or one already bound
        // here, throws.
        if (!"layout/empty_view_no_margin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NoNetworkTipsBinding(bindingComponent, view);
    }
}
