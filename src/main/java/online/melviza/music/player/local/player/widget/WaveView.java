/*
 * Circles are drawn from a list of start times that two loops share. While running is set, the
 * spawner runnable adds the current time to the list, redraws and posts itself again. onDraw turns
 * each start time's age into a fraction of the duration, draws a circle from it, and removes
 * circles whose age has reached the duration. onDraw keeps asking for the next frame while any
 * circle is left, so the animation stops on its own once stop has been called and the last circle
 * has finished. Detaching from the window stops the spawner and forgets every circle.
 */
package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that keep spreading from the centre and fading, like waves on water. A new circle
 * starts every duration / 4 ms; each one takes the duration to grow from a third of the view's
 * radius to the full radius, following the interpolator, and fades out on the way.
 */
public class WaveView extends View {

    private static final int WAVE_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times of the circles still spreading, in ms since the epoch, oldest first.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    private final Runnable spawner = new Runnable() {
        @Override
        public void run() {
            // stop also removes the posted callback, but this check keeps a run that is already
            // under way from posting again.
            if (!running) {
                return;
            }
            waveStarts.add(System.currentTimeMillis());
            invalidate();
            // With the default 2000 ms, a new circle starts every 500 ms, so about four are out at
            // once.
            postDelayed(this, duration / WAVE_COUNT);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** How long one circle lives, in ms. */
    public void setDuration(int duration) {
        // At least 1, because onDraw divides a circle's age by it.
        this.duration = Math.max(1, duration);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The first run adds a circle at once and schedules the next one.
        spawner.run();
    }

    /** Stops new circles; the ones already out finish spreading. */
    public void stop() {
        running = false;
        removeCallbacks(spawner);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        waveStarts.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float minRadius = maxRadius / 3f;
        // The colour's own alpha is the highest alpha a circle gets, and it is restored after the
        // loop, so the per-circle fading never builds up across frames.
        int baseAlpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> iterator = waveStarts.iterator();
        while (iterator.hasNext()) {
            // For example, a circle 1000 ms old with a 2000 ms duration and the linear
            // interpolator gets progress 0.5: half the base alpha, and a radius halfway between a
            // third of the view's radius and the full radius.
            float progress = (float) (now - iterator.next()) / duration;
            if (progress >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(progress);
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    minRadius + (maxRadius - minRadius) * value, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!waveStarts.isEmpty()) {
            // While circles remain, the next frame is requested. Once the list is empty, drawing
            // stops until the spawner adds a circle.
            postInvalidateOnAnimation();
        }
    }
}
