/*
 * Custom view that draws a white vertical line from its top centre down to two thirds of its
 * height, with a bitmap hanging near the bottom, and animates the whole view. startSwing chains
 * three rotate animations that sway the view left, then back and forth, then back to centre. spin
 * flips the view around its Y axis and swaps the bitmap partway through. Both share the animating
 * flag, so neither starts while a run of either is in progress. setRopeImage and recycleBitmap
 * manage the single bitmap that onDraw uses.
 */
package free.music.offline.business.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import online.offline.music.player.free.music.R;

public class RopeView extends View {

    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Decoded in every constructor and replaced by setRopeImage.
     */
    private Bitmap ropeBitmap;
    /**
     * Cached by onMeasure and read by onDraw to place the line and the bitmap.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Raised when a swing or spin actually starts and cleared when its final step ends; startSwing
     * and spin return early while it is set.
     */
    private boolean animating;

    public RopeView(Context context) {
        super(context);
        loadRopeBitmap();
    }

    public RopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadRopeBitmap();
    }

    public RopeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadRopeBitmap();
    }

    private void loadRopeBitmap() {
        ropeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_rope);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getSuggestedMinimumWidth();
        int h = getSuggestedMinimumHeight();

        measuredWidth = measureSize(widthMeasureSpec, w);
        measuredHeight = measureSize(heightMeasureSpec, h);

        // With a bitmap the measure spec is ignored: the width is the bitmap width plus horizontal
        // padding, and the height is three bitmap heights plus vertical padding, leaving room for
        // the line above. For example, a 30x40 bitmap with no padding measures 30x120.
        if (ropeBitmap != null) {
            measuredWidth = ropeBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
            measuredHeight = ropeBitmap.getHeight() * 3 + getPaddingBottom() + getPaddingTop();
        } else {
            // Without a bitmap the view becomes a square whose side is the smaller of the two
            // measured sides.
            measuredWidth = measuredHeight = Math.min(measuredWidth, measuredHeight);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Same rule as elsewhere: UNSPECIFIED keeps the default, AT_MOST takes the smaller value, and
     * EXACTLY takes the spec size.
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
    public void onDraw(Canvas canvas) {
        // Any exception stops the rest of the drawing without being reported.
        try {
            int halfWidth = measuredWidth / 2;
            // The bitmap top sits at 1.7/3 of the height, which is 68 for a height of 120, while
            // the line ends at 80, so the line reaches 12 px into the bitmap; the x offset used
            // here is the right padding.
            canvas.drawBitmap(ropeBitmap, getPaddingRight(), measuredHeight * 1.7f / 3, paint);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);

            path.reset();
            path.moveTo(halfWidth, 0);
            // The control point equals the start point, so the curve is a straight vertical
            // segment; integer division gives 120*2/3 = 80.
            path.quadTo(halfWidth, 0, halfWidth, measuredHeight * 2 / 3);
            canvas.drawPath(path, paint);
        } catch (Exception e) {
        }
    }

    /**
     * Which drawable spin last switched to; it is kept across spins, so each spin alternates the
     * image.
     */
    private boolean showingAlternate;

    public void setRopeImage(int resId) {
        // The old bitmap is recycled before the new one is decoded; only invalidate is called, so
        // the measured size stays as it was.
        recycleBitmap();
        ropeBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    private void swingRight() {
        // The two-argument RotateAnimation pivots at the view's top-left corner. Repeat count 3
        // with REVERSE runs four one-second passes, -15 to 15, 15 to -15, -15 to 15 and 15 to -15,
        // ending at -15, which is where swingToCenter begins.
        RotateAnimation swing = new RotateAnimation(-15f, 15f);
        swing.setDuration(1000);
        swing.setRepeatCount(3);
        swing.setRepeatMode(Animation.REVERSE);
        swing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swingToCenter();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(swing);
    }

    public void startSwing() {
        if (animating) {
            return;
        }
        // First step of the chain, from rest to -15 degrees over one second; the whole chain lasts
        // six seconds.
        RotateAnimation swing = new RotateAnimation(0, -15f);
        swing.setDuration(1000);
        swing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is raised when the animation starts, not when startSwing is called.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swingRight();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(swing);
    }

    private void swingToCenter() {
        // Last step back to 0 degrees; its end clears the flag and allows a new swing or spin.
        RotateAnimation swing = new RotateAnimation(-15f, 0);
        swing.setDuration(1000);
        swing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(swing);
    }

    /**
     * Counts repeat callbacks of the current spin; it is reset when a spin is started and when it
     * ends.
     */
    private int frameCounter = 0;

    public void spin() {
        if (animating) {
            return;
        }
        frameCounter = 0;
        // Animates the rotationY property with repeat 2 and REVERSE, giving three one-second
        // passes: 0 to 360, 360 to 0, then 0 to 360. onAnimationRepeat therefore fires twice, with
        // frameCounter at 0 and then 1.
        ObjectAnimator spinAnimation = ObjectAnimator.ofFloat(this, "rotationY", 0, 360);
        spinAnimation.setDuration(1000);
        spinAnimation.setRepeatCount(2);
        spinAnimation.setRepeatMode(ValueAnimator.REVERSE);
        spinAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                frameCounter = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Toggle the image on the second repeat
                if (frameCounter == 1) {
                    // The swap therefore happens as the third pass begins, and showingAlternate
                    // picks the other drawable.
                    if (!showingAlternate) {
                        showingAlternate = true;
                        setRopeImage(R.drawable.sample_footer_loading);
                    } else {

                        showingAlternate = false;
                        setRopeImage(R.drawable.search_rope);
                    }
                }

                // Incremented after the check, so the first repeat sees 0 and the second sees 1.
                frameCounter++;
            }
        });
        spinAnimation.start();
    }

    public void recycleBitmap() {
        // Recycles without clearing the field, so the reference stays until setRopeImage assigns a
        // new bitmap.
        if (ropeBitmap != null) {
            ropeBitmap.recycle();
        }
    }
}
