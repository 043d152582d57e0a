package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

/**
 * One training program as BaseTrainProgram reads it. Every text field is "-" when its node is
 * missing. myLike is set afterwards by the providers that know the user's likes.
 */
public class TrainPrograms implements ItemGrouper {

    private String title;
    private String duration;
    private String goal;
    private String level;
    private String author;
    private String id;
    private String dayInWeek;
    private String like;
    private int type; // 0 - all programs list, 1 - liked programs on the account
    private String personId;
    private String autoAdder; // "-" means the program cannot fill the constructor
    private int myLike = SettingsConstants.LIKE_NOW_NO;

    /**
     * The order matches BaseTrainProgram.getTrainProg: title, duration, goal, level, author, id,
     * days a week, like count, item type, author's person id, auto adder.
     */
    public TrainPrograms(String title, String duration, String goal, String level, String author,
                         String id, String dayInWeek, String like, int type, String personId,
                         String autoAdder) {
        this.title = title;
        this.duration = duration;
        this.goal = goal;
        this.level = level;
        this.author = author;
        this.id = id;
        this.dayInWeek = dayInWeek;
        this.like = like;
        this.type = type;
        this.personId = personId;
        this.autoAdder = autoAdder;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getGoal() {
        return goal;
    }

    public String getLevel() {
        return level;
    }

    public String getAuthor() {
        return author;
    }

    public String getDayInWeek() {
        return dayInWeek;
    }

    /**
     * The like count as text, "-" when the program has none stored.
     */
    public String getLike() {
        return like;
    }

    public String getAutoAdder() {
        return autoAdder;
    }

    /**
     * LIKE_NOW_YES (1) when the user liked this program, LIKE_NOW_NO (0) otherwise.
     */
    public int getMyLike() {
        return myLike;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    /**
     * A program is not a post, so it never shows the post menu.
     */
    @Override
    public int ShowButtonMenu() {
        return SettingsConstants.POST_WITHOUT_BUTTON_MENU;
    }

    /**
     * The program id (ProgramId), also the name of its text file in storage.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
