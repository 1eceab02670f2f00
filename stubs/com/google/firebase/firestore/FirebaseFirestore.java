// Stand-in for Cloud Firestore's client (no registry serves it, its server can't be had here):
// one in-memory store shared by the whole process, with only what the app calls.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Query.Listener> listeners = new ArrayList<>();

    /**
     * Needs no FirebaseApp, unlike Firestore, whose getInstance throws when none is initialized.
     */
    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    // The store is used from one thread, so no other write comes between a transaction's reads and its writes.
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        Transaction transaction = new Transaction();
        try {
            // Runs the function once, on the caller's thread; Firestore may run it again on
            // contention.
            TResult result = function.apply(transaction);
            transaction.commit();
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    TreeMap<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new TreeMap<>());
    }

    // Listeners hear of each write on the main thread, as the real client tells them.
    void refreshListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Query.Listener listener : new ArrayList<>(listeners)) {
                listener.refresh();
            }
        });
    }
}
