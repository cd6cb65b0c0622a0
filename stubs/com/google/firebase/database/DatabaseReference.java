// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in its tree.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** Stores the value and tells this node's listeners. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Tells the listener now when the node holds a value, and again after each setValue. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }
}
