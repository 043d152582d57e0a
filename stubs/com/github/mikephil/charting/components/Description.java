/*
 * Stand-in for MPAndroidChart's Description (the chart's caption); not the real library.
 */
package com.github.mikephil.charting.components;

/**
 * The LineChart stand-in draws no caption, so this keeps nothing.
 */
public class Description {
    /** Not drawn by the stand-in. */
    public void setTextSize(float size) {
    }
}
