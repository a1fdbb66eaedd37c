/*
 * Holds references to the views of a login panel: a title frame, a linear layout for the title, an
 * avatar image, three text views and a menu RecyclerView under a constraint layout root. There is
 * no bound data. The constructor maps the eight views from the root into fields and schedules a
 * first rebind. The dirty flag it sets is cleared by executeBindings and read by
 * hasPendingBindings, both under the instance lock.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class LoginPanelBinding extends ViewDataBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven ids map to slots 1 to 7, and slot 0 is the root, so mapBindings receives 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_parent, 1);
        sViewsWithIds.put(R.id.login_title, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_login_tips, 4);
        sViewsWithIds.put(R.id.tv_login, 5);
        sViewsWithIds.put(R.id.tv_un_login, 6);
        sViewsWithIds.put(R.id.rvMenu, 7);
    }
    /**
     * The all-bits start value is replaced with 1 when invalidateAll runs in the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView avatarView;
    public final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * The id login_title is mapped at slot 2, so that element in the layout must be a
     * LinearLayout.
     */
    public final android.widget.LinearLayout loginTitleLayout;
    /**
     * The view with id rvMenu is mapped at slot 7 as a RecyclerView.
     */
    public final android.support.v7.widget.RecyclerView menuRecyclerView;
    /**
     * The view with id title_parent is mapped at slot 1 as a FrameLayout.
     */
    public final android.widget.FrameLayout titleFrame;
    public final android.widget.TextView loginText;
    public final android.widget.TextView loginTipsText;
    public final android.widget.TextView unLoginText;

    public LoginPanelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The layout tag on the root is cleared once the views are mapped.
        this.rootLayout.setTag(null);
        this.avatarView = (android.widget.ImageView) bindings[3];
        this.loginTitleLayout = (android.widget.LinearLayout) bindings[2];
        this.menuRecyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.titleFrame = (android.widget.FrameLayout) bindings[1];
        this.loginText = (android.widget.TextView) bindings[5];
        this.loginTipsText = (android.widget.TextView) bindings[4];
        this.unLoginText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock prevents this write from interleaving with the read-and-clear in
                // executeBindings.
                mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Moving the flags out and zeroing them ends the pending state. No view is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused, because the layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
