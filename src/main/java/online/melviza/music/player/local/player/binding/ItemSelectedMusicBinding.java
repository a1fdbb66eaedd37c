/*
 * Gives typed access to the views of a selectable music row: a CheckBox, an image, name, like and
 * author texts, and a sort image, all inside a LinearLayout root. Callers get an instance from the
 * inflate overloads, which go through DataBindingUtil and the item_selected_music layout. They
 * then drive the views directly, because the binding declares no variables and executeBindings
 * only clears its dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemSelectedMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.selected_music_RadioB, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.music_name_tv, 3);
        sViewsWithIds.put(R.id.tv_like, 4);
        sViewsWithIds.put(R.id.tvAuthor, 5);
        sViewsWithIds.put(R.id.sort_btn, 6);
    }

    public final TextView author;

    public final ImageView musicImg;

    /**
     * Kept private, unlike the view fields; callers reach the root view through getRoot() of
     * ViewDataBinding.
     */
    private final LinearLayout root;

    public final CheckBox selectedMusicRadioButton;

    public final TextView like;
    /**
     * Set to -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public final ImageView sortButton;

    public final TextView musicNameTv;
    public ItemSelectedMusicBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Seven slots, the root plus six ids: the CheckBox with R.id.selected_music_RadioB lands
        // at 1 and the sort image at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.musicImg = (ImageView) bindings[2];
        this.musicNameTv = (TextView) bindings[3];
        this.selectedMusicRadioButton = (CheckBox) bindings[1];
        this.sortButton = (ImageView) bindings[6];
        author = (TextView) bindings[5];
        like = (TextView) bindings[4];
        // The root passed here is the constructor's View parameter, which shadows the field. The
        // invalidateAll that follows schedules the first binding pass, which changes no views.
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

    public static ItemSelectedMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSelectedMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                    DataBindingComponent bindingComponent) {
        return (ItemSelectedMusicBinding)DataBindingUtil.inflate(inflater, R.layout.item_selected_music, root, attachToRoot, bindingComponent);
    }

    /**
     * Returns false for every id, telling the caller that no variable was accepted.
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
