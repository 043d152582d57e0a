/*
 * Stand-in for Firebase Realtime Database's Transaction (Handler, Result, success); not the real
 * client.
 */
package com.google.firebase.database;

/**
 * Types of DatabaseReference.runTransaction.
 */
public class Transaction {

    private Transaction() { }

    /** doTransaction edits the current value; onComplete follows on the main looper. */
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** What doTransaction decided. */
    public static class Result {
        private final boolean success;
        private final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }

        boolean isSuccess() {
            return success;
        }

        MutableData getData() {
            return data;
        }
    }

    /** Commits data as the new value of the location. */
    public static Result success(MutableData data) {
        return new Result(true, data);
    }
}
