// Stand-in for Cloud Firestore's client: a read or write that failed.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Takes no error code, unlike Firestore's.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
