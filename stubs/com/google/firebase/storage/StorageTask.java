/*
 * Stand-in for Firebase Storage's StorageTask: the already finished outcome of an upload or
 * download, handed to listeners on the main looper; not the real client (and not a gms Task).
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Each addOn... call posts its listener to the main looper (if the outcome fits it) and returns
 * this task for chaining. Progress is reported once, with all bytes, on success.
 */
public abstract class StorageTask<T extends StorageTask.SnapshotBase> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private T result;
    private Exception error;

    /** Base of the tasks' snapshots. */
    public static class SnapshotBase {
        private final long bytesTransferred;

        SnapshotBase(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }

    void succeed(T result) {
        this.result = result;
    }

    void fail(Exception error) {
        this.error = error;
    }

    public StorageTask<T> addOnProgressListener(final OnProgressListener<? super T> listener) {
        if (result != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(result);
                }
            });
        }
        return this;
    }

    public StorageTask<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (result != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public StorageTask<T> addOnFailureListener(final OnFailureListener listener) {
        if (error != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(error);
                }
            });
        }
        return this;
    }
}
