/*
 * Stand-in for Firebase Storage's FileDownloadTask (returned by StorageReference.getFile); not
 * the real client.
 */
package com.google.firebase.storage;

/**
 * The outcome of getFile.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask() { }

    /** Snapshot of a finished download. */
    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long bytesTransferred) {
            super(bytesTransferred);
        }
    }
}
