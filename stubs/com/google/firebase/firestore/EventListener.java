// Stand-in for Cloud Firestore's client: what hears a listened query's snapshots.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
