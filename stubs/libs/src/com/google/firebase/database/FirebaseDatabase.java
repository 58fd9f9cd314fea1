// Stand-in for Firebase Realtime Database (not served by any registry here): one in-memory
// database in the app's process. References, queries, writes and listeners work on its tree
// (see MemoryRepo); ".info/connected" is always true. Nothing is sent anywhere or kept on disk.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final MemoryRepo repo = new MemoryRepo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'path' in getReference()");
        return new DatabaseReference(this, MemoryRepo.join("", path));
    }

    /** The tree lives in memory only, so there is nothing to persist; accepted and ignored. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /** TEST HOOK (not in the real SDK): empties the tree and drops every listener and onDisconnect write. */
    public static void resetForTests() {
        getInstance().repo.reset();
    }

    /** TEST HOOK (not in the real SDK): acts as if this client lost its connection, applying the
     * writes queued through onDisconnect(). */
    public static void simulateDisconnectForTests() {
        getInstance().repo.runOnDisconnectWrites();
    }
}
