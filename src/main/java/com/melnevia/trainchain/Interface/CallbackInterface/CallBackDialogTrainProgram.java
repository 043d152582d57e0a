package com.melnevia.trainchain.Interface.CallbackInterface;

/**
 * Hands a training program name from a dialog back to its caller.
 */
public interface CallBackDialogTrainProgram {

    void OnCallBackDialogTrainProgram(String nameTrainProrgam);
}
