/*
 * Stand-in for Firebase Realtime Database's ValueEventListener; not the real client.
 */
package com.google.firebase.database;

/**
 * Receives the data of a location (on the main looper).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called by the stand-in. */
    void onCancelled(DatabaseError error);
}
