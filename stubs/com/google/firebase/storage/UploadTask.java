/*
 * Stand-in for Firebase Storage's UploadTask (returned by StorageReference.putFile); not the real
 * client.
 */
package com.google.firebase.storage;

/**
 * The outcome of putFile.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() { }

    /** Snapshot of a finished upload. */
    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long bytesTransferred) {
            super(bytesTransferred);
        }
    }
}
