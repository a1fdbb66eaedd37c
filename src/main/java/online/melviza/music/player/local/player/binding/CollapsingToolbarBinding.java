/*
 * Wires the fragment_yt_video_list layout: direct views, two ViewStub proxies and three included
 * layouts that have their own binding objects. The constructor lets mapBindings place the root,
 * the views and the included bindings into an eleven-slot array, wraps the stubs and registers the
 * included bindings as children. invalidateAll and hasPendingBindings fan out to those children,
 * and executeBindings runs each included binding plus any stub binding that has been inflated, so
 * a rebind of this object refreshes the whole tree.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

/**
 * Binding for layout/fragment_yt_video_list.
 */
public class CollapsingToolbarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: root at 0, direct views at 1 to 6 and 10, and the three included layouts
        // at 7 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Includes are registered under parent slot 0, so each layout name pairs with slots 7, 8
        // and 9 in order and gets its binding built for that layout.
        sIncludes.setIncludes(0,
            new String[] {"common_loading_layout", "empty_view", "list_control_content"},
            new int[] {7, 8, 9},
            new int[] {R.layout.common_loading_layout, R.layout.empty_view, R.layout.list_control_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.backdrop, 2);
        sViewsWithIds.put(R.id.title_custom_stub, 3);
        sViewsWithIds.put(R.id.title_normal_stub, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        // favorite_fab takes slot 10 because 7 to 9 are already used by the includes.
        sViewsWithIds.put(R.id.favorite_fab, 10);
    }

    // views
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.widget.ImageView backdrop;
    public final ViewStubProxy titleCustomStub;
    public final ViewStubProxy titleNormalStub;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final SingleLinearBinding commonLoading;
    public final NoNetworkBinding emptyView;
    public final FloatingBarBinding listControlContent;
    public final android.support.design.widget.FloatingActionButton favoriteFab;
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public CollapsingToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.backdrop = (android.widget.ImageView) bindings[2];
        // The proxy holds the stub until it is inflated; getBinding stays null until then.
        this.titleCustomStub = new ViewStubProxy((android.view.ViewStub) bindings[3]);
        // Linking the proxy to this binding lets a binding created on inflation be tied back to
        // this one.
        this.titleCustomStub.setContainingBinding(this);
        this.titleNormalStub = new ViewStubProxy((android.view.ViewStub) bindings[4]);
        this.titleNormalStub.setContainingBinding(this);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[6];
        this.commonLoading = (SingleLinearBinding) bindings[7];
        // Registering each included binding as a child makes it part of this binding's rebind
        // cycle.
        setContainedBinding(this.commonLoading);
        this.emptyView = (NoNetworkBinding) bindings[8];
        setContainedBinding(this.emptyView);
        this.listControlContent = (FloatingBarBinding) bindings[9];
        setContainedBinding(this.listControlContent);
        this.favoriteFab = (android.support.design.widget.FloatingActionButton) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This file raises 0x8 rather than 0x1; any nonzero value makes hasPendingBindings
            // true.
            mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, so a full invalidation also rebinds every included layout.
        commonLoading.invalidateAll();
        emptyView.invalidateAll();
        listControlContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here, even when this mask is
        // zero.
        if (commonLoading.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        if (listControlContent.hasPendingBindings()) {
            return true;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(commonLoading);
        executeBindingsOn(emptyView);
        executeBindingsOn(listControlContent);
        // A stub that has not been inflated has no binding, so it is skipped until inflation.
        if (titleCustomStub.getBinding() != null) {
            executeBindingsOn(titleCustomStub.getBinding());
        }
        if (titleNormalStub.getBinding() != null) {
            executeBindingsOn(titleNormalStub.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static CollapsingToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CollapsingToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates fragment_yt_video_list through DataBindingUtil, adding it to root only when
        // attachToRoot is true.
        return DataBindingUtil.<CollapsingToolbarBinding>inflate(inflater, R.layout.fragment_yt_video_list, root, attachToRoot, bindingComponent);
    }

    public static CollapsingToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CollapsingToolbarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent gives a detached root, which bind then validates.
        return bind(inflater.inflate(R.layout.fragment_yt_video_list, null, false), bindingComponent);
    }

    public static CollapsingToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CollapsingToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws before the constructor can cast views and includes from
        // the wrong layout.
        if (!"layout/fragment_yt_video_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CollapsingToolbarBinding(bindingComponent, view);
    }
}
