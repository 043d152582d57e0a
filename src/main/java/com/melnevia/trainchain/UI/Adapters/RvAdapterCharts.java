/*
 * Binds a statistics list that mixes line charts with three-slice pie charts. getItemViewType maps
 * each ItemGrouper to a line-chart row (StatisticChart) or a pie row (StatisticCircleChart, also
 * used for nulls), and onCreateViewHolder picks the holder and layout from that. onBindViewHolder
 * builds the chart data fresh on each bind. Line charts use the MPAndroidChart classes and get
 * their colour from updateDesignChart according to the row's position. Pie rows use
 * AnimatedPieView and also print their three raw counts.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.StatisticChart;
import com.melnevia.trainchain.Model.StatisticCircleChart;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForStatisticChart;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForStatisticCircle;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;

public class RvAdapterCharts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM_OTHER_DATA = SettingsConstants.GROUPER_STATISTIC_CHART;
    private final int TYPE_ITEM_CIRCLE = SettingsConstants.GROUPER_STATISTIC_CIRCLE_CHART;
    /**
     * These are adapter positions, not item types; updateDesignChart matches them to choose a line
     * colour.
     */
    private final int TONNAGE_CHART = 1;
    private final int KPW_CHART = 2;
    private final int INTENCITY_CHART = 3;
    private final int WEIGHT_CHART = 4;


    private ArrayList<ItemGrouper> data;

    public RvAdapterCharts(ArrayList<ItemGrouper> data) {
        this.data = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int typeLine) {
        // Any type other than the line-chart one gets the circle holder, matching getItemViewType,
        // which sends nulls and every other type to the pie row.
        if (typeLine != TYPE_ITEM_OTHER_DATA) {
            return new HolderForStatisticCircle(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.conteiner_chart_circle, viewGroup, false));
        } else
            return new HolderForStatisticChart(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.conteiner_chart_other, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(holder.getAdapterPosition());

        if (itemType == TYPE_ITEM_OTHER_DATA) {
            HolderForStatisticChart chartHolder = (HolderForStatisticChart) holder;
            StatisticChart statisticChart = (StatisticChart) data.get(holder.getAdapterPosition());
            // The data set starts empty and is filled below with x values starting at 1. For
            // example, values 50, 60 and 70 become the points (1,50), (2,60) and (3,70), and
            // getXMax is 3.
            LineDataSet dataSet = new LineDataSet(null, statisticChart.getName());
            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(dataSet);
            if (iLineDataSets.size() > 0) {
                for (int i = 0; i < statisticChart.getData().size(); i++) {
                    dataSet.addEntry(new Entry(i + 1, statisticChart.getData().get(i)));
                }
                LineData lineData = new LineData(dataSet);
                chartHolder.getChart_line().setData(lineData);
                chartHolder.getChart_line().animateY(500);
                // The visible range is first capped at 12 points while the view moves to the last
                // x value. After styling, the cap is reset to getXMax, for example 3 for a
                // three-point series.
                chartHolder.getChart_line().setVisibleXRangeMaximum(12);
                chartHolder.getChart_line().moveViewToX(dataSet.getXMax());
                updateDesignChart(chartHolder, dataSet);
                chartHolder.getChart_line().setVisibleXRangeMaximum(dataSet.getXMax());
            }
        } else if (itemType == TYPE_ITEM_CIRCLE) {
            HolderForStatisticCircle holderForStatisticCircle = (HolderForStatisticCircle) holder;
            StatisticCircleChart statisticCircleChart = (StatisticCircleChart)
                    data.get(holderForStatisticCircle.getAdapterPosition());

            AnimatedPieViewConfig config = new AnimatedPieViewConfig();
            // The three slices are hard, cardio and group workouts, in that order, each with its
            // colour and label from resources; slice sizes come straight from the counts.
            config
                    .startAngle(-90)// 起始角度
                    .addData(new SimplePieInfo(statisticCircleChart.getHardTrain(),
                            holderForStatisticCircle.itemView.getResources().getColor(R.color.main_background_for), holderForStatisticCircle.itemView.getContext().getString(R.string.hard_circle_chart)))
                    .addData(new SimplePieInfo(statisticCircleChart.getCardioTrain(),
                            holderForStatisticCircle.itemView.getResources().getColor(R.color.level_midle), holderForStatisticCircle.itemView.getContext().getString(R.string.cardio_circle_chart)))
                    .addData(new SimplePieInfo(statisticCircleChart.getGroupTrain(),
                            holderForStatisticCircle.itemView.getResources().getColor(R.color.level_easy), holderForStatisticCircle.itemView.getContext().getString(R.string.group_circle_chart)))
                    .floatExpandAngle(15f)
                    .floatShadowRadius(18f)
                    .strokeMode(true)// 切换到空心模式
                    .strokeWidth(45)// 空心模式下的宽度
                    .drawText(true)// 打开绘制文字
                    .canTouch(true)
                    .selectListener(new OnPieSelectListener<IPieInfo>() {
                        @Override
                        public void onSelectPie(@NonNull IPieInfo pieInfo, boolean isFloatUp) {
                            // Only when isFloatUp is true does the selected slice's value appear
                            // as a toast; otherwise nothing is shown.
                            if (isFloatUp) {
                                Toast.makeText(holderForStatisticCircle.itemView.getContext(), String.valueOf(pieInfo.getValue()), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .textSize(16f)// 文字大小
                    .guideLineWidth(4)
                    .guideLineMarginStart(8)
                    .duration(1000);// 动画时间
            holderForStatisticCircle.getmAnimatedPieView().applyConfig(config);
            // The config is applied and the animation started on every bind, so a pie row scrolled
            // back into view replays it.
            holderForStatisticCircle.getmAnimatedPieView().start();
            // The same three counts are also written as plain numbers into three text views.
            holderForStatisticCircle.getHard_dat().setText(String.valueOf(statisticCircleChart.getHardTrain()));
            holderForStatisticCircle.getCard_dat().setText(String.valueOf(statisticCircleChart.getCardioTrain()));
            holderForStatisticCircle.getGroup_dat().setText(String.valueOf(statisticCircleChart.getGroupTrain()));


        }


    }

    /**
     * Sets common text, form, line and circle sizes on every line chart, then colours the line,
     * circles and fill by adapter position: 1 blue, 2 red, 3 black, 4 dark grey. Any other
     * position gets no colour here, so the data set keeps the chart library's default colours.
     */
    private void updateDesignChart(HolderForStatisticChart holder, LineDataSet dataSet) {
        holder.getChart_line().getDescription().setTextSize(10f);
        dataSet.setValueTextSize(10f);
        dataSet.setFormSize(12f);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(4f);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        switch (holder.getAdapterPosition()) {
            case TONNAGE_CHART:
                dataSet.setCircleColor(Color.BLUE);
                dataSet.setColor(Color.BLUE);
                dataSet.setFillColor(Color.BLUE);
                break;
            case KPW_CHART:
                holder.getChart_line().getDescription().setTextSize(10f);
                dataSet.setCircleColor(Color.RED);
                dataSet.setColor(Color.RED);
                dataSet.setFillColor(Color.RED);
                break;

            case INTENCITY_CHART:
                dataSet.setCircleColor(Color.BLACK);
                dataSet.setColor(Color.BLACK);
                dataSet.setFillColor(Color.BLACK);
                break;

            case WEIGHT_CHART:
                dataSet.setCircleColor(Color.DKGRAY);
                dataSet.setColor(Color.DKGRAY);
                dataSet.setFillColor(Color.DKGRAY);
                break;


        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null entry is treated as a pie row, like any item whose type is not the line-chart
     * constant.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position) != null) {
            if (data.get(position).getItemType() == TYPE_ITEM_OTHER_DATA) {
                return TYPE_ITEM_OTHER_DATA;
            } else return TYPE_ITEM_CIRCLE;
        } else return TYPE_ITEM_CIRCLE;
    }
}
