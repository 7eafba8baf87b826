/* Stand-in for Firebase Realtime Database (not served here): the data at one location. */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final FirebaseDatabase db;
    private final String key;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase db, String key, JsonElement value) {
        this.db = db;
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull() && !(value.isJsonObject() && value.getAsJsonObject().size() == 0);
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        for (String part : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        }
        return new DataSnapshot(db, path.substring(path.lastIndexOf('/') + 1), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            // With no ordering set, children come in the order they were written, not by key as in
            // Firebase.
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(db, entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        // Objects are mapped through Gson here, not through Firebase's own class mapper.
        return exists() ? db.gson.fromJson(value, type) : null;
    }
}
