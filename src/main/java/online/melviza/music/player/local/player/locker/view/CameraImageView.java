/*
 * Image view that draws a camera icon, decoded from a drawable at construction, at its top-left
 * corner and sizes itself to that bitmap. Its onClick opens the camera through CameraLauncher, but
 * it does not register itself as a listener; a click reaches it only if a caller does so.
 * recycleBitmap and loadBitmap let callers free the pixels and decode them again.
 */
package online.melviza.music.player.local.player.locker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.util.CameraLauncher;

public class CameraImageView extends AppCompatImageView implements View.OnClickListener {
    public static int defaultTint = 0xFF555555;

    private Bitmap bitmap;
    private Paint paint;
    private Context appContext;

    public CameraImageView(Context context) {
        this(context, null);
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        bitmap = null;
        setClickable(true);
        this.appContext = context.getApplicationContext();
        // Decoding here means the bitmap exists before the first measure pass.
        loadBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a bitmap, the spec results are replaced by the bitmap's pixel size; without one,
        // the view is a square of the smaller side, so 120x80 becomes 80x80.
        int w = getSuggestedMinimumWidth();
        int h = getSuggestedMinimumHeight();
        int width = measureSize(widthMeasureSpec, w);
        int height = measureSize(heightMeasureSpec, h);

        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            int size = Math.min(width, height);
            width = size;
            height = size;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST gives the smaller of the limit and the default, UNSPECIFIED gives the default, and
     * EXACTLY gives the spec size.
     */
    private int measureSize(int pMSpec, int pDefaultSize) {
        int pResult = pDefaultSize;
        int pSpecSize = MeasureSpec.getSize(pMSpec);
        int pSpecMode = MeasureSpec.getMode(pMSpec);
        switch (pSpecMode) {
            case MeasureSpec.AT_MOST:
                pResult = Math.min(pSpecSize, pDefaultSize);
                break;

            case MeasureSpec.UNSPECIFIED:
                pResult = pDefaultSize;
                break;

            case MeasureSpec.EXACTLY:
                pResult = pSpecSize;
                break;

        }
        return pResult;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Canvas throws on a null or recycled bitmap; the exception is printed and nothing is
        // drawn.
        try {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frees the pixel memory but leaves the field pointing at the recycled bitmap until loadBitmap
     * replaces it.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }

    }

    @Override
    public void onClick(View v) {
        // The value 2 is passed through to the launcher as given.
        CameraLauncher.launch(this.appContext, 2);
    }

    public void loadBitmap() {
        try {
            // The old bitmap is recycled before decoding, so if decoding runs out of memory the
            // field still holds the recycled one and only the error is printed.
            recycleBitmap();
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.btn_ic_camera);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }
}
