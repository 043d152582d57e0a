/*
 * Stand-in for MPAndroidChart's LineDataSet: keeps the entries, label, colours and sizes the
 * LineChart stand-in draws; not the real library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries in the order added. Settings the plain chart does not draw are accepted and ignored.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries = new ArrayList<>();
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = color;
    private float lineWidth = 1f;
    private float circleRadius = 4f;

    /** entries may be null: the set starts empty. */
    public LineDataSet(List<Entry> entries, String label) {
        if (entries != null) this.entries.addAll(entries);
        this.label = label;
    }

    public boolean addEntry(Entry entry) {
        return entries.add(entry);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public float getXMin() {
        float min = entries.isEmpty() ? 0 : Float.MAX_VALUE;
        for (Entry e : entries) min = Math.min(min, e.getX());
        return min;
    }

    /** The largest x, 0 when empty. */
    @Override
    public float getXMax() {
        float max = entries.isEmpty() ? 0 : -Float.MAX_VALUE;
        for (Entry e : entries) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public float getYMin() {
        float min = entries.isEmpty() ? 0 : Float.MAX_VALUE;
        for (Entry e : entries) min = Math.min(min, e.getY());
        return min;
    }

    @Override
    public float getYMax() {
        float max = entries.isEmpty() ? 0 : -Float.MAX_VALUE;
        for (Entry e : entries) max = Math.max(max, e.getY());
        return max;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    /** Not drawn by the stand-in. */
    public void setValueTextSize(float size) {
    }

    /** Not drawn by the stand-in. */
    public void setFormSize(float size) {
    }

    /** Not drawn by the stand-in. */
    public void setHighLightColor(int color) {
    }

    /** Not drawn by the stand-in. */
    public void setFillColor(int color) {
    }
}
