/*
 * Binds a list row made from item_second_music: a cover image, a play/pause icon, a title, three
 * preview texts, a go-to icon and a line view, handed to callers as typed fields. The static
 * inflate overloads create the row through DataBindingUtil, and the constructor reads each view
 * out of the mapBindings array. There are no layout variables. The rebind cycle of invalidateAll,
 * requestRebind and executeBindings therefore only resets a dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ItemSecondMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cover_img, 1);
        sViewsWithIds.put(R.id.playlist_play_pause, 2);
        // The title is looked up with the support library's R.id.title rather than an id from the
        // app's own R class; if the layout gives the title another id, bindings[3] stays null.
        sViewsWithIds.put(android.support.v4.R.id.title, 3);
        sViewsWithIds.put(R.id.preview_first, 4);
        sViewsWithIds.put(R.id.preview_second, 5);
        sViewsWithIds.put(R.id.preview_third, 6);
        sViewsWithIds.put(R.id.goto_btn, 7);
        sViewsWithIds.put(R.id.line, 8);
    }

    public final ImageView coverImg;

    public final ImageView gotoButton;

    public final View line;

    public final AppCompatImageView playlistPlayPause;

    public final TextView previewFirst;

    public final TextView previewSecond;

    public final TextView previewThird;

    private long mDirtyFlags = -1;

    public final ConstraintLayout root;

    public final TextView title;

    public ItemSecondMusicBinding(DataBindingComponent bindingComponent, View root) {


        super(bindingComponent, root, 0);

        // Nine slots: the root plus eight ids. For example, R.id.goto_btn is mapped to 7, so
        // gotoButton reads bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        this.coverImg = (ImageView) bindings[1];
        this.gotoButton = (ImageView) bindings[7];
        this.line = (View) bindings[8];
        this.playlistPlayPause = (AppCompatImageView) bindings[2];
        this.previewFirst = (TextView) bindings[4];
        this.previewSecond = (TextView) bindings[5];
        this.previewThird = (TextView) bindings[6];
        this.title = (TextView) bindings[3];
        this.root = (ConstraintLayout) bindings[0];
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
            // The flag is copied and zeroed under the same lock. An invalidateAll that races with
            // this pass either lands before the copy or leaves a fresh flag for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses DataBindingUtil's default component. attachToRoot works as in LayoutInflater: when
     * true, the inflated row is added to root.
     */
    public static ItemSecondMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSecondMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                  DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_second_music and returns the binding it created
        // for that layout, cast here to this type.
        return (ItemSecondMusicBinding)DataBindingUtil.inflate(inflater, R.layout.item_second_music, root, attachToRoot, bindingComponent);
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
