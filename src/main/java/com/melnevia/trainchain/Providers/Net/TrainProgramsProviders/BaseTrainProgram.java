/*
 * Converts one program node into a TrainPrograms model. It reads ten named child values as text,
 * and each private getter returns the child's value via toString, or "-" when the child is
 * missing. The type given at construction is stamped unchanged into every model this instance
 * creates, so one instance can be reused across many nodes.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.Model.TrainPrograms;

public class BaseTrainProgram {
    private int type;

    public BaseTrainProgram(int type) {
        this.type = type;
    }

    public TrainPrograms getTrainProg(DataSnapshot dataProgram) {
        // Argument order must match the TrainPrograms constructor; since almost all arguments are
        // Strings, swapping two getters would still compile but would silently mix fields.
        return new TrainPrograms(getTitle(dataProgram), getDuration(dataProgram), getGoal(dataProgram),
                getLevel(dataProgram), getAuthor(dataProgram),
                getId(dataProgram), getDayInWeek(dataProgram), getLike(dataProgram), type, getPersonId(dataProgram), getAutoAdder(dataProgram)
        );
    }

    /**
     * Example: a node with no Title child yields "-"; a numeric child such as Like stored as 5
     * yields "5".
     */
    private String getTitle(DataSnapshot dataProgram) {
        String title;
        if (dataProgram.child("Title").exists()) {
            title = dataProgram.child("Title").getValue().toString();
        } else {
            title = "-";
        }
        return title;
    }

    private String getDuration(DataSnapshot dataProgram) {
        String duration;
        if (dataProgram.child("Duration").exists()) {
            duration = dataProgram.child("Duration").getValue().toString();
        } else {
            duration = "-";
        }
        return duration;
    }

    private String getGoal(DataSnapshot dataProgram) {
        String goal;
        if (dataProgram.child("Goal").exists()) {
            goal = dataProgram.child("Goal").getValue().toString();
        } else {
            goal = "-";
        }
        return goal;
    }

    private String getLevel(DataSnapshot dataProgram) {
        String levelProgram;
        if (dataProgram.child("Level").exists()) {
            levelProgram = dataProgram.child("Level").getValue().toString();
        } else {
            levelProgram = "-";
        }
        return levelProgram;
    }

    private String getAuthor(DataSnapshot dataProgram) {
        String author;
        if (dataProgram.child("Author").exists()) {
            author = dataProgram.child("Author").getValue().toString();
        } else {
            author = "-";
        }
        return author;
    }

    private String getId(DataSnapshot dataProgram) {
        String idTxt;
        // Reads the ProgramId field; the node's own key is not used here.
        if (dataProgram.child("ProgramId").exists()) {
            idTxt = dataProgram.child("ProgramId").getValue().toString();
        } else {
            idTxt = "-";
        }
        return idTxt;
    }

    private String getDayInWeek(DataSnapshot dataProgram) {
        String dayInWeek;
        if (dataProgram.child("DayInWeek").exists()) {
            dayInWeek = dataProgram.child("DayInWeek").getValue().toString();
        } else {
            dayInWeek = "-";
        }
        return dayInWeek;
    }

    private String getLike(DataSnapshot dataProgram) {
        String like;
        // SendLikeProvider later parses this same Like node with Integer.parseInt, so it is
        // expected to hold whole-number text.
        if (dataProgram.child("Like").exists()) {
            like = dataProgram.child("Like").getValue().toString();
        } else {
            like = "-";
        }
        return like;
    }

    private String getPersonId(DataSnapshot dataProgram) {
        String personId;
        if (dataProgram.child("PersonIdProgram").exists()) {
            personId = dataProgram.child("PersonIdProgram").getValue().toString();
        } else {
            personId = "-";
        }
        return personId;
    }

    private String getAutoAdder(DataSnapshot dataProgram) {
        String programAutoAdder;
        // The key starts in lowercase, unlike the other fields, and must match the database
        // spelling exactly.
        if (dataProgram.child("programAutoAdder").exists()) {
            programAutoAdder = dataProgram.child("programAutoAdder").getValue().toString();
        } else {
            programAutoAdder = "-";
        }
        return programAutoAdder;
    }
}
