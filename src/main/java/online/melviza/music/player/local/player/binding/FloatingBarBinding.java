/*
 * Exposes the five id'd views of a layout as typed fields under a ConstraintLayout root: a
 * favorite image button, a bar image button, a download image, a text and a divider view. The
 * binding carries no variables. The constructor maps the views once, invalidateAll schedules a
 * rebind, and executeBindings just clears the pending flag. Callers set text, icons and listeners
 * on the fields directly.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class FloatingBarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.floating_bar, 1);
        sViewsWithIds.put(R.id.shuffle_text, 2);
        sViewsWithIds.put(R.id.floating_download, 3);
        sViewsWithIds.put(R.id.add_favorite, 4);
        sViewsWithIds.put(R.id.split_line, 5);
    }

    public final ImageButton addFavorite;

    public final ImageButton floatingBar;

    public final ImageView floatingDownload;

    /**
     * Starts at -1, with every bit set, so the binding reports pending work from the start;
     * invalidateAll narrows it to 0x1 and executeBindings sets it to zero.
     */
    private long mDirtyFlags = -1;

    public final TextView shuffleText;

    public final View splitLine;

    public final ConstraintLayout root;

    public FloatingBarBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Six slots: the root at 0 and the ids mapped in the static block at 1 to 5, so splitLine
        // is read from bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.addFavorite = (ImageButton) bindings[4];
        this.floatingBar = (ImageButton) bindings[1];
        this.floatingDownload = (ImageView) bindings[3];
        this.shuffleText = (TextView) bindings[2];
        this.splitLine = (View) bindings[5];
        this.root = (ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for mapBindings; setRootTag then stores this
        // binding on the view.
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
