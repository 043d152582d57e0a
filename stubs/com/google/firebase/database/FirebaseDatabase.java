/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: a JSON tree served in-process,
 * with files instead of a server; not the real client.
 *
 * Persistence and clean state: when the system property firebase.dir is set, the tree is loaded
 * from <firebase.dir>/database.json at first use and written back there after every change, so
 * data can be prepared before and read after a run; without it the tree lives in memory only.
 * getInstance() keeps one instance per JVM but makes a new one whenever the current value of
 * System.getProperty("firebase.dir") differs from the value the instance was made for. Tests get
 * a clean database by setting firebase.dir to a fresh folder before the app first asks for it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the tree, writes it to database.json and delivers callbacks on the main looper.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String dir;                // firebase.dir this instance was made for, or null
    private Object tree;                     // root node (null when the database is empty)
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // single-value deliveries posted but not yet made, with their listener and location, so
    // removeEventListener can drop them
    private final Map<Runnable, ValueEventListener> pending = new LinkedHashMap<>();
    private final Map<Runnable, List<String>> pendingPaths = new LinkedHashMap<>();

    private FirebaseDatabase(String dir) {
        this.dir = dir;
        File file = file();
        if (file != null && file.isFile()) {
            try {
                tree = JsonTree.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    /** The database of the current firebase.dir (see the top of this file). */
    public static synchronized FirebaseDatabase getInstance() {
        String dir = System.getProperty("firebase.dir");
        if (instance == null || !Objects.equals(instance.dir, dir)) {
            instance = new FirebaseDatabase(dir);
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private File file() {
        return dir == null ? null : new File(dir, "database.json");
    }

    /** A copy of the node at path, or null. */
    Object read(List<String> path) {
        return JsonTree.normalise(JsonTree.get(tree, path));
    }

    /** Stores an already normalised value at path (null removes it) and saves the tree. */
    void write(List<String> path, Object value) {
        tree = JsonTree.set(tree, path, 0, value);
        File file = file();
        if (file != null) {
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), JsonTree.toJson(tree).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    /** Runs the callback on the main looper after the current call returns. */
    void post(Runnable callback) {
        mainHandler.post(callback);
    }

    /** Delivers one snapshot of query to listener on the main looper, read at delivery time. */
    void deliverOnce(final ValueEventListener listener, final Query query) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                pendingPaths.remove(this);
                listener.onDataChange(query.snapshot());
            }
        };
        pending.put(delivery, listener);
        pendingPaths.put(delivery, query.path);
        mainHandler.post(delivery);
    }

    /** Drops every delivery to listener at path not made yet; other locations keep theirs. */
    void cancel(ValueEventListener listener, List<String> path) {
        for (Iterator<Map.Entry<Runnable, ValueEventListener>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Runnable, ValueEventListener> entry = it.next();
            if (entry.getValue() == listener && pendingPaths.get(entry.getKey()).equals(path)) {
                mainHandler.removeCallbacks(entry.getKey());
                pendingPaths.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
