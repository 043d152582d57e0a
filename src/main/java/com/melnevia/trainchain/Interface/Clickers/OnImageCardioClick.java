package com.melnevia.trainchain.Interface.Clickers;

public interface OnImageCardioClick {
    /**
     * Receives the isCardioToNotCardio flag from an image click. Callers define its values.
     */
    void onImageClickForName( int isCardioToNotCardio);
}
