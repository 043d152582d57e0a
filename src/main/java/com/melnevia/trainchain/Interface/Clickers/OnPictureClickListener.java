package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnPictureClickListener {
    /**
     * namePicture names the picture in storage, view is the clicked view and position its row.
     */
    void setOnPictureClickListener(String namePicture, View view, int position);
}
