/*
 * Stand-in for Firebase Storage's FirebaseStorage: stored objects are plain files; not the real
 * client.
 *
 * Files live under <firebase.dir>/storage/<path> when the system property firebase.dir is set,
 * else in a temporary folder made for the instance. getInstance() keeps one instance per JVM but
 * makes a new one whenever the current value of System.getProperty("firebase.dir") differs from
 * the value the instance was made for, so tests get a clean storage with a fresh firebase.dir.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

/**
 * The storage of the current firebase.dir.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final String dir;       // firebase.dir this instance was made for, or null
    final File root;                // folder holding the stored objects

    private FirebaseStorage(String dir) {
        this.dir = dir;
        if (dir != null) {
            root = new File(dir, "storage");
        } else {
            try {
                root = Files.createTempDirectory("firebase-storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized FirebaseStorage getInstance() {
        String dir = System.getProperty("firebase.dir");
        if (instance == null || !Objects.equals(instance.dir, dir)) {
            instance = new FirebaseStorage(dir);
        }
        return instance;
    }

    /** The root location. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
