/*
 * Stand-in for MPAndroidChart's LineChart: a plain View that draws its data sets as polylines
 * with a dot per entry and the label; no animation, no touch; not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Shows the x window [moveViewToX, +visible range] (all x when no range is set), y scaled to the
 * data.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXRange;        // 0: everything
    private float viewX;                // left edge of the window

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Draws at once: there is no animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    /**
     * The returned Description is never drawn by this stub, whereas MPAndroidChart draws the
     * description text on the chart.
     */
    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin > xMax) return;        // no entries

        // the x window: the visible range, kept inside the data
        float width = visibleXRange > 0 ? Math.min(visibleXRange, xMax - xMin) : xMax - xMin;
        float left = Math.max(xMin, Math.min(viewX, xMax - width));
        if (width <= 0) width = 1;
        if (yMax <= yMin) yMax = yMin + 1;

        float density = getResources().getDisplayMetrics().density;
        float pad = 16 * density;
        float plotLeft = pad, plotTop = 2 * pad, plotRight = getWidth() - pad, plotBottom = getHeight() - pad;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, paint);
        // Only two bare axis lines are drawn here, with no axis labels or grid lines, which
        // MPAndroidChart draws by default.
        canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, paint);

        canvas.save();
        canvas.clipRect(0, plotTop - pad, getWidth(), getHeight());
        for (ILineDataSet set : data.getDataSets()) {
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = plotLeft + (e.getX() - left) / width * (plotRight - plotLeft);
                float y = plotBottom - (e.getY() - yMin) / (yMax - yMin) * (plotBottom - plotTop);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
        }
        canvas.restore();

        // labels of the lines, top left
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        float textX = plotLeft;
        // These labels stand in for MPAndroidChart's legend, which by default sits below the chart
        // rather than above the plot.
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null) continue;
            paint.setColor(set.getColor());
            canvas.drawText(set.getLabel(), textX, pad, paint);
            textX += paint.measureText(set.getLabel()) + pad;
        }
    }
}
