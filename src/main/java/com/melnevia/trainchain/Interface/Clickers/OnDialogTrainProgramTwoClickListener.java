package com.melnevia.trainchain.Interface.Clickers;

/**
 * Click callback that passes along the name of a training program.
 */
public interface OnDialogTrainProgramTwoClickListener {

    void OnDialogTrainProgramTwo(String nameTrainProrgam);
}
