package com.melnevia.trainchain.Model;

/**
 * Totals over all of a person's trainings for the statistics header.
 */
public class StatisticMainData {

    private int fullKpw;
    private float fullTonnage;
    private String fullTime; // "h:m"
    private int countTraining;

    public StatisticMainData(int fullKpw, float fullTonnage, String fullTime, int countTraining) {
        this.fullKpw = fullKpw;
        this.fullTonnage = fullTonnage;
        this.fullTime = fullTime;
        this.countTraining = countTraining;
    }

    public int getFullKpw() {
        return fullKpw;
    }

    public float getFullTonnage() {
        return fullTonnage;
    }

    public String getFullTime() {
        return fullTime;
    }

    public int getCountTraining() {
        return countTraining;
    }
}
