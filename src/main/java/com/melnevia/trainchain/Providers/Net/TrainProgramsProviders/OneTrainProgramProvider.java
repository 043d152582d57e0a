/*
 * Loads a single program by programId from a snapshot of the parent node, marks whether userId has
 * liked it, and delivers it to the callback. The conversion uses type 0, the same as the full
 * program list.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.Settings.SettingsConstants;

public class OneTrainProgramProvider implements ValueEventListener {


    private String userId;
    private String programId;
    private Callback callback;

    public interface Callback {
        void callingBackOneTrainProgram(TrainPrograms trainPrograms);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public OneTrainProgramProvider(String programId, String userId) {
        this.programId = programId;
        this.userId = userId;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        BaseTrainProgram baseTrainProgram = new BaseTrainProgram(0);
        // If programId has no node, child() returns an empty snapshot, so every field of the model
        // comes back as "-" rather than failing.
        TrainPrograms programInfo = baseTrainProgram.getTrainProg(dataSnapshot.child("_Training Programs").child(programId));
        // The liked flag is keyed by programId itself, the same string used to find the program.
        if (dataSnapshot.child(userId).child("MyLike").child(programId).exists()) {
            programInfo.setMyLike(SettingsConstants.LIKE_NOW_YES);
        } else {
            programInfo.setMyLike(SettingsConstants.LIKE_NOW_NO);
        }
        callback.callingBackOneTrainProgram(programInfo);

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
