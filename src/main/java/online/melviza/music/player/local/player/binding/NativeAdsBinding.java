/*
 * Gives typed access to the views of a native ad card. These are a cover area with a mask view, a
 * cover image, a media view from the ads library, flag images, title and body texts, an action
 * button and a divider. The constructor maps the tagged root and ten id-matched views into fields.
 * The layout has no variables, so the dirty flag only records that a rebind was requested.
 */
package online.melviza.music.player.local.player.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.GradientButton;

public class NativeAdsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten child ids mapped to slots 1 to 10; the root is slot 0 and is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All ones at start, so a rebind counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.img_layout, 1);
        sViewsWithIds.put(R.id.cover_mock, 2);
        sViewsWithIds.put(R.id.native_ads_cover_img, 3);
        sViewsWithIds.put(R.id.native_ads_mediaview, 4);
        sViewsWithIds.put(R.id.native_ads_flag_img, 5);
        sViewsWithIds.put(R.id.native_ads_title_text, 6);
        sViewsWithIds.put(R.id.native_ads_content_text, 7);
        sViewsWithIds.put(R.id.native_ads_action_text, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.native_ads_flag_img_fb, 10);
    }

    // views
    public final View coverMock;
    public final FrameLayout imgLayout;
    /**
     * Filled from the view whose id is R.id.line, slot 9.
     */
    public final View lineView;
    public final GradientButton nativeAdsActionText;
    public final ConstraintLayout rootLayout;
    public final TextView nativeAdsContentText;
    public final ImageView nativeAdsCoverImg;
    public final ImageView nativeAdsFlagImg;
    public final FrameLayout nativeAdsFlagImgFb;
    public final MediaView nativeAdsMediaView;
    public final TextView nativeAdsTitleText;

    public NativeAdsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots, one more than the highest, 10 for the frame around the second flag image.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.coverMock = (View) bindings[2];
        this.imgLayout = (FrameLayout) bindings[1];
        this.lineView = (View) bindings[9];
        this.nativeAdsActionText = (GradientButton) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's mapping tag is cleared after the lookup.
        this.rootLayout.setTag(null);
        this.nativeAdsContentText = (TextView) bindings[7];
        this.nativeAdsCoverImg = (ImageView) bindings[3];
        this.nativeAdsFlagImg = (ImageView) bindings[5];
        this.nativeAdsFlagImgFb = (FrameLayout) bindings[10];
        this.nativeAdsMediaView = (MediaView) bindings[4];
        this.nativeAdsTitleText = (TextView) bindings[6];
        // Attaches this binding to the root so the library can retrieve it from that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Marks dirty under the lock and asks the base class to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True whenever mDirtyFlags is non-zero.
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

    /**
     * Resets the flags under the lock; the ad views are filled elsewhere, not here.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Accepts no variables; always false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields, so no change is ever reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
