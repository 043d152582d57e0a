package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnSearchClickListener {
    /**
     * isFromSearch flags whether the name came from a search.
     */
    void setOnSearchClickListener(String name, View view,  int isFromSearch);
}
