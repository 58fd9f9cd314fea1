// Stand-in for Firebase Realtime Database (not served by any registry here): a location plus an
// ordering, range and limit, with value, single-value and child listeners on the in-memory tree.
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase database;
    final String path;
    final QueryParams params;

    Query(FirebaseDatabase database, String path, QueryParams params) {
        this.database = database;
        this.path = path;
        this.params = params;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByChild(String path) {
        if (path == null) throw new NullPointerException("Key can't be null");
        // Calling an orderBy method on a query that already has an ordering replaces the old
        // ordering in this stub. The Firebase SDK throws an IllegalArgumentException instead.
        // Unlike the SDK, this stub also does not reject child paths such as "$key".
        return new Query(database, this.path, params.orderBy(QueryParams.BY_CHILD, path));
    }

    public Query orderByKey() {
        return new Query(database, path, params.orderBy(QueryParams.BY_KEY, null));
    }

    public Query orderByValue() {
        return new Query(database, path, params.orderBy(QueryParams.BY_VALUE, null));
    }

    public Query startAt(String value) {
        // Setting startAt or equalTo a second time overwrites the earlier bound here, where the
        // Firebase SDK throws. The same holds for endAt.
        return new Query(database, path, params.startAt(value, null));
    }

    public Query startAt(double value) {
        return new Query(database, path, params.startAt(value, null));
    }

    public Query startAt(boolean value) {
        return new Query(database, path, params.startAt(value, null));
    }

    public Query endAt(String value) {
        return new Query(database, path, params.endAt(value, null));
    }

    public Query endAt(double value) {
        return new Query(database, path, params.endAt(value, null));
    }

    public Query endAt(boolean value) {
        return new Query(database, path, params.endAt(value, null));
    }

    public Query equalTo(String value) {
        return new Query(database, path, params.startAt(value, null).endAt(value, null));
    }

    public Query equalTo(double value) {
        return new Query(database, path, params.startAt(value, null).endAt(value, null));
    }

    public Query equalTo(boolean value) {
        return new Query(database, path, params.startAt(value, null).endAt(value, null));
    }

    public Query limitToFirst(int limit) {
        // A second limitToFirst or limitToLast replaces the earlier limit in this stub. The
        // Firebase SDK throws when a limit is already set.
        return new Query(database, path, params.limit(limit, false));
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, params.limit(limit, true));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        database.repo.register(new MemoryRepo.Registration(this, listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        database.repo.register(new MemoryRepo.Registration(this, listener, null, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        database.repo.register(new MemoryRepo.Registration(this, null, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        database.repo.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        database.repo.unregister(this, listener);
    }

    /** Everything is already local; accepted and ignored. */
    public void keepSynced(boolean keepSynced) {
    }
}
