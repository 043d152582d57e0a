package com.melnevia.trainchain.Interface.Clickers;

public interface OnLikeProgramClick {
    /**
     * Gets the id of the program whose like button was tapped and its position.
     */
    void setOnLikeProgramClick(String programId, int position);
}
