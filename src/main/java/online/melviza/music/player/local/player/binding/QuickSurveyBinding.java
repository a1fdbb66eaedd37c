/*
 * Binds a layout with a background image, a close icon and a title text under a RelativeLayout
 * root. Besides the constructor, the static inflate() methods go through DataBindingUtil with the
 * quick_survey_layout resource, so callers get a binding whose views are already cast. Nothing is
 * bound to data. The dirty mask is set on construction and by invalidateAll(), and cleared by
 * executeBindings().
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class QuickSurveyBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other binding layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The ids take indices 1 to 3. The root takes 0, which is why mapBindings() gets a size of
        // 4.
        sViewsWithIds.put(R.id.quick_survey_bg, 1);
        sViewsWithIds.put(R.id.quick_survey_close, 2);
        sViewsWithIds.put(R.id.quick_survey_title, 3);
    }
    // views
    public final ImageView bgImg;
    public final ImageView closeImg;
    public final RelativeLayout rootLayout;
    public final TextView titleText;

    public QuickSurveyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bgImg = (ImageView) bindings[1];
        this.closeImg = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag() then records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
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

    /**
     * Returns true while the mask is nonzero, including right after construction.
     */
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
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Delegates to the four-argument overload, passing the value of DataBindingUtil.getDefaultComponent() as the binding
     * component.
     */
    public static QuickSurveyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only if DataBindingUtil resolves quick_survey_layout to this class. With
     * attachToRoot false, the inflated view is not added to root, which then only supplies layout
     * parameters.
     */
    public static QuickSurveyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (QuickSurveyBinding)android.databinding.DataBindingUtil.inflate(inflater, online.offline.music.player.free.music.R.layout.quick_survey_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * Returns false for every variable id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
