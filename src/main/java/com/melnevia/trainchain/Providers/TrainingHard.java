/*
 * Keeps an ordered in-memory list of HardExercise entries that callers edit by index, with tonnage
 * and Kpw totals summed on demand from each exercise. Entries are added empty or with counts, then
 * filled or updated through setExercise and setTime.
 */
package com.melnevia.trainchain.Providers;

import com.melnevia.trainchain.Model.HardExercise;

import java.util.ArrayList;

public class TrainingHard {

    private ArrayList<HardExercise> training;

    private int fullKpw;
    private float fullTonnage;

    /**
     * The same two zero arrays are passed to every exercise made by addNullExercise, and
     * weightNull also to each made by addExercise.
     */
    private int[] countNull = {0, 0, 0, 0, 0, 0};
    private float[] weightNull = {0, 0, 0, 0, 0, 0};


    public TrainingHard() {
        training = new ArrayList<>();
    }

    public void addNullExercise() {
        HardExercise simpeExercise = new HardExercise("", weightNull, countNull, "");
        training.add(simpeExercise);
    }


    /**
     * Counts are copied into a fresh six-slot array, so shorter input is padded with zeros and
     * longer input is cut: {10, 8} becomes {10, 8, 0, 0, 0, 0}.
     */
    public void addExercise(String nameExercise, int[] countAll) {
        int[] countClear = {0, 0, 0, 0, 0, 0};

        for (int i = 0; i < countClear.length; i++)
            if (countAll.length>i) {
                countClear[i] = countAll[i];
            }

        HardExercise simpeExercise = new HardExercise(nameExercise, weightNull, countClear, "");
        training.add(simpeExercise);
    }

    public void clearfullExercise() {
        training.clear();
    }

    public int getsize() {
        return training.size();
    }

    /**
     * nomInArray must be an existing index, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public void setExercise(int nomInArray, String nameExersise, float[] weightExersise, int[] countExersise, String timerExersise) {
        training.get(nomInArray).setCountExercise(countExersise);
        training.get(nomInArray).setWeghtExercise(weightExersise);
        training.get(nomInArray).setNameExercise(nameExersise);
        training.get(nomInArray).setTimerExercise(timerExersise);
    }

    public void setTime(int nomInArray, String timerExersise) {
        training.get(nomInArray).setTimerExercise(timerExersise);
    }

    public void deleteExercise(int arrayValue) {
        training.remove(arrayValue);
    }

    public int[] getFullCountOneExercise(int arrayValue) {
        return training.get(arrayValue).getCountExercise();
    }

    public float[] getFullWeightOneExercise(int arrayValue) {
        return training.get(arrayValue).getWeghtExercise();
    }

    public String getNameOneExercise(int arrayValue) {
        return training.get(arrayValue).getNameExercise();
    }

    public String getTimerOneExercise(int arrayValue) {
        return training.get(arrayValue).getTimerExercise();
    }


    /**
     * Recomputed on each call by summing every exercise; an empty list gives 0, and the field only
     * keeps the last result.
     */
    public float getFullTonnage() {
        fullTonnage = 0;
        for (int i = 0; i < training.size(); i++) {
            fullTonnage += training.get(i).getTonnageExercise();
        }
        return fullTonnage;
    }

    /**
     * Same summing as getFullTonnage, over each exercise's Kpw.
     */
    public int getFullKpw() {
        fullKpw = 0;
        for (int i = 0; i < training.size(); i++) {
            fullKpw += training.get(i).getKpwExercise();
        }
        return fullKpw;
    }

    /**
     * Returns the same count as getsize.
     */
    public int size() {
        return training.size();
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change this training.
     */
    public ArrayList<HardExercise> getTraining() {
        return training;
    }


}
