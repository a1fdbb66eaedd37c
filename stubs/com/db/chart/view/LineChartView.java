// Stand-in for WilliamChart's com.db.chart.view.LineChartView (not served): a View that draws its line sets.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    private final List<LineSet> sets = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private boolean hasXAxis = true;
    private boolean hasYAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private int borderSpacing;
    private float labelsSpacing;
    private boolean hasBorderValues;
    private float minValue;
    private float maxValue;
    private boolean shown;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        labelsSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
    }

    public LineChartView setXAxis(boolean hasAxis) {
        this.hasXAxis = hasAxis;
        return this;
    }

    public LineChartView setYAxis(boolean hasAxis) {
        this.hasYAxis = hasAxis;
        return this;
    }

    public LineChartView setXLabels(AxisRenderer.LabelPosition position) {
        this.xLabels = position;
        return this;
    }

    public LineChartView setYLabels(AxisRenderer.LabelPosition position) {
        this.yLabels = position;
        return this;
    }

    /** Text size of the axis labels, in pixels. */
    public LineChartView setFontSize(int size) {
        labelPaint.setTextSize(size);
        return this;
    }

    /** Horizontal gap, in pixels, between the chart's borders and its first and last points. */
    public LineChartView setBorderSpacing(int spacing) {
        this.borderSpacing = spacing;
        return this;
    }

    /** Fixes the value range of the y axis instead of taking it from the data. */
    public LineChartView setAxisBorderValues(float minValue, float maxValue) {
        if (minValue >= maxValue) {
            throw new IllegalArgumentException("Minimum border value must be lower than maximum.");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.hasBorderValues = true;
        return this;
    }

    public LineChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public void addData(LineSet set) {
        sets.add(set);
        if (shown) {
            invalidate();
        }
    }

    /** Starts drawing the data added so far. Nothing is drawn before the first call. */
    public void show() {
        shown = true;
        invalidate();
    }

    /** Redraws after the values of the added sets changed. */
    public void notifyDataUpdate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || sets.isEmpty()) {
            return;
        }

        float lo = minValue;
        float hi = maxValue;
        if (!hasBorderValues) {
            lo = Float.MAX_VALUE;
            hi = -Float.MAX_VALUE;
            for (LineSet set : sets) {
                for (int i = 0; i < set.size(); i++) {
                    lo = Math.min(lo, set.getValue(i));
                    hi = Math.max(hi, set.getValue(i));
                }
            }
            if (lo > hi) {
                lo = 0;
                hi = 1;
            } else if (lo == hi) {
                hi = lo + 1;
            }
        }

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Only three y labels are drawn here: the top, middle and bottom values. WilliamChart
        // instead labels the y axis at each step of its range.
        String[] yTexts = {format(hi), format((lo + hi) / 2f), format(lo)};
        float yTextWidth = 0;
        for (String text : yTexts) {
            yTextWidth = Math.max(yTextWidth, labelPaint.measureText(text));
        }

        float axisLeft = getPaddingLeft();
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            axisLeft += yTextWidth + labelsSpacing;
        }
        float axisBottom = getHeight() - getPaddingBottom();
        if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            axisBottom -= textHeight + labelsSpacing;
        }
        float top = getPaddingTop() + textHeight / 2f;
        float bottom = axisBottom - (xLabels == AxisRenderer.LabelPosition.INSIDE ? textHeight + labelsSpacing : 0);
        float left = axisLeft + borderSpacing;
        float right = getWidth() - getPaddingRight() - borderSpacing;
        if (bottom <= top || right < left) {
            return;
        }

        if (hasXAxis) {
            canvas.drawLine(axisLeft, axisBottom, getWidth() - getPaddingRight(), axisBottom, axisPaint);
        }
        if (hasYAxis) {
            canvas.drawLine(axisLeft, getPaddingTop(), axisLeft, axisBottom, axisPaint);
        }

        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            boolean outside = yLabels == AxisRenderer.LabelPosition.OUTSIDE;
            labelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = outside ? axisLeft - labelsSpacing : axisLeft + labelsSpacing;
            float[] ys = {top, (top + bottom) / 2f, bottom};
            for (int i = 0; i < yTexts.length; i++) {
                canvas.drawText(yTexts[i], x, ys[i] - (fm.ascent + fm.descent) / 2f, labelPaint);
            }
        }

        LineSet first = sets.get(0);
        if (xLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xLabels == AxisRenderer.LabelPosition.OUTSIDE
                    ? axisBottom + labelsSpacing - fm.ascent
                    : axisBottom - labelsSpacing - fm.descent;
            for (int i = 0; i < first.size(); i++) {
                String label = first.getLabel(i);
                if (label != null) {
                    canvas.drawText(label, xAt(i, first.size(), left, right), baseline, labelPaint);
                }
            }
        }

        for (LineSet set : sets) {
            int n = set.size();
            if (n == 0) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            path.reset();
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < n; i++) {
                float x = xAt(i, n, left, right);
                float y = bottom - (set.getValue(i) - lo) / (hi - lo) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.isSmooth()) {
                    float midX = (prevX + x) / 2f;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (n == 1) {
                canvas.drawPoint(prevX, prevY, linePaint);
            } else {
                canvas.drawPath(path, linePaint);
            }
        }
    }

    private static float xAt(int index, int count, float left, float right) {
        if (count == 1) {
            return (left + right) / 2f;
        }
        return left + index * (right - left) / (count - 1);
    }

    private static String format(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        // Labels here always take this fixed format: a whole number, or else one decimal.
        // WilliamChart formats them with a DecimalFormat that can be set.
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
