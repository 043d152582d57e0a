package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

/**
 * Counts of strength, cardio and mixed trainings for the pie chart row, item type 8.
 */
public class StatisticCircleChart implements ItemGrouper {

    private int hardTrain;
    private int cardioTrain;
    private int groupTrain;

    public StatisticCircleChart(int hardTrain, int cardioTrain, int groupTrain) {
        this.hardTrain = hardTrain;
        this.cardioTrain = cardioTrain;
        this.groupTrain = groupTrain;
    }

    public int getHardTrain() {
        return hardTrain;
    }

    public int getCardioTrain() {
        return cardioTrain;
    }

    public int getGroupTrain() {
        return groupTrain;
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
        return SettingsConstants.GROUPER_STATISTIC_CIRCLE_CHART;
    }
}
