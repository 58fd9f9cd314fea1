// Stand-in for the app's REST server: the rules of property news. News items ("news", per condo)
// carry the caller's like as the per-user flag "like" (sent as isLike and numberOfLike); the list
// and the detail are the generic store; so are the condo's housing-loan page ("housingloan", one
// per condo) and the quote requests. Consultation requests go to the condo's consultant (rule).
package stubserver;

import com.google.gson.JsonObject;

final class PropertyRules {

    private PropertyRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("news");
        // A loan quote request (POST housingloan/request-quote) is stored as the caller's.
        store.declare("housingloan/request-quote");
        // The news tab's favourite filter: "isLike" 1 lists only what the caller likes, 0 all.
        store.filter("news", "isLike", (rec, value, caller) -> !"1".equals(value)
                || (caller != null && store.flagged("news", Store.id(rec), "like", Store.id(caller))));

        // A consultation request for the sales or rentals of the caller's condo ("type" in the
        // query) goes to the condo's property consultant ("news-consultant"); it is stored, and the
        // reply is the consultant's own title and message for it.
        server.route("POST", "news-consultant/request-consultation", false, c -> {
            JsonObject consultant = store.find("news-consultant",
                    r -> Store.eq(r.get("condoId"), Store.str(c.user, "condoId")));
            if (consultant == null) throw new StubServer.ApiError(404, 1002, "This condo has no property consultant.");
            JsonObject r = new JsonObject();
            r.addProperty("userId", Store.id(c.user));
            r.addProperty("condoId", Store.str(c.user, "condoId"));
            r.addProperty("consultantId", Store.id(consultant));
            r.addProperty("type", c.query.get("type"));
            store.insert("news-consultant/request-consultation", r);
            JsonObject out = new JsonObject();
            out.addProperty("title", Store.str(consultant, "replyTitle"));
            out.addProperty("message", Store.str(consultant, "replyMessage"));
            return out;
        });

        // Like or unlike: the body says which ({"isLike": true|false, "newsId": ...}).
        server.route("PUT", "news/{id}/like", false, c -> {
            JsonObject news = store.visibleGet("news", c.var("id"), c.user);
            if (news == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            boolean like = c.body().has("isLike") && c.body().get("isLike").getAsBoolean();
            store.flag("news", Store.id(news), "like", Store.id(c.user), like);
            return store.view("news", store.get("news", Store.id(news)), c.user);
        });
    }
}
