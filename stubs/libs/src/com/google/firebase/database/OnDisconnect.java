// Stand-in for Firebase Realtime Database (not served by any registry here): writes the server
// would apply once this client's connection drops. The in-memory database never disconnects, so
// they stay queued (FirebaseDatabase.simulateDisconnectForTests() applies them).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {

    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        ref.database.repo.queueOnDisconnect(ref.path, DatabaseReference.toTreeUpdate(update));
        return Tasks.forResult(null);
    }
}
