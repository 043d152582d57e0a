/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a location in the in-process JSON
 * tree; writes apply at once and are saved, completions come on the main looper; not the real
 * client.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A location; reading goes through the inherited Query methods.
 */
public class DatabaseReference extends Query {

    /** Told on the main looper once a write is stored; the error is always null here. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    /** The location at path ("a" or "a/b") below this one. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(JsonTree.split(path));
        return new DatabaseReference(db, childPath);
    }

    /** A child with a new unique key that sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(JsonTree.pushKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return lastKey();
    }

    /** Stores a string, number, boolean or map (null removes the node). */
    public Task<Void> setValue(Object value) {
        db.write(path, JsonTree.normalise(value));
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        db.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    /**
     * Runs doTransaction once, now, on a copy of the current value; a success result replaces the
     * node with the data. onComplete follows on the main looper; an exception thrown by
     * doTransaction is reported there as an error, with nothing written.
     */
    public void runTransaction(final Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        try {
            Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
            if (result != null && result.isSuccess()) {
                db.write(path, result.getData().rootValue());
                committed = true;
            }
        } catch (RuntimeException e) {
            error = new DatabaseError("doTransaction threw " + e);
        }
        final DatabaseError finalError = error;
        final boolean finalCommitted = committed;
        final DataSnapshot snapshot = new DataSnapshot(getKey(), db.read(path));
        db.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(finalError, finalCommitted, snapshot);
            }
        });
    }
}
