package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

/**
 * One line chart row, item type 10: a value per training in database order, and the chart's
 * label.
 */
public class StatisticChart implements ItemGrouper {

    private ArrayList<Float> data;
    private String name;

    public StatisticChart(ArrayList<Float> data, String name) {
        this.data = data;
        this.name = name;
    }

    public ArrayList<Float> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    @Override
    public int ShowButtonMenu() {
        return SettingsConstants.POST_WITHOUT_BUTTON_MENU;
    }

    /**
     * Chart rows have no id.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getItemType() {
        return SettingsConstants.GROUPER_STATISTIC_CHART;
    }
}
