package online.melviza.music.player.local.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * A frame around a button icon that can draw rings spreading out from the centre behind the icon,
 * to draw the eye to the button. A highlight runs a given number of rounds; the hint runs until it
 * is stopped. Starting either while rings are already running changes nothing.
 */
public class RippleView extends FrameLayout {

    private static final long ROUND_DURATION = 1200L;
    private static final int RIPPLE_COLOR = 0xFFFFFFFF;
    private static final int MAX_ALPHA = 0x66;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** 0..1 within the current round. */
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RIPPLE_COLOR);
    }

    /** Runs the rings for the given number of rounds; Integer.MAX_VALUE runs until stopped. */
    public void startHighlight(int rounds) {
        if (animator != null || rounds <= 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ROUND_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(rounds == Integer.MAX_VALUE ? ValueAnimator.INFINITE : rounds - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stopHighlight() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        invalidate();
    }

    public void startHintAnimation() {
        startHighlight(Integer.MAX_VALUE);
    }

    public void stopHintAnimation() {
        stopHighlight();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHighlight();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            float minRadius = maxRadius / 3f;
            // Two rings half a round apart; each grows and fades out.
            for (int i = 0; i < 2; i++) {
                float f = (fraction + i * 0.5f) % 1f;
                paint.setAlpha((int) (MAX_ALPHA * (1f - f)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                        minRadius + (maxRadius - minRadius) * f, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
