// Stand-in for Cloud Firestore's client: a query on the in-memory store, the documents whose fields equal
// every value asked for.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseFirestore firestore;
    final String collection;
    private final Map<String, Object> equals;

    Query(FirebaseFirestore firestore, String collection, Map<String, Object> equals) {
        this.firestore = firestore;
        this.collection = collection;
        this.equals = equals;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new HashMap<>(equals);
        more.put(field, value);
        return new Query(firestore, collection, more);
    }

    /**
     * Returns an already finished task, unlike Firestore, whose get completes later.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>(matches().values());
        return Tasks.forResult(new QuerySnapshot(documents, new ArrayList<>()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Listener registered = new Listener(listener);
        firestore.listeners.add(registered);
        firestore.refreshListeners();
        return () -> firestore.listeners.remove(registered);
    }

    private TreeMap<String, QueryDocumentSnapshot> matches() {
        TreeMap<String, QueryDocumentSnapshot> matches = new TreeMap<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collection).entrySet()) {
            boolean match = true;
            for (Map.Entry<String, Object> field : equals.entrySet()) {
                // Objects.equals keeps the Long 1 and the Double 1.0 apart, unlike Firestore,
                // which compares numbers by value.
                match &= Objects.equals(document.getValue().get(field.getKey()), field.getValue());
            }
            if (match) {
                matches.put(document.getKey(), new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return matches;
    }

    // One listener and the documents it was last told of; each refresh tells it what entered, changed or left.
    class Listener {
        private final EventListener<QuerySnapshot> listener;
        private TreeMap<String, QueryDocumentSnapshot> seen;

        Listener(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        void refresh() {
            TreeMap<String, QueryDocumentSnapshot> now = matches();
            List<DocumentChange> changes = new ArrayList<>();
            for (QueryDocumentSnapshot document : now.values()) {
                QueryDocumentSnapshot before = seen == null ? null : seen.get(document.getId());
                if (before == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                } else if (!before.getData().equals(document.getData())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                }
            }
            if (seen != null) {
                for (QueryDocumentSnapshot document : seen.values()) {
                    if (!now.containsKey(document.getId())) {
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, document));
                    }
                }
            }
            if (seen == null || !changes.isEmpty()) {
                seen = now;
                listener.onEvent(new QuerySnapshot(new ArrayList<>(now.values()), changes), null);
            }
        }
    }
}
