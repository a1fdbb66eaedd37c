package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial: a 270-degree track open at the bottom, the part up to the current value drawn in
 * the accent colour, and a thumb at its end. Dragging the thumb around the centre sets the value
 * between 0 and the max and tells the listener.
 */
public class CircleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(CircleSeekBar seekBar, int progress);
    }

    /** The track starts at the lower left (135 degrees, clockwise from 3 o'clock). */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int PROGRESS_COLOR = 0xFFFD4A6C;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final float strokeWidth;
    private final float thumbRadius;

    private int maxProcess = 100;
    private int curProcess;
    private OnProgressChangedListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        thumbRadius = 8 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(PROGRESS_COLOR);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(PROGRESS_COLOR);
    }

    public void setMaxProcess(int max) {
        maxProcess = Math.max(1, max);
        if (curProcess > maxProcess) {
            curProcess = maxProcess;
        }
        invalidate();
    }

    /** Values outside 0..max are clamped. The listener is not called. */
    public void setCurProcess(int process) {
        curProcess = Math.max(0, Math.min(maxProcess, process));
        invalidate();
    }

    /** The value out of the maximum, so that the bar's value can be read out. */
    @Override
    public CharSequence getContentDescription() {
        return curProcess + "/" + maxProcess;
    }

    public void setOnSeekBarChangeListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentW, contentH) / 2f - thumbRadius;
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcRect.width() <= 0) {
            return;
        }
        float sweep = SWEEP_ANGLE * curProcess / maxProcess;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        double angle = Math.toRadians(START_ANGLE + sweep);
        float radius = arcRect.width() / 2f;
        float x = arcRect.centerX() + (float) (radius * Math.cos(angle));
        float y = arcRect.centerY() + (float) (radius * Math.sin(angle));
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                trackTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns the touch's angle around the centre into a value. In the open gap at the bottom the
     * value goes to the nearer end.
     */
    private void trackTouch(float x, float y) {
        float degrees = (float) Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        // Angle from the start of the track, 0..360 clockwise.
        float fromStart = (degrees - START_ANGLE + 720f) % 360f;
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart - SWEEP_ANGLE < (360f - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0f;
        }
        int process = Math.round(maxProcess * fromStart / SWEEP_ANGLE);
        if (process != curProcess) {
            curProcess = process;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, curProcess);
            }
        }
    }
}
