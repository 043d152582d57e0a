package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnTrainingProgramClickListener {
    /**
     * Int flags travel with the program name and category. Their values are defined by the
     * implementers.
     */
    void setOnTrainingProgramClickListener(String nameTrainProgram, View view, int saveTrainProgram, String savenamecategory, int isSaveTrainProgram);
}
