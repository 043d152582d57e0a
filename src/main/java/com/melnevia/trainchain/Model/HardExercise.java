/*
 * Holds one exercise as parallel arrays of per-set repetitions and weights, plus a name and a
 * timer string, and works out totals from those arrays on each call. Both totals read the first
 * SettingsConstants.COUNT_FOR_HARD_EXERCISE entries, so both arrays must be at least that long.
 */
package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Settings.SettingsConstants;

public class HardExercise {

    private int[] myExerciseCount;
    private float[] myExerciseWeght;
    private String nameExercise;
    private String timerExercise;
    private float tonnage;
    private int kpw;

    /**
     * The arrays are stored as given, not copied, so later changes made by the caller show up in
     * the totals.
     */
    public HardExercise(String name, float[]exerciseWeght, int[]exerciseCount, String timerExercise){
        this.myExerciseCount = exerciseCount;
        this.myExerciseWeght = exerciseWeght;
        this.nameExercise = name;
        this.timerExercise = timerExercise;
    }

    public String getNameExercise() {
        return nameExercise;
    }

    public void setNameExercise(String nameExercise) {
        this.nameExercise = nameExercise;
    }

    public void setCountExercise(int[]countExercise) {
        this.myExerciseCount = countExercise;
    }
    public int[] getCountExercise() {
        return  myExerciseCount;
    }

    public void setWeghtExercise(float[] weghtExercise) { this.myExerciseWeght = weghtExercise; }
    public float[] getWeghtExercise() {
        return  myExerciseWeght;
    }

    public String getTimerExercise() {
        return  timerExercise;
    }

    public void setTimerExercise(String time) {
        this.timerExercise = time;
    }

    public float getTonnageExercise()
    {
        // Reset before summing so repeated calls don't add up; counts 10 and 8 with weights 50 and
        // 60 give 10*50 + 8*60 = 980.
        tonnage = 0;
        for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++){
            tonnage += myExerciseCount[i] * myExerciseWeght[i];
        }
        return tonnage;
    }

    public int  getKpwExercise()
    {
        // Sums repetitions only; counts 10 and 8 give 18.
        kpw = 0;
        for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++){
            kpw += myExerciseCount[i];
        }
        return kpw;
    }
}
