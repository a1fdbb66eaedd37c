/*
 * Binds the views of a theme grid holder: a preview image and a selection flag image stacked in a
 * root FrameLayout. The static inflate methods build it from the theme_holder layout through
 * DataBindingUtil and cast the result. The constructor maps three slots, clears the root tag,
 * registers the binding and invalidates. executeBindings only resets the dirty flag because
 * nothing is bound.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import online.offline.music.player.free.music.R;

public class ThemeHolderBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        // preview_imgv gets slot 1 and select_flag slot 2; both are cast to ImageView below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_imgv, 1);
        sViewsWithIds.put(R.id.select_flag, 2);
    }
    /**
     * Starts with all bits set, so the binding is pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final ImageView previewImage;
    public final ImageView selectFlag;
    private final FrameLayout mboundView0;

    public ThemeHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Three slots: two ids plus the root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Releases the root tag once the lookup has used it.
        this.mboundView0.setTag(null);
        this.previewImage = (ImageView) bindings[1];
        this.selectFlag = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized so this write cannot interleave with the read-and-clear below.
        synchronized(this) {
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
            // Clears the flags; neither image receives a bound value.
            mDirtyFlags = 0;
        }
    }

    /**
     * Delegates with the DataBindingUtil default component, whatever it currently is.
     */
    public static ThemeHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * attachToRoot decides whether the inflated frame is added to root; the cast throws if
     * theme_holder maps to another binding class.
     */
    public static ThemeHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ThemeHolderBinding)DataBindingUtil.inflate(inflater, online.offline.music.player.free.music.R.layout.theme_holder, root, attachToRoot, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never triggers a rebind.
        return false;
    }
}
