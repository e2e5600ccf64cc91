// Stand-in for Cloud Firestore: a document as it was read. Numbers come back as Long.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Long getLong(String field) {
        Object value = exists() ? fields.get(field) : null;
        return value == null ? null : ((Number) value).longValue();
    }

    public String getString(String field) {
        return exists() ? (String) fields.get(field) : null;
    }

    public Boolean getBoolean(String field) {
        return exists() ? (Boolean) fields.get(field) : null;
    }
}
