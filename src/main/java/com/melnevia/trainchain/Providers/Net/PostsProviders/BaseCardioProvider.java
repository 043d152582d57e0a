/*
 * Reads one cardio training post from a snapshot into display strings. The result is a list of
 * summary fields at fixed positions plus one numbered line per cardio exercise. Through
 * ItemGrouper, the item reports the cardio post type and the menu flag it was given. All the work
 * happens in the constructor, and the getters return the lists built there.
 */
package com.melnevia.trainchain.Providers.Net.PostsProviders;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class BaseCardioProvider implements ItemGrouper {


   /**
    * Positions: 0 Data, 1 Kpw, 2 Tonnage, 3 Intencity, 4 the constant "-1", 5 myWeight, 6
    * TimeTrain, 7 EmotionTrain, 8 the post key.
    */
   private ArrayList<String> otherData = new ArrayList<>();
   private ArrayList<String> exerciseCard = new ArrayList<>();
   private String id;
   private int showButtonMenu;
   private int type;

    /**
     * number is the post's key under snapshot. Each required field must be present, because its
     * value is turned into text with no null check.
     */
    public BaseCardioProvider(DataSnapshot snapshot, String number, int showMenu) {
        this.id = number;
        this.showButtonMenu = showMenu;
        type = SettingsConstants.GROUPER_CARDIO_TRAIN_POST;

        String mKpw = snapshot.child(number).child("Kpw").getValue().toString();
        String mTimeTrain = snapshot.child(number).child("TimeTrain").getValue().toString();
        String mTonnage = snapshot.child(number).child("Tonnage").getValue().toString();
        String mData = snapshot.child(number).child("Data").getValue().toString();
        String mIntencity = snapshot.child(number).child("Intencity").getValue().toString();
        String mWeight = snapshot.child(number).child("myWeight").getValue().toString();

        String mEmotion;

        // A post without EmotionTrain gets "2" as its emotion value.
        if (snapshot.child(number).child("EmotionTrain").exists()) {
            mEmotion = snapshot.child(number).child("EmotionTrain").getValue().toString();
        } else {
            mEmotion = "2";
        }

        otherData.add(0, mData);
        otherData.add(1, mKpw);
        otherData.add(2, mTonnage);
        otherData.add(3, mIntencity);
        otherData.add(4, "-1");
        otherData.add(5, mWeight);
        otherData.add(6, mTimeTrain);
        otherData.add(7, mEmotion);
        // getId() already returns number here, because id is assigned at the start of the
        // constructor.
        otherData.add(8, getId());
        // Exercises are read by keys "0" through count-1, so they must be stored with consecutive
        // indexes starting at 0. Example: exercise 0 named Run with time 20 becomes "1. Run, 20.
        // ".
        int cardExercisesCount = (int) snapshot.child(number).child("CardioEx").getChildrenCount();
        String[] cardExercises = new String[cardExercisesCount];
        String[] cardExercisesTime = new String[cardExercisesCount];
        for (int j = 0; j < cardExercisesCount; j++) {

            cardExercises[j] = snapshot.child(number).child("CardioEx").child(String.valueOf(j)).child("Name").getValue().toString();
            cardExercisesTime[j] = snapshot.child(number).child("CardioEx").child(String.valueOf(j)).child("Time").getValue().toString();
            exerciseCard.add((j + 1) + ". " + cardExercises[j] + ", " + cardExercisesTime[j] + ". ");


        }
    }



    public ArrayList<String> getOtherData() {
        return otherData;
    }

    public ArrayList<String> getExerciseCard() {
        return exerciseCard;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int ShowButtonMenu() {
        return showButtonMenu;
    }

}
