package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dinuscxj.refresh.IRefreshStatus;

/**
 * The pull-to-refresh header of the video list: a ring that fills as the list is pulled (full at
 * the refresh distance) and spins while the refresh runs.
 */
public class LoadingHeaderView extends View implements IRefreshStatus {

    private static final int RING_COLOR = 0xFFFD4A6C;
    private static final float MAX_SWEEP = 300f;
    /** Degrees turned per frame while refreshing. */
    private static final float SPIN_STEP = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final int headerHeight;
    private final float ringRadius;

    private float sweep;
    private float rotation;
    private boolean refreshing;

    public LoadingHeaderView(Context context) {
        this(context, null);
    }

    public LoadingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = Math.round(56 * density);
        ringRadius = 10 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * density);
        paint.setColor(RING_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sweep <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        canvas.drawArc(ringRect, rotation - 90f, sweep, false, paint);
        if (refreshing) {
            rotation = (rotation + SPIN_STEP) % 360f;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void reset() {
        refreshing = false;
        sweep = 0f;
        rotation = 0f;
        invalidate();
    }

    @Override
    public void refreshing() {
        refreshing = true;
        sweep = MAX_SWEEP;
        invalidate();
    }

    @Override
    public void refreshComplete() {
        refreshing = false;
        invalidate();
    }

    @Override
    public void pullToRefresh() {
        refreshing = false;
    }

    @Override
    public void releaseToRefresh() {
        refreshing = false;
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
        if (refreshing) {
            return;
        }
        sweep = MAX_SWEEP * Math.max(0f, Math.min(1f, pullProgress));
        // The ring turns along with the pull.
        rotation = pullProgress * 180f;
        invalidate();
    }
}
