package com.melnevia.trainchain.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

/**
 * The one holder of the signed-in FirebaseUser, the database root reference and the FirebaseAuth.
 * Sign-in fills it; screens read it, often once when they are constructed, so it must be filled
 * before they start. Every value is null until set.
 */
public class SingleTonUser {

    private static SingleTonUser instance;

    private FirebaseUser user;
    private DatabaseReference myRef;
    private FirebaseAuth mAuth;

    private SingleTonUser() {
    }

    public static synchronized SingleTonUser getInstance() {
        if (instance == null) {
            instance = new SingleTonUser();
        }
        return instance;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public void setUser(FirebaseUser user) {
        this.user = user;
    }

    /**
     * The database root: user nodes and "_Training Programs" are its children.
     */
    public DatabaseReference getMyRef() {
        return myRef;
    }

    public void setMyRef(DatabaseReference myRef) {
        this.myRef = myRef;
    }

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public void setmAuth(FirebaseAuth mAuth) {
        this.mAuth = mAuth;
    }
}
