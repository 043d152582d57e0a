/*
 * Keeps the LineChart of a statistics row from the MPAndroidChart library so the adapter can feed
 * it data on each bind without looking it up again.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.melnevia.trainchain.R;

public class HolderForStatisticChart extends RecyclerView.ViewHolder {

    private LineChart chart_line;

    public HolderForStatisticChart(View itemView) {
        super(itemView);
        chart_line = itemView.findViewById(R.id.chart_line);
    }

    public LineChart getChart_line() {
        return chart_line;
    }
}
