/*
 * Listens to a database node whose children are workouts and turns each child into an ItemGrouper,
 * based on which exercise nodes it holds. A child with only HardEx becomes a BaseHardProvider, one
 * with only CardioEx a BaseCardioProvider, and one with both a BaseGroupProvider. A child with
 * neither is deleted instead. The whole batch then goes to the callback, which must be registered
 * before the first data event because it is called without a null check.
 */
package com.melnevia.trainchain.Providers.Net.PostsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.ItemGrouper;

import java.util.ArrayList;

public class PostsProvider implements ValueEventListener {

    /**
     * Database root; deletions use the path id/Training/<key>, so the keys seen in onDataChange
     * are taken to be children of that path.
     */
    private DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
    private Callback callback;
    int ShowMenu;
    private String id;


    public interface Callback {
        void callingBackPosts(ArrayList<ItemGrouper> batchItem);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    private StorageReference mStorageRef;

    public PostsProvider(StorageReference storageRef, int showButtonMenu, String id) {
        this.mStorageRef = storageRef;
        this.ShowMenu = showButtonMenu;
        this.id = id;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        ArrayList<ItemGrouper> batchItem = new ArrayList<>();
        for (DataSnapshot dataWorkout : dataSnapshot.getChildren()) {

            // dataSnapshot.child(key) is the same node as dataWorkout; the four branches cover
            // every combination of the two exists flags, so each child gets exactly one outcome.
            if (!dataSnapshot.child(dataWorkout.getKey()).child("HardEx").exists() &&
                    dataSnapshot.child(dataWorkout.getKey()).child("CardioEx").exists()) {
                batchItem.add(new BaseCardioProvider(dataSnapshot, dataWorkout.getKey(), ShowMenu));

            } else if (!dataSnapshot.child(dataWorkout.getKey()).child("CardioEx").exists() &&
                    dataSnapshot.child(dataWorkout.getKey()).child("HardEx").exists()) {
                batchItem.add(new BaseHardProvider(dataSnapshot, dataWorkout.getKey(), ShowMenu));

            } else if (dataSnapshot.child(dataWorkout.getKey()).child("HardEx").exists() &&
                    dataSnapshot.child(dataWorkout.getKey()).child("CardioEx").exists()) {
                batchItem.add(new BaseGroupProvider(dataSnapshot, dataWorkout.getKey(), ShowMenu));
            } else {
                // a workout without exercises is removed together with its picture
                myRef.child(id).child("Training").child(dataWorkout.getKey()).removeValue();
                // Both deletions are started without waiting for a result, and the removed workout
                // is simply left out of the batch.
                mStorageRef.child("_Training Pictures").child(dataWorkout.getKey()).delete();
            }

        }
        // The callback receives the list even when it is empty, in the snapshot's child order.
        callback.callingBackPosts(batchItem);
    }

    /**
     * On cancellation nothing is reported, so the callback is not invoked.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
