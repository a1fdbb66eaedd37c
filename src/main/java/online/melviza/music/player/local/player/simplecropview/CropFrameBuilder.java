/*
 * Collects load options for a CropImageView, namely an optional frame and a keep-aspect flag, and
 * passes them to loadImage. When no frame is given, the initial frame scale is applied first. The
 * returned Completable does nothing until it is subscribed.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

public class CropFrameBuilder {

    private CropImageView cropImageView;
    private Uri sourceUri;
    private float initialFrameScale;
    private boolean keepAspect;
    private RectF frame;

    public CropFrameBuilder(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    public CropFrameBuilder setFrame(RectF frame) {
        this.frame = frame;
        return this;
    }

    public CropFrameBuilder setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
        return this;
    }

    public rx.Completable execute() {
        if (frame == null) {
            cropImageView.setInitialFrameScale(initialFrameScale);
        }
        return cropImageView.loadImage(sourceUri, keepAspect, frame);
    }

}
