/*
 * Builds the full list of training programs for one user. It reads every child of "_Training
 * Programs" from a snapshot of the parent node, which holds both the programs and the per-user
 * nodes. Each program is marked liked or not by looking for a MyLike entry under userId, and the
 * list goes to the registered callback.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class AllTrainProgramsProvider implements ValueEventListener {
    private String userId;
    private Callback callback;

    public interface Callback {
        void callingBackAllTrainPrograms(ArrayList<TrainPrograms> trainPrograms);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public AllTrainProgramsProvider(String userId) {
        this.userId = userId;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        ArrayList<TrainPrograms> trainPrograms = new ArrayList<>();
        // A single converter with type 0 is shared by all programs, so every model in this list
        // carries type 0.
        BaseTrainProgram baseTrainProgram = new BaseTrainProgram(0);

        for (DataSnapshot dataProgram : dataSnapshot.child("_Training Programs").getChildren()) {
            String key = dataProgram.getKey();
            TrainPrograms program = baseTrainProgram.getTrainProg(dataProgram);

            // The like lookup uses the program node's key, not its ProgramId field.
            if (dataSnapshot.child(userId).child("MyLike").child(key).exists()) {
                program.setMyLike(SettingsConstants.LIKE_NOW_YES);
            } else {
                program.setMyLike(SettingsConstants.LIKE_NOW_NO);
            }
            trainPrograms.add(program);
        }
        // Called once per data event with the complete list, including an empty one.
        callback.callingBackAllTrainPrograms(trainPrograms);
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
    }
}
