/*
 * Stand-in for AnimatedPieView (com.razerdp): a plain View drawing the configured slices in their
 * colours, without animation; a tap selects or deselects a slice; not the real library.
 */
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

/**
 * Slices start at the config's start angle and go clockwise, each sized by its share of the
 * total value.
 */
public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;
    private IPieInfo selected;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        selected = null;
        invalidate();
    }

    /** Draws the pie at once: there is no animation. */
    public void start() {
        invalidate();
    }

    private double total() {
        double total = 0;
        for (IPieInfo info : config.data) total += Math.max(0, info.getValue());
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || total() <= 0) return;
        float stroke = config.strokeMode ? config.strokeWidth : 0;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f - 1;
        if (radius <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setTextSize(config.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float angle = config.startAngle;
        for (IPieInfo info : config.data) {
            float sweep = (float) (Math.max(0, info.getValue()) / total() * 360);
            paint.setColor(info.getColor());
            paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
            // a selected slice is drawn a little thicker
            paint.setStrokeWidth(info == selected ? stroke * 1.2f : stroke);
            canvas.drawArc(oval, angle, sweep, !config.strokeMode, paint);
            if (config.drawText && info.getDesc() != null && sweep > 0) {
                // the description inside the pie, in the middle of its slice's angle
                double middle = Math.toRadians(angle + sweep / 2);
                float textRadius = config.strokeMode ? radius - stroke / 2 - config.textSize : radius * 0.6f;
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(info.getDesc(), cx + (float) (Math.cos(middle) * textRadius),
                        cy + (float) (Math.sin(middle) * textRadius) + config.textSize / 3, paint);
            }
            angle += sweep;
        }
    }

    /** A tap selects the slice under it (or deselects it) and tells the select listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config == null || !config.canTouch) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            IPieInfo hit = sliceAt(event.getX(), event.getY());
            if (hit != null) {
                boolean floatUp = hit != selected;
                selected = floatUp ? hit : null;
                invalidate();
                if (config.selectListener != null) config.selectListener.onSelectPie(hit, floatUp);
            }
            performClick();
        }
        return true;
    }

    private IPieInfo sliceAt(float x, float y) {
        if (total() <= 0) return null;
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = ((angle - config.startAngle) % 360 + 360) % 360;
        double end = 0;
        for (IPieInfo info : config.data) {
            end += Math.max(0, info.getValue()) / total() * 360;
            if (fromStart < end) return info;
        }
        return null;
    }
}
