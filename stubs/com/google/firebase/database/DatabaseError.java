/*
 * Stand-in for Firebase Realtime Database's DatabaseError; not the real client.
 */
package com.google.firebase.database;

/**
 * An error reported to a callback; the stand-in only reports exceptions thrown by doTransaction.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
