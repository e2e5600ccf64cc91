// Stand-in for Cloud Firestore: a change made on the server, here an increment of a number field
// (a missing field counts as 0).
package com.google.firebase.firestore;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(delta);
    }

    Object applyTo(Object current) {
        return (current == null ? 0 : ((Number) current).longValue()) + delta;
    }
}
