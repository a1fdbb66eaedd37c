/*
 * Holds the views of an ad layout under a ConstraintLayout root: a cover frame with an image and a
 * MediaView, a flag image, a second flag container, title and content texts, and a GradientButton
 * for the action. The constructor has the base class collect nine slots, the root plus eight ids,
 * and casts each slot into its field. The field names differ from their ids, so the slot index is
 * the only link between the two. No variables are bound, so a rebind only clears the dirty mask.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.GradientButton;

public class NativeAdBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_layout, 1);
        sViewsWithIds.put(R.id.native_ads_cover_img, 2);
        sViewsWithIds.put(R.id.native_ads_mediaview, 3);
        sViewsWithIds.put(R.id.native_ads_flag_img, 4);
        sViewsWithIds.put(R.id.native_ads_title_text, 5);
        sViewsWithIds.put(R.id.native_ads_content_text, 6);
        sViewsWithIds.put(R.id.native_ads_action_text, 7);
        sViewsWithIds.put(R.id.native_ads_flag_img_fb, 8);
    }
    // views
    public final FrameLayout coverLayout;
    /**
     * Read from slot 7, which maps the native_ads_action_text id. The layout must declare that id
     * on a GradientButton, or the cast throws.
     */
    public final GradientButton actionButton;
    public final ConstraintLayout rootLayout;
    public final TextView contentText;
    public final ImageView coverImg;
    public final ImageView flagImg;
    public final FrameLayout flagImgFb;
    /**
     * The MediaView type comes from the imported ads library and is read from slot 3.
     */
    public final MediaView mediaView;
    public final TextView titleText;

    public NativeAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 9 covers index 0 for the root and 1 to 8 from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.coverLayout = (FrameLayout) bindings[1];
        this.actionButton = (GradientButton) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[6];
        this.coverImg = (ImageView) bindings[2];
        this.flagImg = (ImageView) bindings[4];
        // A FrameLayout container rather than an image, read from slot 8.
        this.flagImgFb = (FrameLayout) bindings[8];
        this.mediaView = (MediaView) bindings[3];
        this.titleText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x1, then calls requestRebind() outside the lock.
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
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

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
