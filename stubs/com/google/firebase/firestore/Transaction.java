// Stand-in for Cloud Firestore's client: a transaction on the in-memory store. Its reads see the store as it is;
// its writes wait until the function has returned and are then made together, with nothing else between them.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<Runnable> writes = new ArrayList<>();

    public DocumentSnapshot get(DocumentReference document) {
        return document.read();
    }

    public Transaction update(DocumentReference document, String field, Object value) {
        // An update of a missing document is dropped here, unlike Firestore, which fails the
        // transaction.
        writes.add(() -> document.update(field, value));
        return this;
    }

    void commit() {
        for (Runnable write : writes) {
            write.run();
        }
    }
}
