/*
 * Draws a rounded gradient pill behind the button's own text. The background is cleared at
 * construction, and onDraw fills the pill before letting Button draw the label over it. The
 * gradient shader is rebuilt whenever the size changes, so it always spans the current width.
 * State changes trigger a redraw, so the alpha follows whether the button is pressed or enabled.
 */
package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button drawn on a rounded pink-to-purple gradient (the same colours as the splash page's start
 * button) instead of the theme's button background.
 */
public class GradientButton extends Button {

    private static final int START_COLOR = 0xFFFD4A6C;
    private static final int END_COLOR = 0xFF872CF8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GradientButton(Context context) {
        this(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public GradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
        setAllCaps(false);
        setGravity(Gravity.CENTER);
        int horizontal = Math.round(16 * getResources().getDisplayMetrics().density);
        int vertical = Math.round(6 * getResources().getDisplayMetrics().density);
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the current width: a 200 px wide button gets one running from x 0 to
        // x 200.
        paint.setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Using half the height as the corner radius makes both ends full semicircles.
        float radius = getHeight() / 2f;
        // A disabled or pressed button is drawn dimmer.
        paint.setAlpha(!isEnabled() ? 0x66 : isPressed() ? 0xCC : 0xFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // With no background drawable to change, the view is invalidated so onDraw repaints with
        // the alpha for the new state.
        invalidate();
    }
}
