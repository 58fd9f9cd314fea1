// Stand-in for the app's REST server: the rules of the neighbours' screens (chatterbox, find a
// buddy, garage sale, my listings). Posts of the chatterbox and find a buddy are kept in "feeds"
// (told apart by "type"), their comments in "feeds/comment"; garage sale items in "garagesale"
// with categories in "garagesale/category". Everything else is the generic store (likes are the
// per-user flag "like", shown as isLike / numberOfLike).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class SocialRules {

    private SocialRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (String c : new String[]{"feeds", "feeds/comment", "garagesale", "garagesale/category"}) store.declare(c);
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
                JsonObject flags = new JsonObject();
                flags.add("like", new JsonArray());
                r.add("_flags", flags);
                return store.view(c, store.insert(c, r), call.user);
            });
        }
        // Garage sale and find-a-buddy likes share one path, keyed by the item's id; the body
        // names the kind ("GarageSale" or "FindABuddy") and the new state.
        server.route("PUT", "feeds/like/{likeId}", false, call -> {
            String c = "GarageSale".equals(Store.str(call.body(), "type")) ? "garagesale" : "feeds";
            JsonObject item = store.visibleGet(c, call.var("likeId"), call.user);
            if (item == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            Boolean on = call.body().has("isLike") ? call.body().get("isLike").getAsBoolean() : null;
            store.flag(c, call.var("likeId"), "like", Store.id(call.user), on);
            return store.view(c, store.get(c, call.var("likeId")), call.user);
        });
    }
}
