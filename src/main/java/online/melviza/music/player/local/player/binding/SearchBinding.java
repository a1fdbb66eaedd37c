/*
 * Gives field access to the views of activity_local_search: ImageViews, an EditText, a
 * LinearLayout, a TextView, a RecyclerView, and the bindings of two included layouts. The
 * constructor collects all of them in one walk of the tree and registers both included bindings as
 * contained in this one. invalidateAll, hasPendingBindings and executeBindings first act on this
 * binding's own dirty flag, then forward to both included bindings, so one rebind of this screen
 * also runs theirs. No variables exist, so the own flag only records that a pass is due.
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
 * Binding for layout/activity_local_search.
 */
public class SearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root at slot 0 includes two layouts whose bindings land in slots 9 and 10, which is
        // why the table is sized for 11 entries.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"empty_view", "common_loading_layout"},
            new int[] {9, 10},
            new int[] {R.layout.empty_view, R.layout.common_loading_layout});
        // Plain views by id take slots 1 to 8, between the root and the two include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.search_et, 2);
        sViewsWithIds.put(R.id.edit_close, 3);
        sViewsWithIds.put(R.id.search_item_btn, 4);
        sViewsWithIds.put(R.id.title_layout, 5);
        sViewsWithIds.put(R.id.iv_play_all, 6);
        sViewsWithIds.put(R.id.tv_count, 7);
        sViewsWithIds.put(R.id.songs_list, 8);
    }

    // views
    public final android.widget.ImageView backButton;
    public final android.widget.EditText searchEdit;
    public final android.widget.ImageView editClose;
    public final android.widget.ImageView searchItemButton;
    public final android.widget.LinearLayout titleLayout;
    public final android.widget.ImageView ivPlayAll;
    public final android.widget.TextView countText;
    public final android.support.v7.widget.RecyclerView songsList;
    public final NoNetworkBinding loadingLayout;
    public final SingleLinearBinding emptyView;
    private final android.widget.FrameLayout mboundView0;

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Slots 1 to 8 receive views found by id; slots 9 and 10 receive binding objects for the
        // included layouts. This is why those two entries are cast to binding types and not to
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout marker that bind checks, so this root cannot be bound a second time.
        this.mboundView0.setTag(null);
        this.backButton = (android.widget.ImageView) bindings[1];
        this.searchEdit = (android.widget.EditText) bindings[2];
        this.editClose = (android.widget.ImageView) bindings[3];
        this.searchItemButton = (android.widget.ImageView) bindings[4];
        this.titleLayout = (android.widget.LinearLayout) bindings[5];
        this.ivPlayAll = (android.widget.ImageView) bindings[6];
        this.countText = (android.widget.TextView) bindings[7];
        this.songsList = (android.support.v7.widget.RecyclerView) bindings[8];
        this.loadingLayout = (NoNetworkBinding) bindings[9];
        // Each included binding is marked as contained here before invalidateAll runs below, and
        // that call already dereferences both fields.
        setContainedBinding(this.loadingLayout);
        this.emptyView = (SingleLinearBinding) bindings[10];
        setContainedBinding(this.emptyView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this binding dirty. No code in this class reads which bit is
            // set.
            mDirtyFlags = 0x4L;
        }
        // Both included bindings are invalidated along with this one, before the rebind is
        // requested.
        loadingLayout.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flag first, then loadingLayout, then emptyView; the first one with pending work
        // makes the result true.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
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
        // The own flag is read and zeroed under the lock. Each included binding then has its
        // bindings run, loadingLayout before emptyView, even though this binding applies nothing
        // itself.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(loadingLayout);
        executeBindingsOn(emptyView);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates activity_local_search under root through DataBindingUtil, adding it only when
        // attachToRoot is true.
        return DataBindingUtil.<SearchBinding>inflate(inflater, R.layout.activity_local_search, root, attachToRoot, bindingComponent);
    }

    public static SearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then passes the detached tree to bind
        // so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_local_search, null, false), bindingComponent);
    }

    public static SearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException with the found tag for any view not tagged as this layout's
        // root, including one whose marker was already cleared by an earlier bind.
        if (!"layout/activity_local_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchBinding(bindingComponent, view);
    }
}
