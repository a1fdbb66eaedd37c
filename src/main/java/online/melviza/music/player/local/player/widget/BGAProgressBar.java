/*
 * Draws a horizontal progress line as three filled rectangles inside the padding: the full track,
 * then the buffered share, then the played share. Each share is a fraction of max, capped at 1.
 * Because they are drawn in that order, later colours cover earlier ones.
 */
package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin horizontal progress line drawn by hand: the secondary progress (buffered part) over the
 * track and the progress over both. Max, progress and secondary progress are ProgressBar's own.
 */
public class BGAProgressBar extends ProgressBar {

    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int SECONDARY_COLOR = 0x66FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFFD4A6C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public BGAProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int width = right - left;
        // Nothing is drawn when the padding leaves no room, for example a 10 px wide bar with 6 px
        // of padding on each side.
        if (width <= 0 || bottom <= top) {
            return;
        }
        paint.setColor(TRACK_COLOR);
        canvas.drawRect(left, top, right, bottom, paint);
        int max = getMax();
        // With max 0 (nothing playing) only the track is drawn.
        if (max <= 0) {
            return;
        }
        // Capping at 1 keeps a value above max from drawing past the right edge. For example, with
        // max 100, a secondary of 150 fills the whole width and a progress of 30 fills 30% of it.
        float secondary = Math.min(1f, (float) getSecondaryProgress() / max);
        float progress = Math.min(1f, (float) getProgress() / max);
        paint.setColor(SECONDARY_COLOR);
        canvas.drawRect(left, top, left + width * secondary, bottom, paint);
        paint.setColor(PROGRESS_COLOR);
        // This is drawn last so the played part sits on top of the buffered part.
        canvas.drawRect(left, top, left + width * progress, bottom, paint);
    }
}
