/*
 * Turns a database snapshot into the full list of achievements for one person, marking each entry
 * as done or not done, and hands the list to the registered callback. It works as a value
 * listener: registerCallBack must be called before data arrives, because onDataChange calls the
 * callback without a null check. Each entry's name, description and drawable come from three
 * resource arrays that are read at the same index.
 */
package com.melnevia.trainchain.Providers.Net.AchievementsProvider;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Model.Achievements;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class AchievementProvider implements ValueEventListener {

    private Context context;
    private String personId;

    private Callback callback;
    public interface Callback {
        void callingBackAchievements(ArrayList<Achievements> achievements);
    }
    public void registerCallBack(Callback callback){
        this.callback = callback;

    }


    public AchievementProvider(Context context, String personId) {

        this.context = context;
        this.personId = personId;

    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // Achievements are stored under the person's node, keyed by their index as a string. Only
        // whether a key exists matters; its value is never read.
        DataSnapshot achievements = dataSnapshot.child(personId).child("Achievement");

        final ArrayList<Achievements> achievemensList = new ArrayList<>();
        final String[] mAchievementList = context.getResources().getStringArray(R.array.achievement_name);
        final String[] mAchievementsDesription = context.getResources().getStringArray(R.array.achievement_description);
        TypedArray mAchievementsDrawble = context.getResources().obtainTypedArray(R.array.achievement_drawble);

        // The name array sets the count, and the description and drawable arrays are read at the
        // same index, so they must be at least as long. Example: if only key "2" exists under
        // Achievement, entry 2 is done and every other entry is not done.
        for (int i = 0; i < mAchievementList.length; i++) {
            if (achievements.child(String.valueOf(i)).exists()) {
                achievemensList.add(new Achievements(mAchievementList[i], mAchievementsDesription[i], mAchievementsDrawble.getDrawable(i), SettingsConstants.ACHIEVEMENT_IS_DONE));

            } else {
                achievemensList.add(new Achievements(mAchievementList[i], mAchievementsDesription[i], mAchievementsDrawble.getDrawable(i), SettingsConstants.ACHIEVEMENT_IS_NOT_DONE));
            }
        }
        // Released only after every drawable has been taken from it, since getDrawable must not be
        // called after recycle.
        mAchievementsDrawble.recycle();

        callback.callingBackAchievements(achievemensList);
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
