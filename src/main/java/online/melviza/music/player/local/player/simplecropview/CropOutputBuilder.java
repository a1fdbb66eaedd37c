/*
 * Collects output-size options for a crop of the given source and applies them to the
 * CropImageView just before cropping. Width and height are applied only when positive, and the
 * maximum size is always passed. execute returns a Single that emits the cropped Bitmap.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import rx.Single;

public class CropOutputBuilder {

    private CropImageView cropImageView;
    private Uri sourceUri;
    private int outputWidth;
    private int outputHeight;

    private int outputX;
    private int outputY;

    public CropOutputBuilder(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    private void applyOutputSize() {
        if (outputWidth > 0) {
            cropImageView.setOutputWidth(outputWidth);
        }
        if (outputHeight > 0) {
            cropImageView.setOutputHeight(outputHeight);
        }
        // The maximum size is passed on every execute, even when both values are zero.
        cropImageView.setOutputMaxSize(outputX, outputY);
    }

    /**
     * @return 返回一个裁剪后的图片
     */
    public Single<Bitmap> execute() {
        applyOutputSize();
        return cropImageView.cropImage(sourceUri);
    }

}
