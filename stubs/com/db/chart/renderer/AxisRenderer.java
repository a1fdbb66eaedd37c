// Stand-in for WilliamChart's com.db.chart.renderer.AxisRenderer (not served); only its LabelPosition is used.
package com.db.chart.renderer;

public abstract class AxisRenderer {

    /**
     * Where an axis draws its labels: not at all, outside the chart area, or inside it.
     */
    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }
}
