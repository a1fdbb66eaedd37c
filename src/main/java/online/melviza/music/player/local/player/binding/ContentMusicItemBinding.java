/*
 * Holds references to the root and four child views of the content music item layout. There are no
 * bound variables or observables. The static inflate overloads go through DataBindingUtil, which
 * builds this class for the layout. The constructor maps the views by slot and schedules a first
 * rebind. The dirty flag set by invalidateAll is read by hasPendingBindings and cleared by
 * executeBindings, each under the instance lock.
 */
package online.melviza.music.player.local.player.binding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.AspectRatioImageView;

public class ContentMusicItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id maps to its slot in the mapped array. Slots 1 to 4 are used and slot 0 is the
     * root, which is why the array size is 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_item_img, 1);
        sViewsWithIds.put(R.id.content_item_flag, 2);
        sViewsWithIds.put(R.id.playlist_play_pause, 3);
        sViewsWithIds.put(R.id.content_item_tv, 4);
    }

    /**
     * The all-bits-set start value is overwritten with 1 by invalidateAll during construction.
     */
    private long mDirtyFlags = -1L;

    // views
    public final ImageView flagView;
    /**
     * This is the app's own image view subclass, so the element at slot 1 in the layout must be of
     * that type or the cast in the constructor throws.
     */
    public final AspectRatioImageView coverView;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final AppCompatImageView playPauseView;

    public static ContentMusicItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload uses the default component that was set globally through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMusicItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only when the binding registered for item_content_music is this class;
        // otherwise ClassCastException is thrown. With attachToRoot true, the inflated view is
        // also added to root.
        return (ContentMusicItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_content_music, root, attachToRoot,
                bindingComponent);
    }

    public ContentMusicItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The layout tag on the root is cleared after mapping, and setRootTag then associates the
        // root with this binding.
        this.rootLayout.setTag(null);
        this.flagView = (ImageView) bindings[2];
        this.coverView = (AspectRatioImageView) bindings[1];
        this.titleText = (TextView) bindings[4];
        this.playPauseView = (AppCompatImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronizing keeps the flag write consistent with the read-and-clear in executeBindings
        // when the two run on different threads.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        // The result is true from construction until the first executeBindings, and again after
        // each invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to 0 under the lock. No view is updated because setVariable
        // accepts no variable.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is recognized, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
