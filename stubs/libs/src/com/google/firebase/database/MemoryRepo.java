// Stand-in for Firebase Realtime Database (not served by any registry here): the in-memory tree of
// one FirebaseDatabase, its listener registrations and its queued onDisconnect writes. Every write
// replaces the nodes along its path (copy on write), so a snapshot never changes after it is taken.
// After each write, each registration whose view changed gets its events (child events, then
// value events), delivered on the Android main thread like the SDK does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class MemoryRepo {

    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        volatile boolean active = true;
        QueryParams.Selection last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final QueryParams.Selection EMPTY = new QueryParams.Selection(null, Collections.<String>emptyList());

    private Object root;
    /** ".info": this client always reports itself connected, with no clock offset. */
    private final TreeMap<String, Object> info = ValueMapper.newNode(null);
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Object[]> onDisconnectWrites = new ArrayList<>();
    private long lastPushTime;
    private final int[] lastPushRandom = new int[12];

    MemoryRepo() {
        // These values never change here, whereas the SDK's .info/connected follows the real
        // connection state and its serverTimeOffset is estimated from the server.
        info.put("connected", true);
        info.put("serverTimeOffset", 0L);
    }

    // ---- paths

    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    static String join(String parent, String child) {
        StringBuilder sb = new StringBuilder();
        for (String s : segments(parent + "/" + child)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return sb.toString();
    }

    // ---- reads

    synchronized Object valueAt(String path) {
        String[] segs = segments(path);
        int i = 0;
        Object node = root;
        if (segs.length > 0 && segs[0].equals(".info")) {
            node = info;
            i = 1;
        }
        for (; i < segs.length && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segs[i]) : null;
        }
        return node;
    }

    private QueryParams.Selection select(Query q) {
        return q.params.apply(valueAt(q.path));
    }

    // ---- writes

    /** Applies tree values (already converted) at path + each relative key, as one change. */
    synchronized void write(String path, Map<String, Object> relativeValues) {
        for (Map.Entry<String, Object> e : relativeValues.entrySet()) {
            String[] segs = segments(join(path, e.getKey()));
            // The SDK throws a DatabaseException for a write under .info; this stub skips such a
            // key silently and still applies the rest of the map.
            if (segs.length > 0 && segs[0].equals(".info")) continue; // read-only
            root = setAt(root, segs, 0, e.getValue());
        }
        dispatchChanges();
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> copy = ValueMapper.newNode(node instanceof Map ? (Map<String, Object>) node : null);
        Object child = setAt(copy.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            copy.remove(segs[i]);
        } else {
            copy.put(segs[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    synchronized void queueOnDisconnect(String path, Map<String, Object> relativeValues) {
        onDisconnectWrites.add(new Object[]{path, relativeValues});
    }

    @SuppressWarnings("unchecked")
    synchronized void runOnDisconnectWrites() {
        for (Object[] w : onDisconnectWrites) write((String) w[0], (Map<String, Object>) w[1]);
        onDisconnectWrites.clear();
    }

    synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean sameMillis = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameMillis) {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = RANDOM.nextInt(64);
        } else {
            // Same millisecond: increment the random part so ids stay unique and in order.
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i] = 0;
                i--;
            }
            if (i >= 0) lastPushRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(id);
    }

    synchronized void reset() {
        root = null;
        for (Registration r : registrations) r.active = false;
        registrations.clear();
        onDisconnectWrites.clear();
    }

    // ---- listeners

    synchronized void register(Registration reg) {
        registrations.add(reg);
        if (reg.once) {
            post(() -> deliverOnce(reg));
            return;
        }
        reg.last = select(reg.query);
        post(events(reg, EMPTY, reg.last));
    }

    private void deliverOnce(Registration reg) {
        DataSnapshot snapshot;
        synchronized (this) {
            if (!reg.active) return;
            reg.active = false;
            registrations.remove(reg);
            QueryParams.Selection sel = select(reg.query);
            snapshot = new DataSnapshot(reg.query.getRef(), sel.value, sel.order);
        }
        reg.valueListener.onDataChange(snapshot);
    }

    /** The SDK removes a listener at a location from the same query, or from every query there when
     * removed through the plain reference. */
    synchronized void unregister(Query q, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if ((r.valueListener == listener || r.childListener == listener) && r.query.path.equals(q.path)
                    && (q.params.isDefault() || r.query.params.equals(q.params))) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void dispatchChanges() {
        List<Registration> ordered = new ArrayList<>();
        for (Registration r : registrations) if (r.childListener != null) ordered.add(r);
        for (Registration r : registrations) if (r.valueListener != null && !r.once) ordered.add(r);
        for (Registration r : ordered) {
            QueryParams.Selection now = select(r.query);
            if (Objects.equals(now.value, r.last.value)) continue;
            QueryParams.Selection before = r.last;
            r.last = now;
            post(events(r, before, now));
        }
    }

    private Runnable events(Registration reg, QueryParams.Selection before, QueryParams.Selection now) {
        DatabaseReference ref = reg.query.getRef();
        if (reg.valueListener != null) {
            DataSnapshot snapshot = new DataSnapshot(ref, now.value, now.order);
            return () -> {
                if (reg.active) reg.valueListener.onDataChange(snapshot);
            };
        }
        ChildEventListener l = reg.childListener;
        Map<String, Object> oldChildren = children(before);
        Map<String, Object> newChildren = children(now);
        List<Runnable> calls = new ArrayList<>();
        // "sim" follows the listener's own list as it applies each event, so every event's
        // previous-child key is one the listener already holds. Children kept in their relative
        // order (the longest such run) stay put; the others are reported as moved.
        List<String> sim = new ArrayList<>(oldChildren.keySet());
        for (String k : oldChildren.keySet()) {
            if (!newChildren.containsKey(k)) {
                sim.remove(k);
                DataSnapshot s = new DataSnapshot(ref.child(k), oldChildren.get(k), null);
                calls.add(() -> l.onChildRemoved(s));
            }
        }
        Set<String> staying = longestKeptRun(sim, new ArrayList<>(newChildren.keySet()));
        String prev = null;
        // The SDK sends a view's child events grouped by type (removed, then added, then moved,
        // then changed); here added, changed and moved calls are interleaved in the new key order,
        // with changed ahead of moved for the same key.
        for (String k : newChildren.keySet()) {
            final String p = prev;
            DataSnapshot s = new DataSnapshot(ref.child(k), newChildren.get(k), null);
            if (!oldChildren.containsKey(k)) {
                sim.add(p == null ? 0 : sim.indexOf(p) + 1, k);
                calls.add(() -> l.onChildAdded(s, p));
            } else {
                if (!Objects.equals(oldChildren.get(k), newChildren.get(k))) calls.add(() -> l.onChildChanged(s, p));
                if (!staying.contains(k)) {
                    sim.remove(k);
                    sim.add(p == null ? 0 : sim.indexOf(p) + 1, k);
                    calls.add(() -> l.onChildMoved(s, p));
                }
            }
            prev = k;
        }
        return () -> {
            for (Runnable call : calls) {
                if (!reg.active) return;
                call.run();
            }
        };
    }

    /** The longest list of keys that appear in the same relative order in both lists. */
    private static Set<String> longestKeptRun(List<String> before, List<String> after) {
        Map<String, Integer> oldIndex = new HashMap<>();
        for (int i = 0; i < before.size(); i++) oldIndex.put(before.get(i), i);
        List<String> common = new ArrayList<>();
        for (String k : after) if (oldIndex.containsKey(k)) common.add(k);
        int n = common.size();
        int[] len = new int[n];
        int[] back = new int[n];
        int best = -1;
        for (int i = 0; i < n; i++) {
            len[i] = 1;
            back[i] = -1;
            for (int j = 0; j < i; j++) {
                if (oldIndex.get(common.get(j)) < oldIndex.get(common.get(i)) && len[j] + 1 > len[i]) {
                    len[i] = len[j] + 1;
                    back[i] = j;
                }
            }
            if (best < 0 || len[i] > len[best]) best = i;
        }
        Set<String> run = new HashSet<>();
        for (int i = best; i >= 0; i = back[i]) run.add(common.get(i));
        return run;
    }

    /** The children of a selection, in query order (a leaf or null has none). */
    private static Map<String, Object> children(QueryParams.Selection sel) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (sel.value instanceof Map) {
            for (String key : sel.order) out.put(key, ((Map<?, ?>) sel.value).get(key));
        }
        return out;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
