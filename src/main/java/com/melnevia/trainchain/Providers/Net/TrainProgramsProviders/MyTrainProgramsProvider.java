/*
 * Collects only the programs the person idPerson has liked, each built with type 1, and hands them
 * to the callback as ItemGrouper items. The snapshot must contain both "_Training Programs" and
 * the person's own node.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;

import java.util.ArrayList;

public class MyTrainProgramsProvider implements ValueEventListener {
    private String idPerson;
    private Callback callback;

    public interface Callback {
        void callingBackTrainProgram(ArrayList<ItemGrouper> batchItem);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public MyTrainProgramsProvider(String idPerson) {
        this.idPerson = idPerson;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        ArrayList<ItemGrouper> batchItem = new ArrayList<>();
        BaseTrainProgram baseTrainProgram = new BaseTrainProgram(1);
        for (DataSnapshot dataProgram : dataSnapshot.child("_Training Programs").getChildren()) {
            // Every program is expected to have a ProgramId field, because it is read without an
            // existence check.
            String key = dataProgram.child("ProgramId").getValue().toString();
            // MyLike entries are matched by ProgramId here, whereas AllTrainProgramsProvider
            // matches them by node key.
            if (dataSnapshot.child(idPerson).child("MyLike").child(key).exists()) {
                // setMyLike is not called on these models, unlike in the other program providers.
                batchItem.add(baseTrainProgram.getTrainProg(dataProgram));
            }
        }
        callback.callingBackTrainProgram(batchItem);
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
