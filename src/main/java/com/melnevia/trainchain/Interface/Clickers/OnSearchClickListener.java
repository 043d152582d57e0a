package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnSearchClickListener {
    /**
     * Gets the id of the tapped person, the row and its position.
     */
    void setOnSearchClickListener(String personId, View view,  int position);
}
