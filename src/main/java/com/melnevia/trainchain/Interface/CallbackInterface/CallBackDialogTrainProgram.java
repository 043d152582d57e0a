package com.melnevia.trainchain.Interface.CallbackInterface;

/**
 * Hands the text of the training chosen in a dialog back to its caller.
 */
public interface CallBackDialogTrainProgram {

    void OnCallBackDialogTrainProgram(String training);
}
