// Stand-in for the MoPub SDK's com.mopub.common.util.Drawables (not served): its built-in icons, here
// drawn in code (an "i" in a circle for the privacy-information icon).
package com.mopub.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Holds only the native privacy-information icon, drawn with shapes at 20 dp; the MoPub SDK's enum
 * has more icons.
 */
public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        return new InfoIconDrawable(context.getResources().getDisplayMetrics().density);
    }

    private static final class InfoIconDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        InfoIconDrawable(float density) {
            this.size = Math.round(20 * density);
            paint.setColor(Color.GRAY);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 8f);
            canvas.drawCircle(cx, cy, radius - radius / 8f, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy - radius * 0.45f, radius / 8f, paint);
            canvas.drawRect(cx - radius / 10f, cy - radius * 0.2f, cx + radius / 10f, cy + radius * 0.55f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
