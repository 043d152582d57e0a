/*
 * Stand-in for Firebase Realtime Database's MutableData: the value a transaction edits, a copy
 * taken from the in-process JSON tree; not the real client.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The transaction's value; child(key) gives a view of a part of it, and setValue changes it.
 */
public class MutableData {
    private final Object[] root;        // the whole transaction value, shared by all views
    private final List<String> path;    // this view's place in it

    MutableData(Object value) {
        this(new Object[]{value}, new ArrayList<String>());
    }

    private MutableData(Object[] root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    public MutableData child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(JsonTree.split(path));
        return new MutableData(root, childPath);
    }

    /** Stores a string, number, boolean or map here (null removes it). */
    public void setValue(Object value) {
        root[0] = JsonTree.set(root[0], path, 0, JsonTree.normalise(value));
    }

    /** The whole transaction value, committed by a success result. */
    Object rootValue() {
        return root[0];
    }
}
