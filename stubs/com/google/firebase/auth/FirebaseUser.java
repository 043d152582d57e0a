/*
 * Stand-in for Firebase Authentication's FirebaseUser: one e-mail account of the FirebaseAuth
 * stand-in; not the real client.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * An account; its uid stays the same for the life of the account.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Removes the account and signs it out. */
    public Task<Void> delete() {
        return auth.delete(this);
    }
}
