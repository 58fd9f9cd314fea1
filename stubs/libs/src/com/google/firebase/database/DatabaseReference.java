// Stand-in for Firebase Realtime Database (not served by any registry here): a location in the
// in-memory tree. Writes (setValue, updateChildren with multi-path keys, removeValue) apply at
// once, fire the listeners whose data changed, and complete their Task and CompletionListener.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, QueryParams.DEFAULT);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        // The SDK rejects path strings containing '.', '#', '$', '[' or ']' with a
        // DatabaseException; this stub accepts any text.
        return new DatabaseReference(database, MemoryRepo.join(path, pathString));
    }

    /** A child with a new chronologically ordered unique key, as the SDK makes them. */
    public DatabaseReference push() {
        return child(database.repo.nextPushId());
    }

    public Task<Void> setValue(Object value) {
        write(Collections.singletonMap("", ValueMapper.toTree(value)), null);
        // The returned task is already complete, while the SDK's completes only once the server
        // acknowledges the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap("", ValueMapper.toTree(value)), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        write(toTreeUpdate(update), null);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(toTreeUpdate(update), listener);
    }

    public Task<Void> removeValue() {
        write(Collections.singletonMap("", null), null);
        return Tasks.forResult(null);
    }

    public void removeValue(CompletionListener listener) {
        write(Collections.singletonMap("", null), listener);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return new DatabaseReference(database, slash < 0 ? "" : path.substring(0, slash));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, "");
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    static Map<String, Object> toTreeUpdate(Map<String, Object> update) {
        if (update == null) throw new NullPointerException("Can't pass null for argument 'update' in updateChildren()");
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(e.getKey(), ValueMapper.toTree(e.getValue()));
        return values;
    }

    private void write(Map<String, Object> relativeValues, CompletionListener listener) {
        database.repo.write(path, relativeValues);
        if (listener != null) MemoryRepo.post(() -> listener.onComplete(null, this));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "memory://firebase-database/" + path;
    }
}
