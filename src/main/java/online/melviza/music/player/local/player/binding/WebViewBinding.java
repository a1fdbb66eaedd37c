/*
 * Holds typed references to the views of the browse layout: toolbar, next image, a second image,
 * progress bar, swipe-refresh container, web view and the layout shown when nothing is loaded. The
 * constructor fills an eight-slot array in one tree walk and casts each slot to its field. There
 * are no variables or observed fields, so the binding cycle only sets and clears a dirty flag.
 * Callers get an instance through inflate or bind, and bind accepts only a root tagged for
 * activity_free_apps_browse.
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
 * Binding for layout/activity_free_apps_browse.
 */
public class WebViewBinding extends ViewDataBinding {

    /**
     * No included layouts, so every view comes from sViewsWithIds or is the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 7 in this order, and the constructor reads the same slots back;
        // adding a view means a new slot number here, a larger count in mapBindings and a new
        // cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_next, 2);
        sViewsWithIds.put(R.id.iv_list, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.swipe_refresh, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.unload_layout, 7);
    }

    // views
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.ImageView ivNext;
    public final android.widget.ImageView unloadImg;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final online.melviza.music.player.local.player.widget.CompatWebView webView;
    public final android.widget.LinearLayout unloadLayout;
    private final android.widget.LinearLayout mboundView0;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 8 is the root plus the seven ids above, and a smaller count would leave the
        // higher slots unfilled.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag from the root after mapping, since it is only needed for bind's
        // check.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.ivNext = (android.widget.ImageView) bindings[2];
        this.unloadImg = (android.widget.ImageView) bindings[3];
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[5];
        this.webView = (online.melviza.music.player.local.player.widget.CompatWebView) bindings[6];
        this.unloadLayout = (android.widget.LinearLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A nonzero flag marks the binding dirty until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, pending work depends only on this flag.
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
        // Clearing the flags under the same lock used by invalidateAll keeps hasPendingBindings
        // from reporting stale work; nothing else runs because the layout binds no data.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets the library inflate the layout against the given parent and honour attachToRoot.
        return DataBindingUtil.<WebViewBinding>inflate(inflater, R.layout.activity_free_apps_browse, root, attachToRoot, bindingComponent);
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static WebViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_free_apps_browse, null, false), bindingComponent);
    }

    public static WebViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WebViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, throws here instead of producing a
        // binding with wrong casts.
        if (!"layout/activity_free_apps_browse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebViewBinding(bindingComponent, view);
    }
}
