/*
 * Collects save options for a cropped Bitmap and applies them to the CropImageView just before
 * saving to a target Uri. The options are set on the view itself, so they stay in effect for later
 * saves through the same view.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;

import rx.Single;

public class CropSaveBuilder {

    private CropImageView cropImageView;
    private Bitmap bitmap;
    private CompressFormat compressFormat;

    /**
     * -1 marks the quality as unset, so applyOptions leaves the view's current quality unchanged.
     */
    private int compressQuality = -1;

    public CropSaveBuilder(CropImageView cropImageView, Bitmap bitmap) {
        this.cropImageView = cropImageView;
        this.bitmap = bitmap;
    }

    public CropSaveBuilder setCompressFormat(CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    private void applyOptions() {
        if (compressFormat != null) {
            cropImageView.setCompressFormat(compressFormat);
        }
        if (compressQuality >= 0) {
            cropImageView.setCompressQuality(compressQuality);
        }
    }

    /**
     * Options are applied immediately, but the returned Single writes the bitmap only when
     * subscribed.
     */
    public Single<Uri> saveTo(Uri uri) {
        applyOptions();
        return cropImageView.saveImage(bitmap, uri);
    }

}
