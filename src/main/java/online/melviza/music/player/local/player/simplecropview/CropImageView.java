/*
 * Draws one decoded bitmap through a matrix that centres, turns and fits it into the view. The
 * crop frame is kept in view coordinates within imageRect, the bounding box of the turned image.
 * layoutImage and resetFrame run together whenever the view size or angle changes, so turning or
 * resizing replaces the user's frame with a fitted one. cropImage turns the frame into fractions
 * of imageRect and applies them to a freshly decoded, equally turned source. Starting an animation
 * or showing a new image ends any running animation at its final value.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Single;

/**
 * Shows an image fitted into the view with a crop frame over it. The frame keeps the custom ratio
 * (unless the image was loaded without keeping the aspect), can be moved by dragging inside it
 * and resized by dragging a corner, and never leaves the image. The image can be turned by 90
 * degrees. Loading, cropping and saving are done through Completable/Single, to be run off the
 * main thread; the crop is taken from the source image (at most 2048 px a side), not from the
 * screen.
 */
public class CropImageView extends View {

    public enum RotateDegrees {
        /**
         * The value is added to angle, so two ROTATE_90D calls reach 180 and four wrap back to 0.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * decode doubles the sample size until both sides, as bounds size divided by sample, are at
     * most this.
     */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final int AREA_NONE = 0;
    private static final int AREA_MOVE = 1;
    private static final int AREA_LEFT_TOP = 2;
    private static final int AREA_RIGHT_TOP = 3;
    private static final int AREA_LEFT_BOTTOM = 4;
    private static final int AREA_RIGHT_BOTTOM = 5;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    /**
     * Set from the display density in the constructor; touchRadius, not handleRadius, decides
     * whether a touch hits a corner.
     */
    private final float handleRadius;
    private final float touchRadius;
    private final float minFrameSize;

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels; rebuilt by layoutImage and read only by onDraw.
     */
    private final Matrix matrix = new Matrix();
    /** Where the (turned) image lies on screen. */
    private final RectF imageRect = new RectF();
    /**
     * In view pixels, kept inside imageRect by moveFrame and resizeFrame; empty while no image is
     * laid out, which turns off frame drawing and touch.
     */
    private final RectF frameRect = new RectF();
    /**
     * Degrees; stored modulo 360 once a turn ends, but holds in-between values while an animation
     * runs.
     */
    private float angle;
    /**
     * The full image size before sampling, as reported by decode; only resetFrame reads it, to
     * place pendingFrame.
     */
    private int sourceWidth;
    private int sourceHeight;

    private int ratioX = 1;
    private int ratioY = 1;
    private boolean keepAspect = true;
    private float initialFrameScale = 1f;
    /** A frame asked for at load, in source image pixels; used once the image is laid out. */
    private RectF pendingFrame;

    /**
     * At most one of these is non-zero, since each setter clears the other.
     */
    private int outputWidth;
    private int outputHeight;
    private int outputMaxWidth;
    private int outputMaxHeight;
    private CompressFormat compressFormat = CompressFormat.PNG;
    private int compressQuality = 100;

    private ValueAnimator animator;
    private int touchArea = AREA_NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With density 2 the handles are 14 px in radius, a corner reacts within 48 px, and
        // minFrameSize is 96 px.
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 7 * density;
        touchRadius = 24 * density;
        minFrameSize = 48 * density;
        overlayPaint.setColor(0xAA000000);
        overlayPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        handlePaint.setColor(0xFFFFFFFF);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    // ---- builders

    public CropFrameBuilder load(Uri sourceUri) {
        return new CropFrameBuilder(this, sourceUri);
    }

    public CropOutputBuilder crop(Uri sourceUri) {
        return new CropOutputBuilder(this, sourceUri);
    }

    public CropSaveBuilder save(Bitmap bitmap) {
        return new CropSaveBuilder(this, bitmap);
    }

    // ---- settings

    /** Sets the frame's width:height, e.g. (1, 1) for a square, and fits the frame to it. */
    public void setCustomRatio(int ratioX, int ratioY, int durationMillis) {
        // A zero or negative ratio is ignored, which keeps ratioY and the ratio itself non-zero in
        // later divisions.
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        // Before layout only the ratio is stored; fittedFrame applies it once the image is laid
        // out.
        if (imageRect.isEmpty()) {
            return;
        }
        // The user's frame is replaced by the largest centred frame of the new ratio.
        animateFrameTo(fittedFrame(), durationMillis);
    }

    /** The first frame's size against the largest that fits, in (0, 1]; anything else means 1. */
    public void setInitialFrameScale(float initialFrameScale) {
        // 0.8 gives a first frame 80% as wide and high as the fitted one; 0, negative values and
        // 1.5 all give 1.
        this.initialFrameScale = initialFrameScale > 0f && initialFrameScale <= 1f ? initialFrameScale : 1f;
    }

