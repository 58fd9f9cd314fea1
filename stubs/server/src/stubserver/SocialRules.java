// Stand-in for the app's REST server: the rules of the neighbours' screens (chatterbox, find a
// buddy, garage sale, my listings). Posts of the chatterbox and find a buddy, and sponsored posts,
// are kept in "feeds" (told apart by "type"), their comments in "feeds/comment"; garage sale items
// in "garagesale" with categories in "garagesale/category". Everything else is the generic store
// (likes are the per-user flag "like", shown as isLike / numberOfLike; a post's author deletes it
// with PUT feeds/{id}/suspend, which sets isEnable false).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

final class SocialRules {

    private SocialRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (String c : new String[]{"feeds", "feeds/comment", "garagesale", "garagesale/category"}) store.declare(c);
        // Suspended (deleted) posts are no longer listed.
        store.filter("feeds", "", (rec, value, caller) -> !rec.has("isEnable") || rec.get("isEnable").getAsBoolean());
        // The category filter sends the ids of the chosen categories, comma-separated.
        store.filter("garagesale", "category", (rec, value, caller) ->
                Arrays.stream(value.split(",")).anyMatch(v -> Store.eq(rec.get("categoryId"), v.trim())));
        // The lists send isMyListing and isLoved as "1"/"0" (the chatterbox "true"/"false").
        for (String c : new String[]{"feeds", "garagesale"}) {
            store.filter(c, "isMyListing", (rec, value, caller) -> !("1".equals(value) || "true".equalsIgnoreCase(value))
                    || (caller != null && Store.eq(rec.get("userId"), Store.id(caller))));
            store.filter(c, "isLoved", (rec, value, caller) -> !("1".equals(value) || "true".equalsIgnoreCase(value))
                    || (caller != null && store.flagged(c, Store.id(rec), "like", Store.id(caller))));
            // A new post: the caller's, in the caller's condo, posted now, with no likes yet (the
            // lists read isLike and numberOfLike of every item).
            server.route("POST", c, false, call -> {
                JsonObject r = call.body().deepCopy();
                r.remove("id");
                r.addProperty("userId", Store.id(call.user));
                if (!r.has("condoId")) r.addProperty("condoId", Store.str(call.user, "condoId"));
                r.addProperty("datePost", Store.now());
                if (!r.has("isEnable")) r.addProperty("isEnable", true);
                // A feed's contact actions (none for a resident's post) and its comment count, which
                // the detail screen reads.
                if (c.equals("feeds")) {
                    JsonObject external = new JsonObject();
                    external.addProperty("isPhoneEnable", false);
                    external.addProperty("isWebsiteEnable", false);
                    r.add("external", external);
                    r.addProperty("numberOfComment", 0);
                }
                JsonObject flags = new JsonObject();
                flags.add("like", new JsonArray());
                r.add("_flags", flags);
                return store.view(c, store.insert(c, r), call.user);
            });
        }
        // Garage sale and find-a-buddy likes share one path, keyed by the item's id; the body
        // names the kind ("GarageSale" or "FindABuddy") and the new state.
        server.route("PUT", "feeds/like/{likeId}", false, call ->
                like(store, "GarageSale".equals(Store.str(call.body(), "type")) ? "garagesale" : "feeds", call.var("likeId"), call));
        // Chatterbox likes of a post or a comment: the body holds its id, type and the new state.
        for (String c : new String[]{"feeds", "feeds/comment"}) {
            server.route("PUT", c + "/{id}/like", false, call -> like(store, c, call.var("id"), call));
        }
        // A sponsored post (type "SponsorAds", kept with the posts) opens from its own path.
        server.route("GET", "feeds/sponsors/{id}", false, call -> {
            JsonObject ad = store.visibleGet("feeds", call.var("id"), call.user);
            if (ad == null || !"SponsorAds".equals(Store.str(ad, "type"))) throw new StubServer.ApiError(404, 1002, "Not found.");
            return store.view("feeds", ad, call.user);
        });
        // A comment on a post, by the caller, with no likes yet; the post counts it.
        server.route("POST", "feeds/{id}/comment", false, call -> {
            JsonObject feed = store.visibleGet("feeds", call.var("id"), call.user);
            if (feed == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            JsonObject r = call.body().deepCopy();
            r.remove("id");
            r.addProperty("userId", Store.id(call.user));
            r.addProperty("feedId", Store.id(feed));
            JsonObject flags = new JsonObject();
            flags.add("like", new JsonArray());
            r.add("_flags", flags);
            JsonObject comment = store.insert("feeds/comment", r);
            JsonObject count = new JsonObject();
            count.addProperty("numberOfComment", (feed.has("numberOfComment") ? feed.get("numberOfComment").getAsInt() : 0) + 1);
            store.update("feeds", Store.id(feed), count);
            return store.view("feeds/comment", comment, call.user);
        });
    }

    /** Sets the caller's like of a record the caller sees to the body's isLike (toggles without). */
    private static JsonObject like(Store store, String c, String id, StubServer.Call call) {
        JsonObject item = store.visibleGet(c, id, call.user);
        if (item == null) throw new StubServer.ApiError(404, 1002, "Not found.");
        Boolean on = call.body().has("isLike") ? call.body().get("isLike").getAsBoolean() : null;
        store.flag(c, id, "like", Store.id(call.user), on);
        return store.view(c, store.get(c, id), call.user);
    }
}
