/*
 * Binds the views of a share dialog card: a picture, a close icon, content text, a first ok/cancel
 * pair, a checkbox and a second ok/cancel pair. The static inflate methods inflate the
 * share_dialog layout through DataBindingUtil and cast the binding it returns to this type. The
 * constructor maps nine slots, clears the root tag, registers the binding on the root and
 * invalidates. Nothing is bound, so later passes only clear the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ShareDialogBinding extends ViewDataBinding {
    
    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * The twice ok and twice cancel ids take slots 7 and 8, after the checkbox at 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_dialog_pic, 1);
        sViewsWithIds.put(R.id.share_dialog_close, 2);
        sViewsWithIds.put(R.id.share_dialog_content, 3);
        sViewsWithIds.put(R.id.share_dialog_ok, 4);
        sViewsWithIds.put(R.id.share_dialog_cancel, 5);
        sViewsWithIds.put(R.id.share_dialog_checkbox, 6);
        sViewsWithIds.put(R.id.share_dialog_twice_ok, 7);
        sViewsWithIds.put(R.id.share_dialog_twice_cancel, 8);
    }
    /**
     * Every bit set at start, so the binding is pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final TextView cancelButton;
    public final CheckBox checkBox;
    public final ImageView closeButton;
    public final TextView content;
    public final TextView okButton;
    public final ImageView picture;
    public final TextView twiceCancelButton;
    public final TextView twiceOkButton;
    private final CardView mboundView0;

    public ShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Nine slots: eight ids at 1 to 8 plus the CardView root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, sViewsWithIds);
        this.mboundView0 = (CardView) bindings[0];
        // Frees the root's tag once the lookup has used it.
        this.mboundView0.setTag(null);
        this.cancelButton = (TextView) bindings[5];
        this.checkBox = (CheckBox) bindings[6];
        this.closeButton = (ImageView) bindings[2];
        this.content = (TextView) bindings[3];
        this.okButton = (TextView) bindings[4];
        this.picture = (ImageView) bindings[1];
        this.twiceCancelButton = (TextView) bindings[8];
        this.twiceOkButton = (TextView) bindings[7];
        // Makes this binding retrievable from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized so this write cannot interleave with executeBindings clearing the
                // same field.
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True until executeBindings has reset the flags.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        // Only resets the flags; the dialog's views get no bound values.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Delegates to the overload below with whatever default component DataBindingUtil currently
     * holds.
     */
    public static ShareDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true, the inflated card is added to root. The cast throws if the layout
     * resolves to a different binding class.
     */
    public static ShareDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ShareDialogBinding)DataBindingUtil.inflate(inflater, online.offline.music.player.free.music.R.layout.share_dialog, root, attachToRoot, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id, since none are declared here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no rebind is ever triggered from here.
        return false;
    }
}
