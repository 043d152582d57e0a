package com.melnevia.trainchain.Interface.Clickers;

import android.view.View;

public interface OnPictureClickListener {
    /**
     * isUserProfile flags whether the click came from a user profile. view is the clicked view.
     */
    void setOnPictureClickListener(String nameOfUser, View view, int isUserProfile);
}
