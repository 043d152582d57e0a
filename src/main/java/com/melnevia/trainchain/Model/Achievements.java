package com.melnevia.trainchain.Model;

import android.graphics.drawable.Drawable;

/**
 * One achievement as a list row shows it: name, description, picture and whether it is earned.
 */
public class Achievements {

    private String name;
    private String description;
    private Drawable resources;
    private int type; // 1 - earned, 0 - not earned

    public Achievements(String name, String description, Drawable resources, int type) {
        this.name = name;
        this.description = description;
        this.resources = resources;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The achievement's picture, not an Android Resources object.
     */
    public Drawable getResources() {
        return resources;
    }

    public int getType() {
        return type;
    }
}
