/*
 * Binds the activity_online_music_content layout, whose root LinearLayout holds a toolbar and an
 * included fragment_empty_search layout exposed as a nested RecyclerOnlyBinding. The constructor
 * locates every view once through mapBindings, using the static include and id tables, and keeps
 * them in final fields. The layout has no variables, so a rebind only clears the dirty flag and
 * passes the pass down to the included binding. invalidateAll, hasPendingBindings and
 * executeBindings each also reach includedLayout, and the static inflate and bind factories all
 * end in the constructor.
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
 * Binding for layout/activity_online_music_content.
 */
public class OnlineMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three view slots in all: 0 for the root, 1 for the toolbar, 2 for the include.
        // setIncludes(0, ...) records that the view in slot 0 hosts the fragment_empty_search
        // include and that its binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"fragment_empty_search"},
            new int[] {2},
            new int[] {R.layout.fragment_empty_search});
        sViewsWithIds = new SparseIntArray();
        // Maps the toolbar's id to slot 1, so mapBindings places it at bindings[1].
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    // views
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Binding of the included fragment_empty_search layout; its RecyclerView is reached as
     * includedLayout.recyclerView.
     */
    public final RecyclerOnlyBinding includedLayout;
    private final android.widget.LinearLayout mboundView0;

    public OnlineMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Walks the view tree once and returns an array of length 3 indexed as set up in the
        // static block; each cast below relies on its slot holding that view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // bindings[0] is the root view, so this clears the layout marker tag that bind() checks; a
        // second bind() on the same view would then throw.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.includedLayout = (RecyclerOnlyBinding) bindings[2];
        // Makes this binding the container of the include, so the include's rebind requests go
        // through this one.
        setContainedBinding(this.includedLayout);
        setRootTag(root);
        // Field initializers have already run here, so this replaces the all-ones start value of
        // mDirtyFlags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Marks the include dirty before the rebind is scheduled, so
        // executeBindingsOn(includedLayout) finds work on the coming pass.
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
        // The include is asked outside the lock; pending work here or there counts as pending.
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
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means an invalidation that arrives
            // while bindings run sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static OnlineMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OnlineMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is
        // true, and returns the binding cast to this class.
        return DataBindingUtil.<OnlineMusicBinding>inflate(inflater, R.layout.activity_online_music_content, root, attachToRoot, bindingComponent);
    }

    public static OnlineMusicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OnlineMusicBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against one,
        // then checks the tag and binds.
        return bind(inflater.inflate(R.layout.activity_online_music_content, null, false), bindingComponent);
    }

    public static OnlineMusicBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OnlineMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking this exact tag fails here, including one whose tag is null; the message
        // shows the tag that was found.
        if (!"layout/activity_online_music_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OnlineMusicBinding(bindingComponent, view);
    }
}
