/* Stand-in for Firebase Realtime Database (not served here): a location, optionally ordered,
 * filtered and limited, that listeners can watch. */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    private String orderChild;
    private String equal, start, end;
    private int last = -1;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderChild = orderChild;
        q.equal = equal;
        q.start = start;
        q.end = end;
        q.last = last;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderChild = child;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderChild = null;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    public Query startAt(String value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query endAt(String value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        // A limit of 0 keeps no children, unlike Firebase, which throws for a limit that is not
        // positive.
        q.last = limit;
        return q;
    }

    private boolean filtered() {
        return equal != null || start != null || end != null || last >= 0;
    }

    private String sortValue(String key, JsonElement child) {
        if (orderChild == null) {
            return key;
        }
        JsonElement value = child.isJsonObject() ? child.getAsJsonObject().get(orderChild) : null;
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** The data this query selects now: the node itself, or its chosen children in order. */
    JsonElement evaluate() {
        JsonElement node = db.read(path);
        if (node == null || !node.isJsonObject() || (!filtered() && orderChild == null)) {
            return node == null ? null : node.deepCopy();
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>(node.getAsJsonObject().entrySet());
        final Comparator<String> values = new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : -1) : 1;
                }
                // Only strings of 1 to 18 digits, with an optional minus sign, sort as numbers,
                // ahead of all text; decimals and booleans sort as plain text, unlike Firebase,
                // which orders false, then true, then all numbers, then strings.
                boolean na = a.matches("-?\\d{1,18}"), nb = b.matches("-?\\d{1,18}");
                if (na && nb) {
                    return Long.compare(Long.parseLong(a), Long.parseLong(b));
                }
                return na ? -1 : nb ? 1 : a.compareTo(b);
            }
        };
        Collections.sort(children, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int c = values.compare(sortValue(a.getKey(), a.getValue()), sortValue(b.getKey(), b.getValue()));
                return c != 0 ? c : values.compare(a.getKey(), b.getKey());
            }
        });
        JsonObject result = new JsonObject();
        List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : children) {
            String value = sortValue(child.getKey(), child.getValue());
            // equalTo compares text, so equalTo("5") also keeps a child whose value is the number
            // 5, unlike Firebase, which also requires the types to match.
            if ((equal != null && !equal.equals(value))
                    || (start != null && values.compare(value, start) < 0)
                    || (end != null && values.compare(value, end) > 0)) {
                continue;
            }
            kept.add(child);
        }
        if (last >= 0 && kept.size() > last) {
            kept = kept.subList(kept.size() - last, kept.size());
        }
        for (Map.Entry<String, JsonElement> child : kept) {
            result.add(child.getKey(), child.getValue().deepCopy());
        }
        return result;
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(db, path.isEmpty() ? null : path.get(path.size() - 1), evaluate());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(new Registration(listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        register(new Registration(listener, null, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(new Registration(null, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void unregister(Object listener) {
        synchronized (db) {
            for (Registration registration : new ArrayList<>(db.registrations)) {
                // The listener is dropped from every query it was added to, not only from this one
                // as in Firebase.
                if (registration.value == listener || registration.child == listener) {
                    db.registrations.remove(registration);
                }
            }
        }
    }

    private void register(final Registration registration) {
        synchronized (db) {
            if (!registration.once) {
                db.registrations.add(registration);
            }
        }
        registration.changed();
    }

    /** One listener: tells it what changed since it last heard, on the main looper. */
    class Registration {
        final ValueEventListener value;
        final ChildEventListener child;
        final boolean once;
        private String seen;
        private Map<String, JsonElement> seenChildren = new LinkedHashMap<>();

        Registration(ValueEventListener value, ChildEventListener child, boolean once) {
            this.value = value;
            this.child = child;
            this.once = once;
        }

        void changed() {
            db.main.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }

        private void deliver() {
            synchronized (db) {
                if (!once && !db.registrations.contains(this)) {
                    return;
                }
            }
            // No registration is ever cancelled, so onCancelled is never called, unlike Firebase,
            // which calls it when a read is refused.
            JsonElement now = evaluate();
            if (value != null) {
                String json = String.valueOf(now);
                if (!json.equals(seen)) {
                    seen = json;
                    value.onDataChange(new DataSnapshot(db, path.isEmpty() ? null : path.get(path.size() - 1), now));
                }
                return;
            }
            Map<String, JsonElement> current = new LinkedHashMap<>();
            if (now != null && now.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : now.getAsJsonObject().entrySet()) {
                    current.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, JsonElement> entry : seenChildren.entrySet()) {
                if (!current.containsKey(entry.getKey())) {
                    child.onChildRemoved(new DataSnapshot(db, entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            // onChildMoved is never raised here, unlike Firebase, which raises it when a child's
            // place in the order changes.
            for (Map.Entry<String, JsonElement> entry : current.entrySet()) {
                JsonElement before = seenChildren.get(entry.getKey());
                DataSnapshot snapshot = new DataSnapshot(db, entry.getKey(), entry.getValue());
                if (before == null) {
                    child.onChildAdded(snapshot, previous);
                } else if (!before.equals(entry.getValue())) {
                    child.onChildChanged(snapshot, previous);
                }
                previous = entry.getKey();
            }
            seenChildren = current;
        }
    }

}
