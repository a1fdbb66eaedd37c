/*
 * Exposes the seven views of a queue screen layout as typed fields: a header row with a label and
 * a clear icon, a content frame, a RecyclerView and an empty-state view. The id table places views
 * in slots, the constructor casts them, and then it sets the dirty flag and requests a rebind. No
 * variables are bound, so each pass only resets the flag.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class PlayingQueueBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Six ids take slots 1 to 6; the root holds slot 0, so mapBindings gets 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        // The toolbar id is cast to LinearLayout, so the layout must use a LinearLayout for it.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_playing, 3);
        sViewsWithIds.put(R.id.iv_clear, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        // The empty_view id here is a plain LinearLayout field, not an included child binding as
        // in the list bindings.
        sViewsWithIds.put(R.id.empty_view, 6);
    }
    // views
    public final android.widget.FrameLayout content;
    public final android.widget.LinearLayout emptyView;
    public final android.widget.ImageView clearButton;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout toolbar;
    public final android.widget.TextView playingText;

    public PlayingQueueBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Mismatched view classes in the layout would fail at the casts below with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.content = (android.widget.FrameLayout) bindings[1];
        this.emptyView = (android.widget.LinearLayout) bindings[6];
        this.clearButton = (android.widget.ImageView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is kept private; its plain tag is cleared before setRootTag runs.
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.toolbar = (android.widget.LinearLayout) bindings[2];
        this.playingText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Sets the flag to 0x1, replacing the all-ones start value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first pass clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false: there are no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
