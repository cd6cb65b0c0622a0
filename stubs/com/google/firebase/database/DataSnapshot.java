// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a node's value.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The stored value as the given type; a stored number is converted, as the database does. */
    public <T> T getValue(Class<T> type) {
        if (type == Integer.class && value instanceof Number) {
            return type.cast(((Number) value).intValue());
        }
        return type.cast(value);
    }
}
