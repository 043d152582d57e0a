package com.google.firebase.database;

/**
 * Test helper: a location of the stand-in database where the server refuses every write, as
 * its rules would. Reads pass; transactions and completion writes report the error and store
 * nothing. Hand it to SingleTonUser as the root to see how screens take a refused write.
 */
public class DeniedReference extends DatabaseReference {

    public DeniedReference(DatabaseReference of) {
        super(of.db, of.path);
    }

    @Override
    public DatabaseReference child(String path) {
        return new DeniedReference(super.child(path));
    }

    @Override
    public void setValue(Object value, final CompletionListener listener) {
        db.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new DatabaseError("Permission denied"), DeniedReference.this);
            }
        });
    }

    @Override
    public void runTransaction(final Transaction.Handler handler) {
        handler.doTransaction(new MutableData(db.read(path)));
        final DataSnapshot snapshot = new DataSnapshot(getKey(), db.read(path));
        db.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(new DatabaseError("Permission denied"), false, snapshot);
            }
        });
    }
}
