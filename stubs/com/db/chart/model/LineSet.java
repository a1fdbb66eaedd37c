// Stand-in for WilliamChart's com.db.chart.model.LineSet (not served): one labelled line of values.
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the points' labels and values, the colour, the thickness and the smoothing flag, with
 * no ChartSet base, unlike WilliamChart's LineSet, which extends ChartSet.
 */
public class LineSet {

    private final List<String> labels = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private int color = Color.BLACK;
    private float thickness = 4f;
    private boolean smooth;

    public LineSet() {
    }

    /**
     * Appends a point with its x-axis label.
     */
    public void addPoint(String label, float value) {
        labels.add(label);
        values.add(value);
    }

    /**
     * Replaces the values of the existing points, in order. The number of values must match.
     */
    public void updateValues(float[] newValues) {
        if (newValues.length != values.size()) {
            throw new IllegalArgumentException("New set values given doesn't match previous number of entries.");
        }
        for (int i = 0; i < newValues.length; i++) {
            values.set(i, newValues[i]);
        }
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        if (thickness < 0) {
            throw new IllegalArgumentException("Line thickness can't be negative.");
        }
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public int size() {
        return values.size();
    }

    public String getLabel(int index) {
        return labels.get(index);
    }

    public float getValue(int index) {
        return values.get(index);
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
