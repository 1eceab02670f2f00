// Stand-in for Cloud Firestore's client: a snapshot listener that can be taken away again.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
