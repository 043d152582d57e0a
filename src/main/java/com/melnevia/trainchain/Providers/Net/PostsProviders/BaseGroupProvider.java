/*
 * Reads one combined strength-and-cardio training post from a snapshot into display strings. The
 * constructor fills three lists: summary fields at fixed positions, lines for each strength
 * exercise (a heading, then its sets as weight x reps), and one line per cardio exercise. Through
 * ItemGrouper, the item reports the group post type and the given menu flag. The getters return
 * the lists built in the constructor.
 */
package com.melnevia.trainchain.Providers.Net.PostsProviders;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.text.MessageFormat;
import java.util.ArrayList;

public class BaseGroupProvider implements ItemGrouper {

    /**
     * For each exercise, a heading line is followed by one set line whenever the number of filled
     * sets matches a switch case below.
     */
    private ArrayList<String> exerciseHard = new ArrayList<>();
    /**
     * Uses the same positions as in the cardio post: 0 Data, 1 Kpw, 2 Tonnage, 3 Intencity, 4
     * "-1", 5 myWeight, 6 TimeTrain, 7 EmotionTrain, 8 the post key.
     */
    private ArrayList<String> otherData = new ArrayList<>();
    private ArrayList<String> exerciseCard = new ArrayList<>();
    private String id;
    private int showButtonMenu;
    private int type;



    /**
     * number is the post's key under snapshot. Each required field must exist, because values are
     * turned into text with no null check.
     */
    public BaseGroupProvider(DataSnapshot snapshot, String number, int showMenu) {

        this.id = number;
        this.showButtonMenu = showMenu;
        type = SettingsConstants.GROUPER_GROOP_TRAIN_POST;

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
        otherData.add(8, getId());
        int hardExercisesCount = (int) snapshot.child(number).child("HardEx").getChildrenCount();
        String[] hardExercises = new String[hardExercisesCount];
        String[] hardExercisesRest = new String[hardExercisesCount];
        // Every exercise is read with exactly COUNT_FOR_HARD_EXERCISE sets, under Count and Weight
        // keyed "0" upward. Each slot must exist even when it is unused.
        int[][] setCounts = new int[hardExercisesCount][SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        float[][] setWeights = new float[hardExercisesCount][SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        for (int i = 0; i < hardExercisesCount; i++) {

            hardExercises[i] = snapshot.child(number).child("HardEx").child(String.valueOf(i)).child("Name").getValue().toString();
            hardExercisesRest[i] = snapshot.child(number).child("HardEx").child(String.valueOf(i)).child("Rest").getValue().toString();

            for (int p = 0; p < setCounts[i].length; p++)
            {
                // Counts must parse as integers and weights as floats, so an unused set has to be
                // stored as a number such as 0.
                setCounts[i][p] = Integer.valueOf(snapshot.child(number).child("HardEx").child(String.valueOf(i)).child("Count").child(String.valueOf(p)).getValue().toString());
                setWeights[i][p] = Float.valueOf(snapshot.child(number).child("HardEx").child(String.valueOf(i)).child("Weight").child(String.valueOf(p)).getValue().toString());
            }

            int j = 0;
            exerciseHard.add((i+1)+". " + hardExercises[i] + " (" + hardExercisesRest[i] + ") ");
            // counts the leading sets that have both a weight and a rep count
            for (int p = 0; p < setWeights[i].length; p++) {
                // j stops advancing at the first set whose weight or count is 0, and later
                // iterations recheck that same set. Example: weights 60, 70, 0, 80 with counts 10,
                // 8, 0, 5 give j = 2, so the fourth set is not shown.
                if (setWeights[i][j] != 0 && setCounts[i][j] != 0) {
                    j++;
                }
            }
            // Each case prints the first j sets. MessageFormat uses the default locale's number
            // format, so a weight of 60.0 prints as "60" and case 2 gives "    60x10  70x8". A j
            // above 6 matches no case and adds no set line.
            switch (j) {

                case 0:
                    // Used when the first set has no weight or no count.
                    exerciseHard.add("no value");
                    break;
                case 1:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}", setWeights[i][0], setCounts[i][0]));

                    break;
                case 2:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}", setWeights[i][0], setCounts[i][0], setWeights[i][1], setCounts[i][1]));
                    break;
                case 3:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}", setWeights[i][0], setCounts[i][0], setWeights[i][1], setCounts[i][1], setWeights[i][2], setCounts[i][2]));
                    break;
                case 4:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}", setWeights[i][0], setCounts[i][0], setWeights[i][1], setCounts[i][1], setWeights[i][2], setCounts[i][2], setWeights[i][3], setCounts[i][3]));
                    break;
                case 5:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}  {8}x{9}", setWeights[i][0], setCounts[i][0], setWeights[i][1], setCounts[i][1], setWeights[i][2], setCounts[i][2], setWeights[i][3], setCounts[i][3], setWeights[i][4], setCounts[i][4]));
                    break;
                case 6:
                    exerciseHard.add(MessageFormat.format("    {0}x{1}  {2}x{3}  {4}x{5}  {6}x{7}  {8}x{9}  {10}x{11}", setWeights[i][0], setCounts[i][0], setWeights[i][1], setCounts[i][1], setWeights[i][2], setCounts[i][2], setWeights[i][3], setCounts[i][3], setWeights[i][4], setCounts[i][4], setWeights[i][5], setCounts[i][5]));
                    break;

            }


        }
        // Cardio lines are built the same way as in the cardio post, from keys "0" through
        // count-1.
        int cardExercisesCount = (int) snapshot.child(number).child("CardioEx").getChildrenCount();
        String[] cardExercises = new String[cardExercisesCount];
        String[] cardExercisesTime = new String[cardExercisesCount];
        for (int j = 0; j < cardExercisesCount; j++) {

            cardExercises[j] = snapshot.child(number).child("CardioEx").child(String.valueOf(j)).child("Name").getValue().toString();
            cardExercisesTime[j] = snapshot.child(number).child("CardioEx").child(String.valueOf(j)).child("Time").getValue().toString();
            exerciseCard.add((j + 1) + ". " + cardExercises[j] + ", " + cardExercisesTime[j] + ". ");


        }
    }

    public ArrayList<String> getExerciseHard() {
        return exerciseHard;
    }

    public ArrayList<String> getExerciseCard() {
        return exerciseCard;
    }

    public ArrayList<String> getOtherData() {
        return otherData;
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
