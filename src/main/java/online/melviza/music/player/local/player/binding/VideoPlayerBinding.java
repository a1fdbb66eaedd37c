/*
 * Binds the full-screen layout's views to fields: a container frame, a thumbnail image and an
 * included controller layout whose own binding is kept in fullscreenController. The constructor
 * maps the inflated tree into a four-slot array and casts each slot to its field. invalidateAll,
 * hasPendingBindings and executeBindings each pass their work on to the included binding, so the
 * two are refreshed together. The static inflate and bind methods are the entry points, and bind
 * rejects any root whose tag does not name this layout.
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
 * Binding for layout/activity_full_screen.
 */
public class VideoPlayerBinding extends ViewDataBinding {

    /**
     * Tells mapBindings that the root view (index 0) holds one include,
     * layout_fullscreen_controller, and that its binding goes into slot 3 of the four-slot array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"layout_fullscreen_controller"},
            new int[] {3},
            new int[] {R.layout.layout_fullscreen_controller});
        // Maps view ids to array slots: container goes to 1 and thumb to 2, while slot 0 is always
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.thumb, 2);
    }

    // views
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView thumb;
    public final PlayerControllerBinding fullscreenController;
    private final android.widget.FrameLayout mboundView0;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Walks the tree once and fills four slots; the casts below hold only while the slot
        // numbers in the static block and the view types in the layout match.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag on the root, which bind checked, once the views have been mapped.
        this.mboundView0.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[1];
        this.thumb = (android.widget.ImageView) bindings[2];
        this.fullscreenController = (PlayerControllerBinding) bindings[3];
        setContainedBinding(this.fullscreenController);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending; invalidating the controller as well means one
            // rebind refreshes both layouts.
            mDirtyFlags = 0x2L;
        }
        fullscreenController.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included controller also counts, so a caller waiting for this
        // binding also waits for the controller.
        if (fullscreenController.hasPendingBindings()) {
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
        // This layout has no expressions of its own, so clearing the flags under the lock is all
        // it needs before the controller's bindings run in the same pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(fullscreenController);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<VideoPlayerBinding>inflate(inflater, R.layout.activity_full_screen, root, attachToRoot, bindingComponent);
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind's tag check like any
        // other view.
        return bind(inflater.inflate(R.layout.activity_full_screen, null, false), bindingComponent);
    }

    public static VideoPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and throws, so only a root inflated from
        // activity_full_screen is accepted.
        if (!"layout/activity_full_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoPlayerBinding(bindingComponent, view);
    }
}
