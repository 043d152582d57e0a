package com.melnevia.trainchain.Model;

import android.graphics.drawable.Drawable;

/**
 * One cardio exercise: its name, its picture for the choice row and, once chosen, the time the
 * user set for it ("hh:mm"). Items of the picture row have no time yet.
 */
public class ImageCardio {

    private String name;
    private String time;
    private Drawable imageResources;

    public ImageCardio(String name, String time, Drawable imageResources) {
        this.name = name;
        this.time = time;
        this.imageResources = imageResources;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Drawable getImageResources() {
        return imageResources;
    }
}
