/*
 * Turns one workout node of a database snapshot into a displayable item. The constructor reads the
 * workout's summary values into a fixed-position list, then renders each strength exercise as a
 * header line plus a line of its sets. The getters only hand back what the constructor built. As
 * an ItemGrouper it reports GROUPER_HARD_TRAIN_POST, so it can share a list with other item kinds.
 * Only EmotionTrain is checked for existence before being read; every other node it reads is
 * expected to be present.
 */
package com.melnevia.trainchain.Providers.Net.PostsProviders;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.text.MessageFormat;
import java.util.ArrayList;

public class BaseHardProvider implements ItemGrouper {
    private String id;
    /**
     * Per exercise, holds the header line from the loop below, followed by the sets line the
     * switch adds.
     */
    private ArrayList<String> exerciseHard = new ArrayList<>();
    /**
     * Positional list; readers depend on the slot order set when it is filled below, so new values
     * must go at the end.
     */
    private ArrayList<String> otherData = new ArrayList<>();
    private int showButtonMenu;
    private int type;

    public BaseHardProvider(DataSnapshot dataSnapshot, String mId, int showButtonMenu) {
        // Must be assigned before slot 8 is filled, because that slot takes its value from
        // getId().
        id = mId;
        this.showButtonMenu = showButtonMenu;
        type = SettingsConstants.GROUPER_HARD_TRAIN_POST;

        // The snapshot is the parent of all workouts, and mId picks out this one; every read below
        // goes through dataSnapshot.child(mId).
        String kpw = dataSnapshot.child(mId).child("Kpw").getValue().toString();
        String term = dataSnapshot.child(mId).child("TimeTrain").getValue().toString();
        String tonnage = dataSnapshot.child(mId).child("Tonnage").getValue().toString();
        String data = dataSnapshot.child(mId).child("Data").getValue().toString();
        String intensivnost = dataSnapshot.child(mId).child("Intencity").getValue().toString();
        String myWeight = dataSnapshot.child(mId).child("myWeight").getValue().toString();
        String emotionTrain;

        if (dataSnapshot.child(mId).child("EmotionTrain").exists()) {
            emotionTrain = dataSnapshot.child(mId).child("EmotionTrain").getValue().toString();
        } else {
            emotionTrain = "2";
        }

        // Calling add(index, value) with ascending indices on an empty list is the same as
        // appending, so each index here is the final slot of that value; slot 4 always holds the
        // constant "-1".
        otherData.add(0, data);
        otherData.add(1, kpw);
        otherData.add(2, tonnage);
        otherData.add(3, intensivnost);
        otherData.add(4, "-1");
        otherData.add(5, myWeight);
        otherData.add(6, term);
        otherData.add(7, emotionTrain);
        otherData.add(8, getId());

        // Exercises are expected under consecutive keys "0" up to count-1, since the loop reads
        // child(String.valueOf(f)) rather than iterating the children.
        int count = (int) dataSnapshot.child(mId).child("HardEx").getChildrenCount();
        String[] nameEx = new String[count];
        // Every exercise must provide COUNT_FOR_HARD_EXERCISE entries under both Count and Weight,
        // keyed "0" upward.
        int[][] mCount = new int[count][SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        float[][] mWeight = new float[count][SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        String[] restTime = new String[count];
        for (int f = 0; f < count; f++) {
            nameEx[f] = dataSnapshot.child(mId).child("HardEx").child(String.valueOf(f)).child("Name").getValue().toString();
            restTime[f] = dataSnapshot.child(mId).child("HardEx").child(String.valueOf(f)).child("Rest").getValue().toString();
            for (int m = 0; m < SettingsConstants.COUNT_FOR_HARD_EXERCISE; m++) {
                // Integer.valueOf and Float.valueOf throw NumberFormatException on non-numeric
                // text, which aborts the whole constructor.
                mCount[f][m] = Integer.valueOf(dataSnapshot.child(mId).child("HardEx").child(String.valueOf(f)).child("Count").child(String.valueOf(m)).getValue().toString());
                mWeight[f][m] = Float.valueOf(dataSnapshot.child(mId).child("HardEx").child(String.valueOf(f)).child("Weight").child(String.valueOf(m)).getValue().toString());
            }
            int c = 0;
            // Example: f=0, Name "Squat", Rest "90" gives "1. Squat (90) ".
            exerciseHard.add((f + 1) + ". " + nameEx[f] + " (" + restTime[f] + ") ");
            // counts the leading sets that have both weight and repetitions
            for (int m = 0; m < SettingsConstants.COUNT_FOR_HARD_EXERCISE; m++) {
                // Because the index is c, not m, counting stalls at the first empty pair: weights
                // 50,60,0,70 with counts 10,8,0,6 give c=2, and the later 70x6 set is not shown.
                if (mWeight[f][c] != 0 && mCount[f][c] != 0) {
                    c++;
                }
            }
            // MessageFormat formats the floats with the default locale's number format, so 60.0
            // and 10 print as "60x10", 52.5 as "52.5", and 1000.0 as "1,000" in an English locale.
            switch (c) {
                case 0:
                    exerciseHard.add("no value");
                    break;
                case 1:
                    exerciseHard.add(MessageFormat.format("   {0}x{1}", mWeight[f][0], mCount[f][0]));
                    break;
                case 2:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}", mWeight[f][0], mCount[f][0], mWeight[f][1], mCount[f][1]));
                    break;
                case 3:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}", mWeight[f][0], mCount[f][0], mWeight[f][1], mCount[f][1], mWeight[f][2], mCount[f][2]));
                    break;
                case 4:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}", mWeight[f][0], mCount[f][0], mWeight[f][1], mCount[f][1], mWeight[f][2], mCount[f][2], mWeight[f][3], mCount[f][3]));
                    break;
                case 5:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}  {8}x{9}", mWeight[f][0], mCount[f][0], mWeight[f][1], mCount[f][1], mWeight[f][2], mCount[f][2], mWeight[f][3], mCount[f][3], mWeight[f][4], mCount[f][4]));
                    break;
                case 6:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}  {8}x{9}  {10}x{11}", mWeight[f][0], mCount[f][0], mWeight[f][1], mCount[f][1], mWeight[f][2], mCount[f][2], mWeight[f][3], mCount[f][3], mWeight[f][4], mCount[f][4], mWeight[f][5], mCount[f][5]));
                    break;
            }

        }

    }

    public ArrayList<String> getOtherData() {
        return otherData;
    }

    public ArrayList<String> getExerciseHard() {
        return exerciseHard;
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
