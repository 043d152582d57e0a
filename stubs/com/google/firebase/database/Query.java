/*
 * Stand-in for Firebase Realtime Database's Query: a location plus ordering, equalTo and limits,
 * evaluated against the in-process JSON tree; not the real client.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries are immutable: each orderByChild/equalTo/limitTo call returns a new one. Children come
 * in Firebase order: by key, or by the value of one child under orderByChild (nodes without it
 * first, ties by key).
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private String orderByChild;        // null: order by key
    private boolean hasEqualTo;
    private Object equalTo;
    private int limit;                  // 0: no limit
    private boolean limitFromEnd;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderByChild = orderByChild;
        q.hasEqualTo = hasEqualTo;
        q.equalTo = equalTo;
        q.limit = limit;
        q.limitFromEnd = limitFromEnd;
        return q;
    }

    public Query orderByChild(String childPath) {
        Query q = copy();
        q.orderByChild = childPath;
        return q;
    }

    /** Keeps the children whose ordering value (the orderByChild value, else the key) equals value. */
    public Query equalTo(String value) {
        Query q = copy();
        q.hasEqualTo = true;
        q.equalTo = value;
        return q;
    }

    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limit = limit;
        q.limitFromEnd = false;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limit = limit;
        q.limitFromEnd = true;
        return q;
    }

    /** Calls listener once, on the main looper after this call returns, with the data at that time. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.deliverOnce(listener, this);
    }

    /** Drops any delivery to listener at this location not made yet; refuses null, as the client does. */
    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        db.cancel(listener, path);
    }

    /** Nothing to do: every read sees the current tree. */
    public void keepSynced(boolean keepSynced) {
    }

    String lastKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A snapshot (a copy) of what this query selects now. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object node = db.read(path);
        if (orderByChild == null && !hasEqualTo && limit == 0) {
            return new DataSnapshot(lastKey(), node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (node instanceof Map) children.addAll(((Map<String, Object>) node).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int byValue = orderByChild == null ? 0 : JsonTree.compareValues(orderValue(a), orderValue(b));
                return byValue != 0 ? byValue : JsonTree.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        if (hasEqualTo) {
            List<Map.Entry<String, Object>> equal = new ArrayList<>();
            for (Map.Entry<String, Object> child : children) {
                if (JsonTree.compareValues(orderValue(child), equalTo) == 0) equal.add(child);
            }
            children = equal;
        }
        if (limit > 0 && children.size() > limit) {
            children = limitFromEnd ? children.subList(children.size() - limit, children.size()) : children.subList(0, limit);
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) selected.put(child.getKey(), child.getValue());
        return new DataSnapshot(lastKey(), selected.isEmpty() ? null : selected);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderByChild == null ? child.getKey() : JsonTree.get(child.getValue(), JsonTree.split(orderByChild));
    }
}
