/*
 * Exposes the four views of activity_youtube_search under a LinearLayout root: a back ImageView,
 * an EditText and two more ImageViews. The inflate and bind paths verify or create the tree, and
 * the constructor fills the fields in one pass. The layout has no variables or included layouts,
 * so rebinding only toggles a dirty flag.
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
 * Binding for layout/activity_youtube_search.
 */
public class SearchToolbarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ids iv_back, search_et, edit_close and search_item_btn also appear in
        // activity_local_search. mapBindings searches only within the root it is given, so this
        // binding and that one never pick up each other's views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.search_et, 2);
        sViewsWithIds.put(R.id.edit_close, 3);
        sViewsWithIds.put(R.id.search_item_btn, 4);
    }

    // views
    public final android.widget.ImageView ivBack;
    public final android.widget.EditText searchEt;
    public final android.widget.ImageView editClose;
    public final android.widget.ImageView searchItemBtn;
    private final android.widget.LinearLayout mboundView0;

    public SearchToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 1 to 4 come from the id map and slot 0 is the root, giving 5 entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker that bind looks for, so calling bind again on the same root throws.
        this.mboundView0.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.searchEt = (android.widget.EditText) bindings[2];
        this.editClose = (android.widget.ImageView) bindings[3];
        this.searchItemBtn = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A nonzero flag makes hasPendingBindings return true until the scheduled pass clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reset under the lock so a concurrent invalidateAll either happens before and is cleared,
        // or after and remains pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static SearchToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_youtube_search into root, attaching only when
        // attachToRoot is true.
        return DataBindingUtil.<SearchToolbarBinding>inflate(inflater, R.layout.activity_youtube_search, root, attachToRoot, bindingComponent);
    }

    public static SearchToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchToolbarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A detached inflate with no parent, so the result still goes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_youtube_search, null, false), bindingComponent);
    }

    public static SearchToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged with this layout's marker and reports the tag it actually
        // found in the exception message.
        if (!"layout/activity_youtube_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchToolbarBinding(bindingComponent, view);
    }
}
