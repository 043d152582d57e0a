package com.melnevia.trainchain.Interface.Clickers;

public interface OnImageCardioClick {
    /**
     * Receives the position of the tapped cardio picture.
     */
    void onImageClickForName( int position);
}
