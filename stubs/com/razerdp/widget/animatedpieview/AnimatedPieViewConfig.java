/*
 * Stand-in for AnimatedPieView's AnimatedPieViewConfig: the chained settings of the pie; not the
 * real library.
 */
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the plain AnimatedPieView draws; the animation and float settings are accepted and
 * ignored.
 */
public class AnimatedPieViewConfig {
    final List<IPieInfo> data = new ArrayList<>();
    float startAngle = -90;
    boolean strokeMode = true;
    int strokeWidth = 80;
    boolean drawText;
    float textSize = 24;
    boolean canTouch = true;
    OnPieSelectListener<IPieInfo> selectListener;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(IPieInfo info) {
        data.add(info);
        return this;
    }

    /** Not used: nothing floats. */
    public AnimatedPieViewConfig floatExpandAngle(float angle) {
        return this;
    }

    /** Not used: nothing floats. */
    public AnimatedPieViewConfig floatShadowRadius(float radius) {
        return this;
    }

    /** true: slices are arcs of a ring strokeWidth pixels wide; false: filled wedges. */
    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Draws each slice's description. */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends IPieInfo> AnimatedPieViewConfig selectListener(OnPieSelectListener<T> listener) {
        this.selectListener = (OnPieSelectListener<IPieInfo>) listener;
        return this;
    }

    /** Text size in pixels. */
    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** Not used: no guide lines are drawn. */
    public AnimatedPieViewConfig guideLineWidth(int width) {
        return this;
    }

    /** Not used: no guide lines are drawn. */
    public AnimatedPieViewConfig guideLineMarginStart(int margin) {
        return this;
    }

    /** Not used: there is no animation. */
    public AnimatedPieViewConfig duration(long duration) {
        return this;
    }
}
