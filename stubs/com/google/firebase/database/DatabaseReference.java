/*
 * Part of the Firebase Realtime Database replacement: a path in the in-memory tree. setValue
 * stores an object's fields (null removes the node); a single value event hands the node at the
 * path to the listener. Names may not hold '.', '#', '$', '[' or ']'.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + path);
        }
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        JsonObject parent = database.root;
        String[] names = names();
        for (int i = 0; i < names.length - 1; i++) {
            if (!(parent.get(names[i]) instanceof JsonObject)) {
                parent.add(names[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(names[i]);
        }
        String name = names[names.length - 1];
        if (value == null) {
            parent.remove(name);
        } else {
            parent.add(name, new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String name : names()) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
        }
        listener.onDataChange(new DataSnapshot(node));
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
