/*
 * Gives typed access to a small subscriptions-import layout: a content text and an import frame
 * under a root LinearLayout. Unlike a private root field, the root stays public as rootLayout. One
 * mapBindings pass over three slots fills all fields, and the dirty-flag methods only track a
 * requested rebind that writes nothing.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class SubscriptionsImportBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Slots 1 and 2 go to the content text and the import frame; the root takes 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscriptions_import_content_txt, 1);
        sViewsWithIds.put(R.id.subscriptions_import_btn, 2);
    }
    /**
     * All bits set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout importFrame;
    public final TextView contentText;
    public final LinearLayout rootLayout;

    public SubscriptionsImportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Three slots: two ids plus the root.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.importFrame = (FrameLayout) bindings[2];
        this.contentText = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root tag left for the lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized against the read-and-clear in executeBindings.
                mDirtyFlags = 0x1l;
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
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only clears the flags; nothing is bound to these views.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused because this binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
