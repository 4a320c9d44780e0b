// Plain stand-in for Firebase Realtime Database's DatabaseReference, written for this project: a path in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.length() > 0) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(part);
            }
        }
        return new DatabaseReference(database, joined.toString());
    }

    // A child under a new key; keys sort in the order they were made.
    public DatabaseReference push() {
        return child(database.newKey());
    }

    public void setValue(Object value) {
        database.setValue(path, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
