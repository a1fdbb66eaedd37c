/*
 * Draws one line of "slide to unlock" text, centered in a view sized from the text's bounds, with
 * a colored band that sweeps across it. onMeasure starts an endlessly repeating ValueAnimator from
 * slideStart to slideEnd (the other way in RTL) over 2800 ms. Each frame stores the offset, builds
 * a 300 px LinearGradient ending there and posts an invalidate; onDraw puts that shader on the
 * paint. The text color comes from preferences and the band color is picked at random per
 * instance. Detaching from the window stops the animator.
 */
package online.melviza.music.player.local.player.locker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Random;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.AppPrefs;

public class HorizontalSlideUnlockView extends ScreenLockBaseView {
    private int measuredWidth, measuredHeight;
    private float animatedOffset = 0;
    private float slideProgress = 1.0f;

    /**
     * Static, so it is shared by all instances.
     */
    private static int slideStart = 90;

    /**
     * Static, so each constructor call sets it to 1680 for every instance.
     */
    private static int slideEnd = 900;

    private Paint textPaint;

    private ValueAnimator slideAnimator;

    private String slideText;
    private int textWidth;
    private int textHeight;
    private boolean animating = false;

    private Shader gradientShader;

    private int[] gradientColors = new int[]{0xFFFF0000, 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF444444, 0xFF888888, 0xFF00FF00, 0xFFCCCCCC, 0xFFFF00FF};


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated float is read back by parsing its string form.
            animatedOffset = Float.parseFloat(animation.getAnimatedValue().toString());
            try {
                // The eight colors are spaced evenly because no positions are given. At offset 600
                // the gradient runs from x=300 to 600, full band color spans about 429 to 471 and
                // the blend spans about 386 to 514. CLAMP paints the text color beyond both ends.
                // If building the shader throws, the previous shader is kept.
                gradientShader = new LinearGradient(animatedOffset - 300, 100, animatedOffset, 100,
                        new int[]{textColor, textColor, textColor, gradientEdgeColor, gradientEdgeColor, textColor, textColor, textColor}
                        , null, Shader.TileMode.CLAMP);
            } catch (Exception e) {

            }
            // postInvalidate is safe from any thread and schedules onDraw.
            postInvalidate();
        }
    };
    private int textSize;
    int textColor;
    int gradientEdgeColor;


    public HorizontalSlideUnlockView(Context context) {
        this(context, null);
    }

    public HorizontalSlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSlideUnlockView);
        // Reads styleable index 0, falling back to a stored float preference with a default of 60;
        // applyStyle below then replaces the paint's size with a dimension resource.
        textSize = (int) a.getDimension(0, AppPrefs.getFloat2("slide_font_size", 60));
        a.recycle();
        // nextInt(8) gives an index from 0 to 7.
        gradientEdgeColor = gradientColors[new Random().nextInt(8)];

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(gradientEdgeColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Must run before the bounds check, because it sets slideText and the final text size that
        // the bounds depend on.
        applyStyle();
        // With empty text the width and height stay 0, so the measured size is 0 and
        // startSlideAnimation returns early.
        if (!TextUtils.isEmpty(slideText)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(slideText, 0, slideText.length(), bounds);
            textWidth = bounds.width();
            textHeight = bounds.height();
        }
        slideEnd = 1680;


    }

    private void applyStyle() {
        // Stored color preference, defaulting to white.
        textColor = AppPrefs.getInt3("slide_color", getContext().getResources().getColor(android.R.color.white));
        slideText = getContext().getString(R.string.screenlock_slide_to_unlock);

        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.slide_unlock_text_size));
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator when the view leaves the window.
        stopSlideAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec-based sizes are overwritten just below, so the size comes only from the text
        // bounds: 200x40 text gives a 300x80 view.
        int size = getSuggestedMinimumWidth();
        measuredWidth = measureSize(widthMeasureSpec, size);
        measuredHeight = measureSize(heightMeasureSpec, size);
        measuredWidth = (int) (textWidth * 1.5f);
        measuredHeight = textHeight * 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Measuring can run many times; the animating flag keeps this from stacking animators.
        startSlideAnimation(slideProgress);
    }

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
    protected void onDraw(Canvas canvas) {
        if (gradientShader != null) {

            textPaint.setShader(gradientShader);
        }


        // The paint is center aligned, so x is the center. The baseline is (height + textHeight) /
        // 2 in integer math, so 80 and 40 give y = 60.
        canvas.drawText(slideText, measuredWidth / 2, (measuredHeight + textHeight) / 2, textPaint);
    }

    /**
     * Stores the progress even when it returns early without starting.
     */
    public synchronized void startSlideAnimation(float progress) {
        slideProgress = progress;
        // Do not start if animator is running.
        if (animating) {
            return;
        }
        // Do not start if view has zero size.
        if (measuredWidth <= 0) {
            // Checked because onMeasure may run before the text has a size.
            return;
        }
        animating = true;
        boolean rtlLayout = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        // In RTL the band sweeps from slideEnd back to slideStart.
        slideAnimator = ValueAnimator.ofFloat(rtlLayout ? slideEnd : slideStart, rtlLayout ? slideStart : slideEnd);
        slideAnimator.setDuration(2800);
        slideAnimator.addUpdateListener(updateListener);
        slideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        slideAnimator.start();
        setFocusable(true);
    }


    /**
     * The listener is removed before cancel so no further frame rebuilds the shader; clearing the
     * flag lets the next measure restart the sweep.
     */
    public synchronized void stopSlideAnimation() {
        if (!animating) return;
        animating = false;
        if (slideAnimator != null) {
            slideAnimator.removeUpdateListener(updateListener);
            slideAnimator.cancel();
        }
    }
}
