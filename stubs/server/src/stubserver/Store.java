// Stand-in for the app's REST server: the in-memory record store behind StubServer. Records are
// Gson JsonObjects kept per collection (a collection is named by its REST path, e.g. "feeds",
// "feeds/comment", "me/card"), seeded from the JSON file given at start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Seed file layout: {"<collection>": [records...], ..., "_meta": {"<collection>": {options}}}.
 * Options: "scope": "condo" (default; records that carry condoId are seen only by callers of that
 * condo), "user" (default for "me/..." collections; only the caller's own records, by userId) or
 * "none"; "public": true (readable without a token); "readOnly": true (no generic writes; default
 * for users, role, condo, block, floor, unit); "single": true (one record per caller, e.g.
 * me/settings: GET and PUT at the bare path read and merge it); "parentField": the field that links a child
 * collection "parent/child" to its parent record (default: singular parent name + "Id", e.g.
 * feeds/comment -> feedId); "links": {"categoryId": "feedback/category"} for embedding.
 * "orderBy": the field that lists are in order of, ascending, when the query asks no order
 * (e.g. "position").
 * Other top-level keys that start with "_" are comments. Fields whose names start with "_" are
 * internal and never sent. Per-user flags (like, read,
 * hidden, ...) live in "_flags": {"like": [userIds]} and are shown as isLike / numberOfLike.
 */
public final class Store {

    /** A query-string filter that later rules register, e.g. "isMyListing". */
    public interface QueryFilter {
        boolean test(JsonObject record, String value, JsonObject caller);
    }

    /** One page of a list: the records sent and the total before paging (the Total header). */
    public static final class Page {
        public final JsonArray items;
        public final int total;

        public Page(JsonArray items, int total) {
            this.items = items;
            this.total = total;
        }
    }

    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "offset", "limit", "key", "keyword", "search", "sortType", "orderBy", "orderType", "isReverse"));
    private static final Set<String> READ_ONLY = new HashSet<>(Arrays.asList(
            "users", "role", "condo", "block", "floor", "unit"));
    private static final int MAX_EMBED_DEPTH = 3;

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> meta = new HashMap<>();
    private final Map<String, QueryFilter> filters = new HashMap<>();
    private long sequence;

    public Store() {
        filter("*", "isMyListing", (rec, value, caller) ->
                !"true".equalsIgnoreCase(value) || (caller != null && eq(rec.get("userId"), id(caller))));
    }

    public static Store load(Path seed) throws IOException {
        Store store = new Store();
        if (seed == null) return store;
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("_meta")) {
                for (Map.Entry<String, JsonElement> m : e.getValue().getAsJsonObject().entrySet())
                    store.meta.put(m.getKey(), m.getValue().getAsJsonObject());
            } else if (!e.getKey().startsWith("_")) {
                store.declare(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray())
                    store.collections.get(e.getKey()).add(store.stamp(r.getAsJsonObject().deepCopy()));
            }
        }
        return store;
    }

    // ---------------------------------------------------------------- raw access (tests, rules)

    /** Makes a collection known (empty if new), so its path is served. */
    public synchronized void declare(String collection) {
        collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized boolean has(String collection) {
        return collections.containsKey(collection);
    }

    public synchronized JsonObject meta(String collection) {
        return meta.computeIfAbsent(collection, k -> new JsonObject());
    }

    /**
     * Registers a filter for a query parameter of one collection, or of all with "*"; with the
     * parameter "" it applies to every list of the collection (the value is then null).
     */
    public synchronized void filter(String collection, String param, QueryFilter filter) {
        filters.put(collection + "?" + param, filter);
    }

    /** Copies of all records of a collection, in list order (newest first). */
    public synchronized List<JsonObject> all(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records(collection)) out.add(r.deepCopy());
        return out;
    }

    public synchronized JsonObject get(String collection, String id) {
        JsonObject r = raw(collection, id);
        return r == null ? null : r.deepCopy();
    }

    public synchronized JsonObject find(String collection, Predicate<JsonObject> test) {
        for (JsonObject r : records(collection)) if (test.test(r)) return r.deepCopy();
        return null;
    }

    /** Adds a record (a new id and createdDate unless given) at the head of the list. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        declare(collection);
        JsonObject r = stamp(record.deepCopy());
        collections.get(collection).add(0, r);
        return r.deepCopy();
    }

    /** Merges the given fields into a record; returns the new record, or null when absent. */
    public synchronized JsonObject update(String collection, String id, JsonObject changes) {
        JsonObject r = raw(collection, id);
        if (r == null) return null;
        for (Map.Entry<String, JsonElement> e : changes.entrySet())
            if (!e.getKey().equals("id")) r.add(e.getKey(), e.getValue().deepCopy());
        r.addProperty("updatedDate", now());
        return r.deepCopy();
    }

    public synchronized JsonObject remove(String collection, String id) {
        JsonObject r = raw(collection, id);
        if (r != null) collections.get(collection).remove(r);
        return r;
    }

    /** Sets (value true/false) or toggles (value null) a per-user flag; returns the new state. */
    public synchronized boolean flag(String collection, String id, String flag, String userId, Boolean value) {
        JsonObject r = raw(collection, id);
        if (r == null) return false;
        if (!r.has("_flags")) r.add("_flags", new JsonObject());
        JsonObject flags = r.getAsJsonObject("_flags");
        if (!flags.has(flag)) flags.add(flag, new JsonArray());
        JsonArray users = flags.getAsJsonArray(flag);
        JsonPrimitive u = new JsonPrimitive(userId);
        boolean on = value != null ? value : !users.contains(u);
        users.remove(u);
        if (on) users.add(u);
        return on;
    }

    public synchronized boolean flagged(String collection, String id, String flag, String userId) {
        JsonObject r = raw(collection, id);
        return r != null && flagged(r, flag, userId);
    }

    // ---------------------------------------------------------------- scoped access (REST calls)

    public synchronized String scope(String collection) {
        JsonObject m = meta.get(collection);
        if (m != null && m.has("scope")) return m.get("scope").getAsString();
        return collection.startsWith("me/") ? "user" : "condo";
    }

    public synchronized boolean isPublic(String collection) {
        JsonObject m = meta.get(collection);
        return m != null && m.has("public") && m.get("public").getAsBoolean();
    }

    /** "single": true: one record per caller (scope user), read and written at the bare path. */
    public synchronized boolean isSingle(String collection) {
        JsonObject m = meta.get(collection);
        return m != null && m.has("single") && m.get("single").getAsBoolean();
    }

    public synchronized boolean isReadOnly(String collection) {
        JsonObject m = meta.get(collection);
        if (m != null && m.has("readOnly")) return m.get("readOnly").getAsBoolean();
        return READ_ONLY.contains(collection);
    }

    /** Whether the caller may see a record: by condo, by owner, or always, per the scope. */
    public synchronized boolean visible(String collection, JsonObject record, JsonObject caller) {
        switch (scope(collection)) {
            case "user":
                return caller != null && eq(record.get("userId"), id(caller));
            case "condo":
                return !record.has("condoId") || record.get("condoId").isJsonNull()
                        || (caller != null && eq(record.get("condoId"), str(caller, "condoId")));
            default:
                return true;
        }
    }

    /** A record the caller may see, or null. */
    public synchronized JsonObject visibleGet(String collection, String id, JsonObject caller) {
        JsonObject r = raw(collection, id);
        return r != null && visible(collection, r, caller) ? r.deepCopy() : null;
    }

    /**
     * Lists what the caller sees, filtered by the query string (registered filters first; else
     * equality on a field that the records have; key/keyword/search match text fields; records
     * the caller has hidden, or that the collection's "" filter refuses, are left out), paged by
     * offset/limit.
     */
    public synchronized Page list(String collection, Map<String, String> query, JsonObject caller,
                                  String parentField, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : records(collection)) {
            if (!visible(collection, r, caller)) continue;
            if (parentField != null && !eq(r.get(parentField), parentId)) continue;
            if (caller != null && flagged(r, "hidden", id(caller))) continue;
            if (filters.containsKey(collection + "?") && !filters.get(collection + "?").test(r, null, caller)) continue;
            rows.add(r);
        }
        for (Map.Entry<String, String> q : query.entrySet()) {
            String k = q.getKey(), v = q.getValue();
            QueryFilter f = filters.containsKey(collection + "?" + k) ? filters.get(collection + "?" + k) : filters.get("*?" + k);
            if (f != null) {
                rows.removeIf(r -> !f.test(r, v, caller));
            } else if (k.equals("key") || k.equals("keyword") || k.equals("search")) {
                rows.removeIf(r -> !matchesText(r, v));
            } else if (!RESERVED.contains(k) && rows.stream().anyMatch(r -> r.has(k))) {
                rows.removeIf(r -> !eq(r.get(k), v));
            }
        }
        // in the order asked (orderBy and orderType; sortType alone orders by createdDate), pinned
        // (isSticky) records first; else in the collection's order, else newest first
        String orderBy = query.get("orderBy");
        String orderType = query.containsKey("orderType") ? query.get("orderType") : query.get("sortType");
        if (orderBy == null && orderType != null) orderBy = "createdDate";
        if (orderBy == null && meta.containsKey(collection) && meta.get(collection).has("orderBy"))
            orderBy = meta.get(collection).get("orderBy").getAsString();
        if (orderBy != null) {
            String field = orderBy;
            Comparator<JsonObject> order = (a, b) -> compare(a.get(field), b.get(field));
            rows.sort("DESC".equalsIgnoreCase(orderType) ? order.reversed() : order);
        }
        rows.sort(Comparator.comparing(r -> !(r.has("isSticky") && r.get("isSticky").getAsBoolean())));
        int offset = intParam(query, "offset", 0), limit = intParam(query, "limit", Integer.MAX_VALUE);
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < rows.size() && items.size() < limit; i++)
            items.add(view(collection, rows.get(i), caller));
        return new Page(items, rows.size());
    }

    /**
     * The record as the app receives it: no internal fields, the caller's flags as is<Flag> and
     * numberOf<Flag>, and each "<name>Id" that names a known record embedded as "<name>"
     * (condoId -> condo, unitId -> unit -> floor -> block, roleId -> role, userId -> user).
     */
    public synchronized JsonObject view(String collection, JsonObject record, JsonObject caller) {
        Set<String> seen = new HashSet<>();
        seen.add(collection + "/" + id(record));
        return view(collection, record, caller, 0, seen);
    }

    /** Each linked record is embedded once per view, at the shallowest level that links it. */
    private JsonObject view(String collection, JsonObject record, JsonObject caller, int depth, Set<String> seen) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : record.entrySet())
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        if (record.has("_flags")) {
            for (Map.Entry<String, JsonElement> f : record.getAsJsonObject("_flags").entrySet()) {
                String cap = Character.toUpperCase(f.getKey().charAt(0)) + f.getKey().substring(1);
                out.addProperty("is" + cap, caller != null && f.getValue().getAsJsonArray().contains(new JsonPrimitive(id(caller))));
                out.addProperty("numberOf" + cap, f.getValue().getAsJsonArray().size());
            }
        }
        if (depth >= MAX_EMBED_DEPTH) return out;
        JsonObject links = meta.containsKey(collection) && meta.get(collection).has("links")
                ? meta.get(collection).getAsJsonObject("links") : new JsonObject();
        Map<String, String[]> embed = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            String k = e.getKey();
            if (!k.endsWith("Id") || k.length() < 3 || !e.getValue().isJsonPrimitive()) continue;
            String name = k.substring(0, k.length() - 2);
            String target = links.has(k) ? links.get(k).getAsString() : has(name) ? name : name + "s";
            if (!out.has(name) && raw(target, e.getValue().getAsString()) != null && seen.add(target + "/" + e.getValue().getAsString()))
                embed.put(name, new String[]{target, e.getValue().getAsString()});
        }
        for (Map.Entry<String, String[]> e : embed.entrySet())
            out.add(e.getKey(), view(e.getValue()[0], raw(e.getValue()[0], e.getValue()[1]), caller, depth + 1, seen));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> records(String collection) {
        List<JsonObject> list = collections.get(collection);
        return list == null ? new ArrayList<>() : list;
    }

    private JsonObject raw(String collection, String id) {
        for (JsonObject r : records(collection)) if (eq(r.get("id"), id)) return r;
        return null;
    }

    /** Gives a record an id (first) and dates unless it has them. */
    private JsonObject stamp(JsonObject record) {
        JsonObject r = new JsonObject();
        r.addProperty("id", record.has("id") ? record.get("id").getAsString()
                : String.format("%08x%016x", System.currentTimeMillis() / 1000, ++sequence));
        for (Map.Entry<String, JsonElement> e : record.entrySet()) if (!e.getKey().equals("id")) r.add(e.getKey(), e.getValue());
        if (!r.has("createdDate")) r.addProperty("createdDate", now());
        if (!r.has("updatedDate")) r.add("updatedDate", r.get("createdDate"));
        return r;
    }

    private static boolean flagged(JsonObject r, String flag, String userId) {
        return r.has("_flags") && r.getAsJsonObject("_flags").has(flag)
                && r.getAsJsonObject("_flags").getAsJsonArray(flag).contains(new JsonPrimitive(userId));
    }

    private static boolean matchesText(JsonObject r, String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, JsonElement> e : r.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().toLowerCase(Locale.ROOT).contains(needle)) return true;
        return false;
    }

    /** Numbers by value, other values (ISO dates among them) by their text; missing ones first. */
    private static int compare(JsonElement a, JsonElement b) {
        boolean hasA = a != null && a.isJsonPrimitive(), hasB = b != null && b.isJsonPrimitive();
        if (!hasA || !hasB) return Boolean.compare(hasA, hasB);
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field equals a query value: the same text, or an array that holds it. */
    public static boolean eq(JsonElement field, String value) {
        if (field == null || field.isJsonNull() || value == null) return false;
        if (field.isJsonArray()) {
            for (JsonElement x : field.getAsJsonArray()) if (eq(x, value)) return true;
            return false;
        }
        return field.isJsonPrimitive() && field.getAsString().equalsIgnoreCase(value);
    }

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    public static String id(JsonObject o) {
        return str(o, "id");
    }

    /** The app's date format (DateUtils DATE_FORMAT_WITH_ISO), in UTC. */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
