/*
 * Holds direct, typed references to the image, text and button views of one layout, which
 * mapBindings finds once when the binding is built around an already inflated root. The layout
 * declares no variables, so setVariable and onFieldChange turn everything away, and
 * executeBindings only clears the dirty flag. Callers fill and wire the three public views
 * themselves. The one piece of changing state, mDirtyFlags, is shared by invalidateAll,
 * hasPendingBindings and executeBindings under a lock on this.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ContentActionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is kept for the root,
     * so the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.btn_action, 3);
    }

    public final Button btnAction;

    public final TextView content;

    public final ImageView ivImage;

    private long mDirtyFlags = -1;

    private final LinearLayout root;

    public ContentActionBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Size 4 is the root plus the three ids above; for example, the view with R.id.btn_action
        // lands in bindings[3]. If a layout view's type differs from its cast below, construction
        // fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.btnAction = (Button) bindings[3];
        this.content = (TextView) bindings[2];
        this.ivImage = (ImageView) bindings[1];
        this.root = (LinearLayout) bindings[0];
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
