/*
 * Gives typed access to the nine identified views of the fragment_customizedmusic_list layout,
 * including a ConstraintLayout section, a RecyclerView, a button and a progress container.
 * Factories produce the object either through DataBindingUtil or by inflating without a parent and
 * calling bind, which checks the layout tag. The constructor lets mapBindings fill a ten-slot
 * array, casts each slot, and starts the object dirty; since nothing in the layout is bound to
 * data, invalidateAll, hasPendingBindings and executeBindings only raise and clear that dirty
 * mask.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

/**
 * Binding for layout/fragment_customizedmusic_list.
 */
public class CustomizedProgressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 9 after the root at 0, matching the array size of 10 in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_layout, 1);
        sViewsWithIds.put(R.id.back_mock, 2);
        sViewsWithIds.put(R.id.back_image, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.skip_btn, 5);
        sViewsWithIds.put(R.id.customized_title, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.customized_btn, 8);
        sViewsWithIds.put(R.id.progress_layout, 9);
    }

    // views
    public final android.support.constraint.ConstraintLayout customLayout;
    public final android.view.View backMock;
    public final android.widget.ImageView backImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView skipButton;
    public final android.widget.TextView customizedTitle;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.Button customizedButton;
    public final android.widget.LinearLayout progressLayout;
    private final android.widget.FrameLayout mboundView0;

    public CustomizedProgressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root FrameLayout and the nine views; an id missing from the inflated
        // layout leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout marker tag so setRootTag can store this binding on the root for later
        // lookup.
        this.mboundView0.setTag(null);
        this.customLayout = (android.support.constraint.ConstraintLayout) bindings[1];
        // backMock is typed as a plain View, so only View methods are reachable through it.
        this.backMock = (android.view.View) bindings[2];
        this.backImage = (android.widget.ImageView) bindings[3];
        this.titleText = (android.widget.TextView) bindings[4];
        this.skipButton = (android.widget.TextView) bindings[5];
        // customized_title is a separate TextView from title_text, which is held in slot 4.
        this.customizedTitle = (android.widget.TextView) bindings[6];
        // Only the RecyclerView widget is exposed here; no adapter is set by this object.
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.customizedButton = (android.widget.Button) bindings[8];
        // progress_layout takes slot 9, the last slot in the array.
        this.progressLayout = (android.widget.LinearLayout) bindings[9];
        setRootTag(root);
        // Starts dirty and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned under the monitor that executeBindings holds while reading and zeroing the
            // mask.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask, including the all-ones starting value, means work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step keeps a later invalidateAll for the next
            // pass; no view is written afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static CustomizedProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CustomizedProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding, attached to root only when
        // attachToRoot is true.
        return DataBindingUtil.<CustomizedProgressBinding>inflate(inflater, R.layout.fragment_customizedmusic_list, root, attachToRoot, bindingComponent);
    }

    public static CustomizedProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CustomizedProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the root is detached and gets no parent layout params before bind
        // validates it.
        return bind(inflater.inflate(R.layout.fragment_customizedmusic_list, null, false), bindingComponent);
    }

    public static CustomizedProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CustomizedProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag or one from another layout makes this throw, so the ten slots are never
        // cast from a foreign layout.
        if (!"layout/fragment_customizedmusic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomizedProgressBinding(bindingComponent, view);
    }
}
