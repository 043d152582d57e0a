/*
 * Stand-in for Firebase Storage's StorageReference: a path under the stand-in's storage folder;
 * not the real client.
 */
package com.google.firebase.storage;

import android.app.AppGlobals;
import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bytes are copied during putFile/getFile/delete; the listeners of the returned tasks are
 * called on the main looper afterwards.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;      // "a/b", "" for the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The location at path ("a" or "a/b") below this one. */
    public StorageReference child(String path) {
        String joined = (this.path + "/" + path).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    private File file() {
        return new File(storage.root, path);
    }

    /**
     * Stores the bytes of a file uri (file://, or a bare path) or a content uri. Content uris are
     * read through the ContentResolver of the application, found with AppGlobals since putFile
     * gets no Context.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        try (InputStream in = open(uri)) {
            task.succeed(new UploadTask.TaskSnapshot(copy(in, file())));
        } catch (IOException | RuntimeException e) {
            task.fail(e);
        }
        return task;
    }

    private static InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        Application app = AppGlobals.getInitialApplication();
        InputStream in = app == null ? null : app.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException("Cannot open " + uri);
        return in;
    }

    /** Copies the stored bytes into destination; fails when nothing is stored here. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        File stored = file();
        if (!stored.isFile()) {
            task.fail(new FileNotFoundException("Object does not exist at location " + path));
            return task;
        }
        try (InputStream in = new FileInputStream(stored)) {
            task.succeed(new FileDownloadTask.TaskSnapshot(copy(in, destination)));
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /** Removes the stored bytes; fails when nothing is stored here. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        if (file().isFile() && file().delete()) {
            done.setResult(null);
        } else {
            done.setException(new FileNotFoundException("Object does not exist at location " + path));
        }
        return done.getTask();
    }

    private static long copy(InputStream in, File destination) throws IOException {
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        long total = 0;
        try (OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; total += n) out.write(buffer, 0, n);
        }
        return total;
    }
}
