/*
 * Custom view that draws one bitmap resource, tinted through a colour matrix, at its top-left
 * corner. The constructor reads the resource id, tint colour and plugin name from XML attributes,
 * decodes the bitmap, records its size and builds the paint filter. onMeasure keeps the view at
 * least as large as that recorded size. Detaching recycles and drops the bitmap, and reattaching
 * decodes it again from the same resource id.
 */
package free.music.offline.business.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import online.offline.music.player.free.music.R;

public class ColorPictureView extends View {

    private Paint paint;

    /**
     * -1 means no picture attribute was given; then nothing is decoded and the view draws nothing.
     */
    private int pictureResId;
    private int pictureColor;
    /**
     * Bitmap size taken at construction and used as the minimum measured size; it stays 0 when no
     * bitmap was decoded and is not refreshed on reattach.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Only whether it is null matters here: it picks which branch supplies the default white.
     */
    private String pluginName;

    private Bitmap bitmap;

    public ColorPictureView(Context context) {
        this(context, null);
    }

    public ColorPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPictureView, 0, 0);
        pictureResId = typedArray.getResourceId(R.styleable.ColorPictureView_picture_resid, -1);
        // The default -1 is the int 0xFFFFFFFF, the same value as opaque white, so an unset
        // attribute and an explicit white both end up white below.
        pictureColor = typedArray.getColor(R.styleable.ColorPictureView_picture_color, -1);
        pluginName = typedArray.getString(R.styleable.ColorPictureView_picture_plugin);
        if (pluginName != null) {
            if (pictureColor == -1) {
                pictureColor = getResources().getColor(android.R.color.white);
            }
        } else {
            if (pictureColor == -1) {
                pictureColor = Color.WHITE;
            }
        }
        // All attributes are read before recycling, because the typed array must not be used
        // afterwards.
        typedArray.recycle();

        if (pictureResId != -1) {
            bitmap = BitmapFactory.decodeResource(getResources(), pictureResId);
        }

        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        paint = new Paint();
        paint.setAntiAlias(true);

        // Must run after pictureColor is final and after the paint exists, since the filter is set
        // on that paint.
        applyColorFilter();
    }

    /**
     * 设置图片颜色滤镜
     */
    private void applyColorFilter() {
        // Each colour channel is scaled by target divided by 240, the channel value of 0xFFF0F0F0,
        // while alpha is divided by 255: for white the colour rate is 255/240 = 1.0625, so a
        // source pixel of 240 becomes 255 and lighter ones clamp at 255.
        float rateRed = (float) Color.red(pictureColor) / (float) Color.red(0xFFF0F0F0);
        float rateGreen = (float) Color.green(pictureColor) / (float) Color.green(0xFFF0F0F0);
        float rateBlue = (float) Color.blue(pictureColor) / (float) Color.blue(0xFFF0F0F0);
        float rateAlpha = (float) Color.alpha(pictureColor) / (float) Color.alpha(0xFFF0F0F0);
        // A 4x5 matrix with only the diagonal set, so each output channel is its own input channel
        // times its rate, with no mixing between channels and no offset.
        float[] mat = new float[]{
                rateRed, 0, 0, 0, 0,
                0, rateGreen, 0, 0, 0,
                0, 0, rateBlue, 0, 0,
                0, 0, 0, rateAlpha, 0
        };

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(mat);
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled or missing bitmap is skipped; the bitmap is drawn at (0,0) without padding,
        // and any exception during drawing is ignored.
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getSuggestedMinimumWidth();
        int h = getSuggestedMinimumHeight();

        final int widthSize = measureSize(widthMeasureSpec, w);
        final int heightSize = measureSize(heightMeasureSpec, h);

        // Example: with AT_MOST 100, a zero suggested minimum and a 48x48 bitmap, measureSize
        // gives 0 and the max raises each side to 48.
        setMeasuredDimension(Math.max(widthSize, bitmapWidth), Math.max(heightSize, bitmapHeight));
    }

    /**
     * UNSPECIFIED keeps the default size, AT_MOST takes the smaller of the limit and the default,
     * and EXACTLY takes the given size.
     */
    private int measureSize(int spec, int defaultSize) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;

            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;

            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Decodes again after a detach recycled it; the stored width and height are not updated
        // and no new layout is requested.
        if (bitmap == null && pictureResId != -1) {
            bitmap = BitmapFactory.decodeResource(getResources(), pictureResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Nulling the field after recycling is what lets onAttachedToWindow see that the bitmap
        // must be decoded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
