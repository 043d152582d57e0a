package com.melnevia.trainchain.Providers.Net.AccountsProviders;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

/**
 * Deletes everything of the signed-in user. It listens on the user's own Training node, so the
 * snapshot's children are the trainings, keyed like their pictures.
 */
public class RemoveAccountProvider implements ValueEventListener {

    private Callback callback;
    private FirebaseUser user;
    private DatabaseReference myRef;
    private StorageReference storageRef;

    public interface Callback {
        void callingBackRemoveAcc();}

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    /**
     * myRef is the database root and storageRef the storage root.
     */
    public RemoveAccountProvider(FirebaseUser user, DatabaseReference myRef, StorageReference storageRef) {
        this.user = user;
        this.myRef = myRef;
        this.storageRef = storageRef;}

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        String uid = user.getUid();

        // Every training's picture is named by the training's key. A training without a picture
        // only gives a failed delete, which is ignored.
        for (DataSnapshot training : dataSnapshot.getChildren()){
            storageRef.child("_Training Pictures").child(training.getKey()).delete();}

        storageRef.child("_User Pictures").child(uid).delete();
        myRef.child(uid).removeValue();

        // The sign-in account goes last, once the data it owns is gone. The callback waits for
        // it, successful or not, so the screen is never left blocked.
        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (callback != null)
                    callback.callingBackRemoveAcc();
            }
        });}

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) { }
}
