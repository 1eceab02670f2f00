// Stand-in for Cloud Firestore's client: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /**
     * Writes at once and returns a finished task, unlike Firestore, whose write task completes
     * later.
     */
    public Task<Void> set(Map<String, Object> data) {
        firestore.documents(collection).put(id, new HashMap<>(data));
        firestore.refreshListeners();
        return Tasks.forResult(null);
    }

    DocumentSnapshot read() {
        return new DocumentSnapshot(id, firestore.documents(collection).get(id));
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> document = read().getData();
        if (document == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id));
        }
        document = new HashMap<>(document);
        document.put(field, value);
        return set(document);
    }
}
