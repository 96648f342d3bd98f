// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the local tree. setValue
// stores the value as the database would hand it back (objects become maps of their fields, whole
// numbers Long) and tells every listener on that path, above it or below it; a new listener is told
// the current value at once. Listeners get a copy of the value.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path + "/" + name);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.add(new Object[] {path, listener});
        // Told at once on this thread, not later on the main thread.
        listener.onDataChange(new DataSnapshot(valueAt(path)));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    public Task<Void> setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = db.root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new HashMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], gson.fromJson(gson.toJsonTree(value), Object.class));

        // Listeners run before setValue returns.
        for (Object[] entry : new ArrayList<>(db.listeners)) {
            String other = (String) entry[0];
            if (other.equals(path) || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                ((ValueEventListener) entry[1]).onDataChange(new DataSnapshot(valueAt(other)));
            }
        }
        return Tasks.forResult(null);
    }

    private Object valueAt(String at) {
        Object node = db.root;
        for (String key : at.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return gson.fromJson(gson.toJsonTree(node), Object.class);
    }
}
