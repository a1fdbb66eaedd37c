/*
 * Blurs images for Glide. The source is drawn scaled down by the sampling factor into a pooled
 * ARGB_8888 bitmap. Its pixel array then gets three horizontal and vertical box-blur passes, and
 * an optional black layer is painted over it. Radius, sampling and dim together define the result,
 * so equals, hashCode and the disk cache key all use those three values, and different settings
 * are cached apart.
 */
package online.melviza.music.player.local.player.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image: it is first scaled down by the sampling factor, then
 * blurred with the given radius (in pixels of the scaled image), and optionally darkened.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Prefix of the disk cache key and seed of hashCode.
     */
    private static final String ID = "online.melviza.music.player.local.player.transform.BlurTransformation";

    /**
     * Box-blur passes; three passes come close to a Gaussian blur.
     */
    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;
    private final float dim;

    public BlurTransformation(int radius) {
        this(radius, 1, 0f);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(radius, sampling, 0f);
    }

    /**
     * dim is the strength, 0 to 1, of a black layer drawn over the blurred image.
     */
    public BlurTransformation(Context context, int radius, int sampling, float dim) {
        this(radius, sampling, dim);
    }

    private BlurTransformation(int radius, int sampling, float dim) {
        this.radius = radius;
        // Clamping to at least 1 keeps the divisions and the 1f / sampling scale from dividing by
        // zero.
        this.sampling = Math.max(1, sampling);
        this.dim = dim;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 1080x720 source with sampling 4 gives 270x180; Math.max keeps a tiny
        // source from giving a zero size.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        // With the scale applied, drawing the source at full size fills the small bitmap, and the
        // filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        blur(bitmap, radius);

        if (dim > 0f) {
            // Values above 1 are capped; dim 0.5 gives Math.round(127.5) = 128.
            int alpha = Math.round(Math.min(1f, dim) * 255);
            new Canvas(bitmap).drawColor(Color.argb(alpha, 0, 0, 0));
        }
        return bitmap;
    }

    private static void blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A radius below 1 leaves the bitmap as drawn.
        if (radius < 1) {
            return;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            // The horizontal pass goes from pixels to buffer and the vertical pass back to pixels,
            // so after each pair the result is in pixels, which setPixels writes. Capping the
            // radius keeps a line from being summed more widely than its length needs.
            boxBlur(pixels, buffer, width, height, Math.min(radius, width - 1), true);
            boxBlur(buffer, pixels, width, height, Math.min(radius, height - 1), false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Pixels past the
     * edge repeat the edge pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // With radius 2 the window holds 5 samples, and each channel sum is divided by 5.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on pixel 0. Its negative indexes clamp to 0, so the edge
            // pixel counts radius + 1 times.
            for (int k = -radius; k <= radius; k++) {
                int p = src[start + clamp(k, length) * step];
                // The unsigned shift keeps alpha in 0..255 instead of going negative for opaque
                // pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After writing pixel i, the window slides: the sample at i - radius leaves and
                // the one at i + radius + 1 enters. With radius 1 and i = 0, index -1 clamps to 0
                // and index 2 enters, so the window becomes 0..2.
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every setting goes into the key, so a cached result is never reused for other settings.
        messageDigest.update((ID + radius + "_" + sampling + "_" + dim).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return other.radius == radius && other.sampling == sampling && other.dim == dim;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal transformations always hash alike.
        return ID.hashCode() + radius * 1000 + sampling * 10 + Float.floatToIntBits(dim);
    }
}
