/*
 * Wraps an inflated tabbed screen: a toolbar row with a search image, a tab strip, a view pager
 * and an included editor_ad_layout. mapBindings fills a seven-slot array from the static tables.
 * The constructor casts each slot into a field, links the included binding and schedules a first
 * pass. Invalidation and pending checks cover both this binding and the included one. A pass here
 * only clears flags before it runs the included binding's own pass. The root's layout tag gates
 * bind, and the constructor clears that tag.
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
 * Binding for layout/activity_like.
 */
public class MainActivityBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all; the include is a child of the root in slot 0, and its binding goes
        // to slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"editor_ad_layout"},
            new int[] {5},
            new int[] {R.layout.editor_ad_layout});
        // Ids fill slots 1 to 4 and 6; slot 5 is kept for the include, so the slot numbers skip
        // it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.search_item_btn, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    // views
    public final android.widget.LinearLayout toolbarLayout;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.ImageView searchButton;
    public final android.support.design.widget.TabLayout tabLayout;
    public final EditorAdBinding includedLayout;
    public final android.support.v4.view.ViewPager viewPager;
    private final android.widget.LinearLayout mboundView0;

    public MainActivityBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // A view or include absent from the tree leaves its slot null, and the cast field for it
        // is then null too.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (android.widget.LinearLayout) bindings[1];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        // Slot 3 holds the view with id search_item_btn, cast to ImageView; a different widget
        // type there throws ClassCastException.
        this.searchButton = (android.widget.ImageView) bindings[3];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[4];
        this.includedLayout = (EditorAdBinding) bindings[5];
        // Ties the included binding to this one so that rebinding flows from here.
        setContainedBinding(this.includedLayout);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value is 0x2 because this binding reserves one local field slot below the
            // whole-invalidate bit; bindings built with none use 0x1.
            mDirtyFlags = 0x2L;
        }
        // Pushes the full invalidate down, so the included binding also reports pending work and
        // rebinds on the next pass.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true when only the include has work pending, even while this binding's own flags
        // are zero.
        if (includedLayout.hasPendingBindings()) {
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
        // Taking and zeroing the flags under the lock first means a change that arrives mid-pass
        // requests a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static MainActivityBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MainActivityBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MainActivityBinding2>inflate(inflater, R.layout.activity_like, root, attachToRoot, bindingComponent);
    }

    public static MainActivityBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MainActivityBinding2 inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_like, null, false), bindingComponent);
    }

    public static MainActivityBinding2 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainActivityBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag for activity_like; any other view, or a second bind
        // of the same view, throws.
        if (!"layout/activity_like_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainActivityBinding2(bindingComponent, view);
    }
}
