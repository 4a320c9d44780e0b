// Plain stand-in for Firebase Realtime Database's DatabaseError, written for this project. The in-memory tree
// never cancels a listener, so none is made; the type is here for ChildEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
