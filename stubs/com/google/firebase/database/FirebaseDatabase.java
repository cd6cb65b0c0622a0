// Stand-in for the Firebase Realtime Database client, which can't be had here: one in-memory tree
// for the process, starting empty. Only the members that the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    void set(String path, Object value) {
        values.put(path, value);
        for (ValueEventListener listener : new ArrayList<>(listenersOf(path))) {
            listener.onDataChange(new DataSnapshot(value));
        }
    }

    void listen(String path, ValueEventListener listener) {
        listenersOf(path).add(listener);
        if (values.get(path) != null) {
            listener.onDataChange(new DataSnapshot(values.get(path)));
        }
    }

    private List<ValueEventListener> listenersOf(String path) {
        List<ValueEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        return list;
    }
}
