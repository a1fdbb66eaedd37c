/*
 * Binds a view tree inflated from R.layout.holder_playlist and exposes an ImageView and two
 * TextViews, while the RelativeLayout root stays private and is reached through getRoot().
 * sViewsWithIds tells mapBindings which slot each child id fills, and the constructor reads the
 * fields back from those slots. Construction goes through bind(), after the root tag is checked,
 * or through DataBindingUtil.inflate. mDirtyFlags is shared by invalidateAll, hasPendingBindings
 * and executeBindings, each guarding it with the instance lock.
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
 * Binding for layout/holder_playlist.
 */
public class HolderPlaylistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child id to slot index; index 0 belongs to the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // iv_cover, tv_name and tv_count take slots 1, 2 and 3, in the same order the constructor
        // reads them.
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
    }

    // views
    public final android.widget.ImageView ivCover;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvCount;
    private final android.widget.RelativeLayout mboundView0;

    public HolderPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count of 4 covers the root and the three mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, so handing this view to bind() again throws.
        this.mboundView0.setTag(null);
        // Each cast assumes the layout's widget type for that id; a mismatch throws
        // ClassCastException.
        this.ivCover = (android.widget.ImageView) bindings[1];
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvCount = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones initial value with a single bit; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Signals a rebind still waiting for executeBindings.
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
        // Copy and reset under one lock, so a flag set by another thread meanwhile is not
        // overwritten unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static HolderPlaylistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent through to the full overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderPlaylistBinding>inflate(inflater, R.layout.holder_playlist, root, attachToRoot, bindingComponent);
    }

    public static HolderPlaylistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then hands the root to bind() for checking.
        return bind(inflater.inflate(R.layout.holder_playlist, null, false), bindingComponent);
    }

    public static HolderPlaylistBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        // Expects the tag "layout/holder_playlist_0"; anything else, including a null tag on a
        // view already bound, throws a RuntimeException.
        if (!"layout/holder_playlist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlaylistBinding(bindingComponent, view);
    }
}
