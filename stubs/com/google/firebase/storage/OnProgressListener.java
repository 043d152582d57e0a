/*
 * Stand-in for Firebase Storage's OnProgressListener; not the real client.
 */
package com.google.firebase.storage;

/**
 * Told the progress of a storage task (on the main looper).
 */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
