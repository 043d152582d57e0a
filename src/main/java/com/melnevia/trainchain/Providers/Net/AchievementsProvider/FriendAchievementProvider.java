/*
 * Builds a side-by-side achievement list comparing the user myId with another person personId,
 * then passes it to the registered callback. The one snapshot it receives must hold both users'
 * nodes. Each entry is an AchievementEqual that carries both users' statuses for the same
 * achievement index. Like the single-user provider, it relies on three resource arrays read at the
 * same index, and on registerCallBack being called before onDataChange runs.
 */
package com.melnevia.trainchain.Providers.Net.AchievementsProvider;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AchievementEqual;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class FriendAchievementProvider implements ValueEventListener {

    /**
     * The user whose status becomes the first status argument of each entry; personId supplies the
     * second.
     */
    private String myId;
    private String personId;
    private Context context;


    private Callback callback;

    public interface Callback {
        void callingBackAchievementsFriend(ArrayList<ItemGrouper> achievements);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;

    }


    public FriendAchievementProvider(String myId, String personId, Context context) {
        this.myId = myId;
        this.personId = personId;
        this.context = context;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

         ArrayList<ItemGrouper> equalAchieves = new ArrayList<>();
         String[] name = context.getResources().getStringArray(R.array.achievement_name);
         String[] description = context.getResources().getStringArray(R.array.achievement_description);
         TypedArray mAchievementsDrawble = context.getResources().obtainTypedArray(R.array.achievement_drawble);



        // Produces one entry per name in the resource array, however many keys either user has
        // stored. Keys at or past the array length are never looked at.
        for (int i = 0; i < name.length; i++) {

            int achienvePerson;
            int achienveMy;

            // An achievement counts as done when a child keyed by its index exists under that
            // user's Achievement node. The stored value is not read.
            achienvePerson = dataSnapshot.child(personId).child("Achievement").child(String.valueOf(i)).exists() ? SettingsConstants.ACHIEVEMENT_IS_DONE : SettingsConstants.ACHIEVEMENT_IS_NOT_DONE;
            achienveMy = dataSnapshot.child(myId).child("Achievement").child(String.valueOf(i)).exists() ? SettingsConstants.ACHIEVEMENT_IS_DONE : SettingsConstants.ACHIEVEMENT_IS_NOT_DONE;

            // The fourth argument is the caller's status and the fifth is the other person's.
            // Example: if key "3" exists only under myId, entry 3 gets done, then not done.
            if (achienveMy == SettingsConstants.ACHIEVEMENT_IS_DONE) {
                equalAchieves.add(new AchievementEqual(name[i], description[i], mAchievementsDrawble.getDrawable(i), SettingsConstants.ACHIEVEMENT_IS_DONE, achienvePerson, 1));
            } else {
                equalAchieves.add(new AchievementEqual(name[i], description[i], mAchievementsDrawble.getDrawable(i), SettingsConstants.ACHIEVEMENT_IS_NOT_DONE, achienvePerson, 1));


            }
        }
        // Released after the loop, because drawables cannot be read once the typed array is
        // recycled.
        mAchievementsDrawble.recycle();
        callback.callingBackAchievementsFriend(equalAchieves);
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
