package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnTrainingProgramClickListener {
    /**
     * Gets the program id, the tapped row, the picture resource id the row shows, the title and
     * the row's position.
     */
    void setOnTrainingProgramClickListener(String programId, View view, int picture, String title, int position);
}
