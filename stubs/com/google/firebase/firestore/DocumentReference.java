// Stand-in for Cloud Firestore: a document, read and written whole or one field at a time.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            Map<String, Object> fields = firestore.documents.get(path);
            return new DocumentSnapshot(fields == null ? null : new HashMap<>(fields));
        });
    }

    public Task<Void> set(Map<String, Object> data) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            firestore.documents.put(path, new HashMap<>(data));
            return null;
        });
    }

    /** Fails, as the server does, when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            Map<String, Object> fields = firestore.documents.get(path);
            if (fields == null) {
                throw new IllegalStateException("No document to update: " + path);
            }
            // An increment of a field that holds no number throws ClassCastException here and
            // fails the task, unlike Firestore, which sets the field to the delta.
            fields.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(fields.get(field)) : value);
            return null;
        });
    }
}
