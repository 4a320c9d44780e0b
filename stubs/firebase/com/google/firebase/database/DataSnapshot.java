// Plain stand-in for Firebase Realtime Database's DataSnapshot, written for this project: one child of the
// in-memory tree, its key and its stored value (a map for an object that was set).
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
