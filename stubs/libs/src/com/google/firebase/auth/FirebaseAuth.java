// Stand-in for Firebase Auth (not served by any registry here): a sign-in stand-in kept in the
// app's process. signInWithCustomToken signs in the token's user: the uid is the "uid" claim when
// the token is a JWT-like "header.payload.signature" whose payload JSON has one, otherwise the
// token text itself (no signature is checked). Auth state listeners are called on the main thread
// when added and whenever the signed-in user changes, like the SDK.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        final FirebaseUser user = new FirebaseUser(uidOf(token.trim()));
        setUser(user);
        return Tasks.forResult((AuthResult) () -> user);
    }

    public void signOut() {
        setUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** TEST HOOK (not in the real SDK): signs out and forgets every auth state listener. */
    public static void resetForTests() {
        FirebaseAuth auth = getInstance();
        auth.listeners.clear();
        auth.currentUser = null;
    }

    private synchronized void setUser(FirebaseUser user) {
        FirebaseUser old = currentUser;
        currentUser = user;
        String oldUid = old == null ? null : old.getUid();
        String newUid = user == null ? null : user.getUid();
        if (oldUid == null ? newUid == null : oldUid.equals(newUid)) return;
        for (AuthStateListener l : listeners) {
            post(() -> {
                if (listeners.contains(l)) l.onAuthStateChanged(this);
            });
        }
    }

    static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, Charset.forName("UTF-8"))).optString("uid", "");
                if (!uid.isEmpty()) return uid;
            } catch (Exception notJwt) {
                // not a JWT: the token text is the uid
            }
        }
        return token;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
