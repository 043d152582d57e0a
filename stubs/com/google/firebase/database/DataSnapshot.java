/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of one location's
 * data taken from the in-process JSON tree; not the real client.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Later writes never change a snapshot. Children iterate in the order of the read (key order,
 * or the query's order).
 */
public class DataSnapshot {
    private final String key;
    private final Object value;     // a leaf, a Map of children, or null when absent

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The child at path ("a" or "a/b"); absent children give a snapshot that does not exist. */
    public DataSnapshot child(String path) {
        String childKey = key;
        Object node = value;
        for (String k : JsonTree.split(path)) {
            childKey = k;
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        return new DataSnapshot(childKey, node);
    }

    public boolean exists() {
        return value != null;
    }

    /** A String, Long, Double or Boolean for a leaf, a Map for a node with children, else null. */
    public Object getValue() {
        return JsonTree.orderedCopy(value);
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
