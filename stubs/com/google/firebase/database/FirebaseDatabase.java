/* Stand-in for Firebase Realtime Database (not served here): a small working database kept in
 * memory for the life of the process. Data is a JSON tree; writes apply at once and listeners hear
 * of them later on the main looper. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    final Handler main = new Handler(Looper.getMainLooper());
    final JsonObject root = new JsonObject();
    final List<Query.Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /** Puts value (null deletes) at path, drops emptied parents, then tells the listeners. */
    synchronized void write(List<String> path, Object value) {
        // Gson turns values into JSON, writing every non-transient field, unlike Firebase, which
        // maps getters and public fields.
        JsonElement element = value == null ? null : gson.toJsonTree(value);
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            JsonElement next = node.get(key);
            if (next == null || !next.isJsonObject()) {
                if (element == null) {
                    return;
                }
                next = new JsonObject();
                node.add(key, next);
            }
            node = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (element == null || element.isJsonNull() || (element.isJsonObject() && element.getAsJsonObject().size() == 0)) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                JsonObject parent = parents.get(i);
                parent.remove(path.get(i));
                node = parent;
            }
        } else {
            node.add(last, element);
        }
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            registration.changed();
        }
    }
}
