/*
 * Exposes the avatar image and the title and artist texts of a play banner layout under a private
 * LinearLayout root. Instances come from inflate, which passes layout_play_banner to
 * DataBindingUtil, or from the public constructor given an already inflated root. Each field is
 * read once from mapBindings. After that, the only changing state is the dirty flag guarded by
 * synchronized blocks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class LayoutPlayBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_artist, 3);
    }

    public final ImageView avatar;

    public final TextView artist;

    private long mDirtyFlags = -1;

    private final LinearLayout root;

    public final TextView title;

    public LayoutPlayBannerBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Four slots. For example, R.id.tv_artist is mapped to 3 and read into artist.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.avatar = (ImageView) bindings[1];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.artist = (TextView) bindings[3];
        this.title = (TextView) bindings[2];

        // The argument is the constructor's View parameter, which shadows the root field assigned
        // above; mapBindings stored that same view in bindings[0].
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flag rather than OR-ing into it, since 0x1 is the only bit this binding uses;
     * requestRebind then schedules executeBindings.
     */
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

    public static LayoutPlayBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutPlayBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                   DataBindingComponent bindingComponent) {
        return (LayoutPlayBannerBinding)DataBindingUtil.inflate(inflater, R.layout.layout_play_banner, root, attachToRoot, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observables are registered (0 was passed to super), so there is never a field change to
     * handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
