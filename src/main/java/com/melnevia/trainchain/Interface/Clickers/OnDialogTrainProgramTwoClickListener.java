package com.melnevia.trainchain.Interface.Clickers;

/**
 * Click callback that passes along the text of the tapped row.
 */
public interface OnDialogTrainProgramTwoClickListener {

    void OnDialogTrainProgramTwo(String text);
}
