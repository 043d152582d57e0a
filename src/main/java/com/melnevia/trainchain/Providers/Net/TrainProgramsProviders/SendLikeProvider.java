/*
 * Acts as a like toggle driven by a single read. Each data event reads the program's Like count
 * and the user's MyLike entry, writes the new state through myRef, and reports LIKE_NOW_YES or
 * LIKE_NOW_NO to the callback. The snapshot has to come from the node myRef points at, because
 * reads go through snapshot paths and writes go through myRef using the same relative paths. The
 * new count is derived from the snapshot's value and written with setValue.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Settings.SettingsConstants;

public class SendLikeProvider implements ValueEventListener {

    private String userId;
    private DatabaseReference myRef;
    private String idProgram;
    private Callback callback;

    public interface Callback {
        void callingBackTrainProgramsLike(int isTap);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public SendLikeProvider(DatabaseReference myRef, String userId, String idProgram) {
        this.myRef = myRef;
        this.userId = userId;
        this.idProgram = idProgram;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        callback.callingBackTrainProgramsLike(loadLike(dataSnapshot) ? SettingsConstants.LIKE_NOW_YES : SettingsConstants.LIKE_NOW_NO);
    }

    // toggles the user's like on the program; returns true when the like was added
    public boolean loadLike(DataSnapshot dataSnapshot) {
        boolean isMyLike = false;
        // When the program has no Like node, nothing is written and the result is reported as
        // LIKE_NOW_NO.
        if (dataSnapshot.child("_Training Programs").child(idProgram).child("Like").exists()) {
            if (dataSnapshot.child(userId).child("MyLike").child(idProgram).exists()) {

                // Example: Like "5" with an existing MyLike entry writes 4 and removes the entry;
                // Like "0" gives n=-1, so 0 is written instead.
                int n = Integer.parseInt(dataSnapshot.child("_Training Programs").child(idProgram).child("Like").getValue().toString());
                n = n - 1;

                if (n < 0) {
                    myRef.child("_Training Programs").child(idProgram)
                            .child("Like").setValue(0);
                    myRef.child(userId).child("MyLike").child(idProgram).removeValue();
                    // Both removal branches leave the result false.
                    isMyLike = false;
                } else {
                    myRef.child("_Training Programs").child(idProgram).child("Like").setValue(n);
                    myRef.child(userId).child("MyLike").child(idProgram).removeValue();

                }
            } else {
                // Example: Like "5" without a MyLike entry writes 6 and stores "1" under
                // MyLike/<idProgram>; Like must hold whole-number text or parseInt throws.
                int n = Integer.parseInt(dataSnapshot.child("_Training Programs").child(idProgram).child("Like").getValue().toString());
                n = n + 1;
                myRef.child("_Training Programs").child(idProgram).child("Like").setValue(n);
                myRef.child(userId).child("MyLike").child(idProgram).setValue("1");
                isMyLike = true;
            }

        }
        return isMyLike;

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
