/*
 * Binds a view tree inflated from R.layout.holder_playlist_local and exposes six children as
 * public fields: three ImageViews, an ImageButton and two TextViews, with the RelativeLayout root
 * kept private. mapBindings fills slots according to sViewsWithIds, and the constructor reads the
 * fields from slots 1 to 6 in the same order, so both lists must change together. Callers obtain
 * instances through bind(), which checks the root tag first, or through DataBindingUtil.inflate. A
 * single dirty flag, guarded by the instance lock, is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings.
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
 * Binding for layout/holder_playlist_local.
 */
public class HolderPlaylistLocalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child id to slot index, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCover, 1);
        sViewsWithIds.put(R.id.ivMenu, 2);
        // iv_download fills slot 3, which the constructor assigns to checkView.
        sViewsWithIds.put(R.id.iv_download, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.iv_video, 5);
        sViewsWithIds.put(R.id.tvAuthor, 6);
    }

    // views
    public final android.widget.ImageView coverView;
    /**
     * The ImageButton with id ivMenu.
     */
    public final android.widget.ImageButton menuButton;
    /**
     * The ImageView with id iv_download.
     */
    public final android.widget.ImageView checkView;
    public final android.widget.TextView titleView;
    /**
     * The ImageView with id iv_video.
     */
    public final android.widget.ImageView youtubeIcon;
    public final android.widget.TextView artistView;
    private final android.widget.RelativeLayout mboundView0;

    public HolderPlaylistLocalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root tag means bind() rejects this view if it is passed in again.
        this.mboundView0.setTag(null);
        // Each cast must match the layout's widget type for that id, or construction throws
        // ClassCastException.
        this.coverView = (android.widget.ImageView) bindings[1];
        this.menuButton = (android.widget.ImageButton) bindings[2];
        this.checkView = (android.widget.ImageView) bindings[3];
        this.titleView = (android.widget.TextView) bindings[4];
        this.youtubeIcon = (android.widget.ImageView) bindings[5];
        this.artistView = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Swaps the all-ones starting value for one bit, then requestRebind schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while a requested rebind has not yet been consumed.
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
        // Snapshot and reset under the lock, so a concurrent invalidateAll still leaves a rebind
        // pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static HolderPlaylistLocalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent for the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistLocalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderPlaylistLocalBinding>inflate(inflater, R.layout.holder_playlist_local, root, attachToRoot, bindingComponent);
    }

    public static HolderPlaylistLocalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistLocalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and passes the root to bind() for the tag check.
        return bind(inflater.inflate(R.layout.holder_playlist_local, null, false), bindingComponent);
    }

    public static HolderPlaylistLocalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderPlaylistLocalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/holder_playlist_local_0" is accepted; any other tag, or null,
        // throws a RuntimeException.
        if (!"layout/holder_playlist_local_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlaylistLocalBinding(bindingComponent, view);
    }
}
