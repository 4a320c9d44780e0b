// Plain stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase), written for this
// project: an in-memory tree kept in the process. Each node path holds its children in the order they were set;
// listeners hear of children on the main looper, as Firebase calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, LinkedHashMap<String, Object>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private long pushCount;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    // Drops the whole tree and its listeners (between tests).
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized String newKey() {
        pushCount++;
        // Makes a dash, 13 digits of milliseconds and a 6-digit count, unlike the 20-character
        // push ids Firebase makes.
        return String.format("-%013d%06d", System.currentTimeMillis(), pushCount);
    }

    /**
     * A null value is stored and told as an added or changed child, while Firebase deletes the
     * node and tells of its removal; only listeners on the direct parent path hear of it.
     */
    synchronized void setValue(String path, Object value) {
        int cut = path.lastIndexOf('/');
        String parent = cut < 0 ? "" : path.substring(0, cut);
        String key = path.substring(cut + 1);
        LinkedHashMap<String, Object> nodes = children.get(parent);
        if (nodes == null) {
            nodes = new LinkedHashMap<>();
            children.put(parent, nodes);
        }
        boolean isNew = !nodes.containsKey(key);
        String previous = null;
        for (String k : nodes.keySet()) {
            if (k.equals(key)) {
                break;
            }
            previous = k;
        }
        Object stored = toStored(value);
        nodes.put(key, stored);
        List<ChildEventListener> heard = listeners.get(parent);
        if (heard != null) {
            for (ChildEventListener listener : heard) {
                deliver(listener, new DataSnapshot(key, stored), previous, isNew);
            }
        }
    }

    synchronized void addListener(String path, ChildEventListener listener) {
        List<ChildEventListener> heard = listeners.get(path);
        if (heard == null) {
            heard = new ArrayList<>();
            listeners.put(path, heard);
        }
        heard.add(listener);
        // Children already there are told to a new listener first.
        LinkedHashMap<String, Object> nodes = children.get(path);
        if (nodes != null) {
            String previous = null;
            for (Map.Entry<String, Object> e : nodes.entrySet()) {
                deliver(listener, new DataSnapshot(e.getKey(), e.getValue()), previous, true);
                previous = e.getKey();
            }
        }
    }

    synchronized void removeListener(String path, ChildEventListener listener) {
        List<ChildEventListener> heard = listeners.get(path);
        if (heard != null) {
            heard.remove(listener);
        }
    }

    private static void deliver(final ChildEventListener listener, final DataSnapshot snapshot,
                                final String previous, final boolean added) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (added) {
                    listener.onChildAdded(snapshot, previous);
                } else {
                    listener.onChildChanged(snapshot, previous);
                }
            }
        });
    }

    // Strings, numbers and booleans are kept as they are; an object becomes a map of its public fields.
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only public fields are read, while Firebase also reads public getters and keeps lists
        // and maps as they are.
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                map.put(field.getName(), toStored(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
