package com.melnevia.trainchain.Interface.Clickers;

public interface OnLikeProgramClick {
    /**
     * isDislike tells a like apart from a dislike for the named program.
     */
    void setOnLikeProgramClick(String nameProgram, int isDislike);
}
