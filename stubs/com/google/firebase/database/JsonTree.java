/*
 * Part of the stand-in for Firebase Realtime Database (not the real client): the JSON tree
 * shared by FirebaseDatabase, Query, DataSnapshot and MutableData.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers for the tree. A node is null (absent), a String, Long, Double, Boolean or a
 * TreeMap of children in Firebase key order; a map without children is never kept.
 */
final class JsonTree {

    /** Firebase key order: 32-bit integer keys first, numerically, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a), ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    // Push keys: 8 characters of time in ms, then 12 of a counter, in an alphabet sorted as ASCII
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter;

    private JsonTree() { }

    private static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** A new 20-character key that sorts after every key made before it. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushCounter = 0;
        } else {
            pushCounter++;      // same millisecond (or clock went back): count on
        }
        char[] key = new char[20];
        long t = lastPushTime;
        for (int i = 7; i >= 0; i--, t /= 64) key[i] = PUSH_CHARS.charAt((int) (t % 64));
        long c = pushCounter;
        for (int i = 19; i >= 8; i--, c /= 64) key[i] = PUSH_CHARS.charAt((int) (c % 64));
        return new String(key);
    }

    /** Splits "a/b/c" into its keys, ignoring empty ones. */
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    /**
     * Converts a value given by the app (or read from JSON) into a fresh tree node, as Firebase
     * stores it: whole numbers become Long, other numbers Double, maps and lists are copied
     * recursively (lists keyed by index) and empty ones become null. Also serves as deep copy.
     */
    static Object normalise(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            boolean whole = d == Math.rint(d) && Math.abs(d) < 9.2e18;
            return whole ? (Object) (long) d : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(e.getKey()), normalise(e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) putChild(map, String.valueOf(i), normalise(list.get(i)));
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                putChild(map, key, normalise(json.opt(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) putChild(map, String.valueOf(i), normalise(array.opt(i)));
        } else {
            throw new IllegalArgumentException("The database stand-in cannot store " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object child) {
        if (child != null) map.put(key, child);
    }

    /** The node at path below node, or null. */
    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Puts value (already normalised) at path below node, changing maps in place, and returns the
     * new node. Maps left without children are removed on the way back up.
     */
    @SuppressWarnings("unchecked")
    static Object set(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(from);
        Object child = set(map.get(key), path, from + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /** A copy whose maps keep their iteration order; given out by DataSnapshot.getValue(). */
    static Object orderedCopy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), orderedCopy(e.getValue()));
        return copy;
    }

    /** Firebase value order used by orderByChild: null, false, true, numbers, strings, maps. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** The node as JSON text; the empty tree is "{}". */
    static String toJson(Object node) {
        try {
            Object json = toJsonValue(node);
            return json instanceof JSONObject ? ((JSONObject) json).toString(2) : "{}";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object toJsonValue(Object node) throws JSONException {
        if (!(node instanceof Map)) return node;
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) json.put((String) e.getKey(), toJsonValue(e.getValue()));
        return json;
    }

    /** Parses JSON text into a tree node. */
    static Object fromJson(String text) {
        try {
            return normalise(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalStateException("database.json is not a JSON object", e);
        }
    }
}