    /** The cropped image is scaled to this width (its height follows); clears the output height. */
    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
        this.outputHeight = 0;
    }

    /** The cropped image is scaled to this height (its width follows); clears the output width. */
    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
        this.outputWidth = 0;
    }

    /** Without an output width or height, a larger crop is scaled down to fit; 0 means no limit. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        this.outputMaxWidth = maxWidth;
        this.outputMaxHeight = maxHeight;
    }

    public void setCompressFormat(CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    // ---- loading, cropping, saving

    /**
     * Decodes the image when subscribed and shows it (on the main thread) with a fresh frame. With
     * keepAspect false the frame is free; initialFrame, in source pixels, may be null.
     */
    public Completable loadImage(final Uri sourceUri, final boolean keepAspect, final RectF initialFrame) {
        // decode runs on whatever thread subscribes; post hands the bitmap to the main thread, and
        // a failed decode ends the Completable with an error before anything is shown.
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // A two-slot array lets decode return the full width and height alongside the
                // bitmap.
                final int[] size = new int[2];
                final Bitmap decoded = decode(sourceUri, size);
                post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(decoded, size[0], size[1], keepAspect, initialFrame);
                    }
                });
                return null;
            }
        });
    }

    /**
     * Crops the source image at the frame as it is now (turn included) and applies the output size.
     */
    public Single<Bitmap> cropImage(final Uri sourceUri) {
        // Angle, frame and output settings are copied when cropImage is called, so changes made
        // while the Single runs do not affect it.
        final float cropAngle = angle;
        final RectF relative = new RectF();
        if (!imageRect.isEmpty()) {
            // Fractions of the shown image: with imageRect from x 100 to 500 and the frame from
            // 200 to 400, left and right become 0.25 and 0.75.
            relative.set((frameRect.left - imageRect.left) / imageRect.width(),
                    (frameRect.top - imageRect.top) / imageRect.height(),
                    (frameRect.right - imageRect.left) / imageRect.width(),
                    (frameRect.bottom - imageRect.top) / imageRect.height());
        }
        final int outW = outputWidth;
        final int outH = outputHeight;
        final int maxW = outputMaxWidth;
        final int maxH = outputMaxHeight;
        return Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // The fractions stay empty when no image was laid out at call time.
                if (relative.isEmpty()) {
                    throw new IllegalStateException("No image loaded");
                }
                Bitmap source = decode(sourceUri, null);
                // The decoded source is turned by the same angle, so the fractions of imageRect,
                // the turned image's bounding box, land on the matching pixels.
                if (cropAngle % 360f != 0f) {
                    Matrix rotate = new Matrix();
                    rotate.postRotate(cropAngle);
                    Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
                    // createBitmap can return its input when nothing changes; only a new bitmap
                    // lets the old one be recycled.
                    if (turned != source) {
                        source.recycle();
                    }
                    source = turned;
                }
                // On a 1000 px wide source, fractions 0.25 and 0.75 give left 250 and width 500;
                // the clamps keep at least one pixel and never reach past the right or bottom
                // edge.
                int left = clamp(Math.round(relative.left * source.getWidth()), 0, source.getWidth() - 1);
                int top = clamp(Math.round(relative.top * source.getHeight()), 0, source.getHeight() - 1);
                int width = clamp(Math.round(relative.width() * source.getWidth()), 1, source.getWidth() - left);
                int height = clamp(Math.round(relative.height() * source.getHeight()), 1, source.getHeight() - top);
                // The crop is taken from the sampled decode, so a source over 2048 px a side
                // yields fewer pixels than the full image.
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                if (cropped != source) {
                    source.recycle();
                }
                return scaleToOutput(cropped, outW, outH, maxW, maxH);
            }
        });
    }

    /** Writes the bitmap to the uri in the compress format and quality set now. */
    public Single<Uri> saveImage(final Bitmap bitmap, final Uri saveUri) {
        // Format and quality are read when saveImage is called, not when the Single runs.
        final CompressFormat format = compressFormat;
        final int quality = compressQuality;
        return Single.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                // A null stream from the resolver is reported as an IOException.
                OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
                if (out == null) {
                    throw new IOException("Cannot write " + saveUri);
                }
                try {
                    if (!bitmap.compress(format, quality, out)) {
                        throw new IOException("Cannot write " + saveUri);
                    }
                } finally {
                    // The stream is closed whether or not compress succeeded.
                    out.close();
                }
                return saveUri;
            }
        });
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * An output width takes precedence over an output height, which takes precedence over the
     * maximum size; an output width or height can also enlarge the crop.
     */
    private static Bitmap scaleToOutput(Bitmap bitmap, int outW, int outH, int maxW, int maxH) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1f;
        if (outW > 0) {
            scale = (float) outW / width;
        } else if (outH > 0) {
            scale = (float) outH / height;
        } else {
            // For a 1600 x 1200 crop with maximum 1000 x 500, the width gives 0.625, which leaves
            // 750 px of height, so the height gives 500 / 1200 and the result is 667 x 500.
            if (maxW > 0 && width > maxW) {
                scale = (float) maxW / width;
            }
            if (maxH > 0 && height * scale > maxH) {
                scale = (float) maxH / height;
            }
        }
        if (scale == 1f) {
            return bitmap;
        }
        // Each side is at least 1 px, so a tiny scale cannot make an empty bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Decodes the uri, halved as often as needed to stay within MAX_DECODE_SIZE a side. When size
     * is given, it receives the full image's width and height.
     */
    private Bitmap decode(Uri uri, int[] size) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        // Two passes: the first reads only the bounds, the second decodes with the sample size;
        // the stream is opened again because the first pass consumed it.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // A stream that is not an image leaves no positive bounds.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sample = 1;
        // For 5000 x 3000 the sample goes 1, 2, 4: 2500 is still over 2048, while 1250 x 750 fits.
        while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // size gets the full image size, not the sampled one, because pendingFrame is given in
        // full-size pixels.
        if (size != null) {
            size[0] = bounds.outWidth;
            size[1] = bounds.outHeight;
        }
        return decoded;
    }

    private void showImage(Bitmap decoded, int width, int height, boolean keepAspect, RectF initialFrame) {
        // Ending a running animation first means none of its updates runs after the new image is
        // set.
        cancelAnimation();
        bitmap = decoded;
        sourceWidth = width;
        sourceHeight = height;
        angle = 0f;
        this.keepAspect = keepAspect;
        // Kept until resetFrame finds the image laid out, which may only happen in onSizeChanged.
        pendingFrame = initialFrame;
        layoutImage();
        resetFrame();
        invalidate();
    }

    // ---- turning

    public void rotateImage(RotateDegrees degrees, int durationMillis) {
        if (bitmap == null) {
            return;
        }
        cancelAnimation();
        final float from = angle;
        // Not wrapped yet, so a turn from 270 animates through 315 to 360 rather than back to 0;
        // the last update stores 0.
        final float to = angle + degrees.getValue();
        // Without a duration or a laid-out image the turn is applied at once.
        if (durationMillis <= 0 || imageRect.isEmpty()) {
            angle = to % 360f;
            layoutImage();
            resetFrame();
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                angle = f >= 1f ? to % 360f : from + (to - from) * f;
                layoutImage();
                // The frame is refitted on each update, so any frame the user set is lost by
                // turning.
                resetFrame();
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            // end() rather than cancel() jumps to the last update, so an interrupted turn or frame
            // change still arrives at its target.
            running.end();
        }
    }

    private void animateFrameTo(final RectF target, int durationMillis) {
        cancelAnimation();
        if (durationMillis <= 0) {
            frameRect.set(target);
            invalidate();
            return;
        }
        final RectF start = new RectF(frameRect);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                frameRect.set(start.left + (target.left - start.left) * f,
                        start.top + (target.top - start.top) * f,
                        start.right + (target.right - start.right) * f,
                        start.bottom + (target.bottom - start.bottom) * f);
                invalidate();
            }
        });
        animator.start();
    }

    // ---- layout

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-fits the image and replaces the frame.
        layoutImage();
        resetFrame();
    }

    /** Fits the turned image into the view, centred. */
    private void layoutImage() {
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a bitmap or with no room inside the padding, imageRect becomes empty, which
        // turns off drawing, touch and cropping.
        if (bitmap == null || contentW <= 0 || contentH <= 0) {
            imageRect.setEmpty();
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        double rad = Math.toRadians(angle);
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        // The bounding box of the turned bitmap: 400 x 300 at 90 degrees gives 300 x 400, and at
        // 45 degrees about 495 a side.
        float turnedW = w * cos + h * sin;
        float turnedH = w * sin + h * cos;
        // The smaller ratio fits both sides: content 600 x 800 and a 300 x 400 box give 2.
        float scale = Math.min(contentW / turnedW, contentH / turnedH);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        matrix.reset();
        // Post-operations apply in order: centre the bitmap on the origin, turn it, scale it, then
        // move its centre to the content centre.
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postRotate(angle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(cx, cy);
        imageRect.set(cx - turnedW * scale / 2f, cy - turnedH * scale / 2f,
                cx + turnedW * scale / 2f, cy + turnedH * scale / 2f);
    }

    private void resetFrame() {
        if (imageRect.isEmpty()) {
            frameRect.setEmpty();
            return;
        }
        // A pending frame is in unturned source pixels, so it is used only at angle 0; one scale
        // serves both axes because the fit keeps the aspect.
        if (pendingFrame != null && angle == 0f && sourceWidth > 0) {
            // A 4000 px wide source shown 400 px wide gives 0.1, so a pending left of 1000 lands
            // 100 px right of imageRect.left.
            float scale = imageRect.width() / sourceWidth;
            frameRect.set(imageRect.left + pendingFrame.left * scale, imageRect.top + pendingFrame.top * scale,
                    imageRect.left + pendingFrame.right * scale, imageRect.top + pendingFrame.bottom * scale);
            // Dropped whether or not it is used; intersect clips it to the image and returns false
            // when they do not overlap, which falls through to the fitted frame.
            pendingFrame = null;
            if (frameRect.intersect(imageRect)) {
                return;
            }
        }
        frameRect.set(fittedFrame());
    }

    /** The largest frame of the ratio inside the image, times the initial scale, centred. */
    private RectF fittedFrame() {
        float width = imageRect.width();
        float height = imageRect.height();
        // A 400 x 300 image with a 1:1 ratio is wider than the ratio, so the frame is 300 x 300,
        // or 240 x 240 at initial scale 0.8.
        if (keepAspect) {
            float ratio = (float) ratioX / ratioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        width *= initialFrameScale;
        height *= initialFrameScale;
        return new RectF(imageRect.centerX() - width / 2f, imageRect.centerY() - height / 2f,
                imageRect.centerX() + width / 2f, imageRect.centerY() + height / 2f);
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (frameRect.isEmpty()) {
            return;
        }
        overlayPath.reset();
        // Even-odd filling leaves the area inside both rectangles clear, so only the image outside
        // the frame is darkened.
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(imageRect, Path.Direction.CW);
        overlayPath.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(overlayPath, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        canvas.drawCircle(frameRect.left, frameRect.top, handleRadius, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, handleRadius, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, handleRadius, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, handleRadius, handlePaint);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is ignored while an animation runs, since its updates would overwrite the dragged
        // frame.
        if (!isEnabled() || frameRect.isEmpty() || animator != null && animator.isRunning()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                if (touchArea == AREA_NONE) {
                    // Declining the down event means no more events of this gesture arrive here.
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving uses the change since the last event; resizing uses the finger's position
                // directly.
                if (touchArea == AREA_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea != AREA_NONE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = AREA_NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return false;
        }
    }

    private int findTouchArea(float x, float y) {
        // Corners are tested before the inside, in this order, so on a small frame whose touch
        // circles overlap the top-left corner wins; a corner can also be grabbed just outside the
        // frame.
        if (near(x, y, frameRect.left, frameRect.top)) {
            return AREA_LEFT_TOP;
        }
        if (near(x, y, frameRect.right, frameRect.top)) {
            return AREA_RIGHT_TOP;
        }
        if (near(x, y, frameRect.left, frameRect.bottom)) {
            return AREA_LEFT_BOTTOM;
        }
        if (near(x, y, frameRect.right, frameRect.bottom)) {
            return AREA_RIGHT_BOTTOM;
        }
        return frameRect.contains(x, y) ? AREA_MOVE : AREA_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= touchRadius * touchRadius;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped to the free space on each side: with the frame 10 px from the
        // image's left edge, a step of -30 becomes -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Moves the touched corner to (x, y) with the opposite corner fixed. */
    private void resizeFrame(float x, float y) {
        boolean right = touchArea == AREA_RIGHT_TOP || touchArea == AREA_RIGHT_BOTTOM;
        boolean bottom = touchArea == AREA_LEFT_BOTTOM || touchArea == AREA_RIGHT_BOTTOM;
        float anchorX = right ? frameRect.left : frameRect.right;
        float anchorY = bottom ? frameRect.top : frameRect.bottom;
        float maxW = right ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxH = bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        // Negative when the finger crosses the fixed corner; the minimum below then keeps the
        // frame from flipping.
        float width = right ? x - anchorX : anchorX - x;
        float height = bottom ? y - anchorY : anchorY - y;
        if (keepAspect) {
            float ratio = (float) ratioX / ratioY;
            // With ratio 2, a finger at width 100 and height 80 gives max(100, 160) = 160; with
            // room for 150 wide and 100 high the cap is min(150, 200) = 150, so the frame is 150 x
            // 75. The cap is applied last, so near an edge the width can fall below minFrameSize.
            width = Math.max(Math.max(width, height * ratio), minFrameSize);
            width = Math.min(width, Math.min(maxW, maxH * ratio));
            height = width / ratio;
        } else {
            width = Math.min(Math.max(width, minFrameSize), maxW);
            height = Math.min(Math.max(height, minFrameSize), maxH);
        }
        float left = right ? anchorX : anchorX - width;
        float top = bottom ? anchorY : anchorY - height;
        frameRect.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
