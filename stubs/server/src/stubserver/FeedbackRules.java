// Stand-in for the app's REST server: the rules of feedback and in-app tutorials (the
// computations the app relies on; everything else about them is the generic store). Feedback is
// kept per user ("feedback", scope user), its replies in "feedback/reply" and categories in
// "feedback/category"; the management's replies and status changes come from the seed or a test's
// own call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FeedbackRules {

    private FeedbackRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("feedback");
        store.declare("feedback/reply");
        store.declare("tutorial");
        // The reply list pages by the date of the oldest reply shown: older ones come next.
        store.filter("feedback/reply", "lastItemDate", (rec, value, caller) ->
                value == null || value.isEmpty() || Store.str(rec, "createdDate").compareTo(value) < 0);

        // New feedback: the caller's, status "New", received now, with the next ticket number. The
        // app reads the answer as a list.
        server.route("POST", "feedback", false, c -> {
            JsonObject r = c.body().deepCopy();
            r.remove("id");
            r.addProperty("userId", Store.id(c.user));
            if (!r.has("condoId")) r.addProperty("condoId", Store.str(c.user, "condoId"));
            r.addProperty("status", "New");
            r.addProperty("dateReceived", Store.now());
            int last = 1000;
            for (JsonObject f : store.all("feedback")) {
                try {
                    last = Math.max(last, Integer.parseInt(Store.str(f, "ticketNumber")));
                } catch (NumberFormatException | NullPointerException ignored) {
                    // a ticket without a number does not count
                }
            }
            r.addProperty("ticketNumber", String.valueOf(last + 1));
            JsonArray out = new JsonArray();
            out.add(store.view("feedback", store.insert("feedback", r), c.user));
            return out;
        });

        // A resident's reply on their own feedback, shown with the caller's name and avatar.
        server.route("POST", "feedback/{id}/reply", false, c -> {
            JsonObject feedback = store.visibleGet("feedback", c.var("id"), c.user);
            if (feedback == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            JsonObject r = new JsonObject();
            r.addProperty("feedbackId", Store.id(feedback));
            r.addProperty("userId", Store.id(c.user));
            r.addProperty("userFirstName", Store.str(c.user, "firstName"));
            r.addProperty("userLastName", Store.str(c.user, "lastName"));
            r.addProperty("userAvatar", Store.str(c.user, "avatarUrl"));
            r.add("content", c.body().has("content") ? c.body().get("content") : null);
            r.add("images", c.body().has("images") ? c.body().get("images") : new JsonArray());
            return store.view("feedback/reply", store.insert("feedback/reply", r), c.user);
        });

        // The tutorial of one screen type ("2": my feedback).
        server.route("GET", "tutorial/getByType/{type}", false, c -> {
            JsonObject t = store.find("tutorial", r -> c.var("type").equals(Store.str(r, "type")));
            if (t == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return store.view("tutorial", t, c.user);
        });
    }
}
