/*
 * Binds the views of a theme header holder: a preview image and a header text inside a root
 * RelativeLayout. The static inflate methods inflate the theme_head_holder layout through
 * DataBindingUtil and cast the result to this type. The constructor resolves three slots, clears
 * the root tag, registers itself on the root and invalidates. Nothing is bound, so executeBindings
 * only resets the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ThemeHeadHolderBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * preview_imgv takes slot 1 and head_text slot 2; the root is slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_imgv, 1);
        sViewsWithIds.put(R.id.head_text, 2);
    }
    /**
     * Every bit set, so the binding is pending until its first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    public final TextView headText;
    public final ImageView previewImage;
    private final RelativeLayout mboundView0;

    public ThemeHeadHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // Three slots: two ids plus the root.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.headText = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Frees the root's tag after the lookup.
        this.mboundView0.setTag(null);
        this.previewImage = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronized with the read-and-clear in executeBindings.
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
            // Only clears the flags; no value is written to the header views.
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses whatever default component DataBindingUtil holds and passes it to the overload below.
     */
    public static ThemeHeadHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast throws if theme_head_holder resolves to another binding class; with attachToRoot
     * true, the view is added to root.
     */
    public static ThemeHeadHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ThemeHeadHolderBinding)DataBindingUtil.inflate(inflater, online.offline.music.player.free.music.R.layout.theme_head_holder, root, attachToRoot, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, since no fields are observed.
        return false;
    }
}
