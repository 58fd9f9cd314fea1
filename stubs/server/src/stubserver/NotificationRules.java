// Stand-in for the app's REST server: the rules of the notification centre. Notifications are kept
// per user ("push", scope user), each in one group ("groupType": my condo, chatterbox, garage sale,
// find a buddy), newest first as seeded; the read mark is the caller's per-user flag "read" (sent
// as isRead). Listing is the generic store, filtered by the group the app asks for.
package stubserver;

import com.google.gson.JsonObject;

final class NotificationRules {

    private NotificationRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("push");
        // The centre's tabs ask for their group as "newGroupType".
        store.filter("push", "newGroupType", (rec, value, caller) ->
                value == null || value.isEmpty() || Store.eq(rec.get("groupType"), value));

        // One notification opened (from the centre or a push): read by the caller.
        server.route("PUT", "push/{id}", false, c -> {
            JsonObject push = store.visibleGet("push", c.var("id"), c.user);
            if (push == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            store.flag("push", Store.id(push), "read", Store.id(c.user), Boolean.TRUE);
            return store.view("push", store.get("push", Store.id(push)), c.user);
        });

        // Mark all read: every notification of the caller in the group that the body names.
        server.route("PUT", "push", false, c -> {
            String group = Store.str(c.body(), "groupType");
            int marked = 0;
            for (JsonObject push : store.all("push")) {
                if (store.visible("push", push, c.user) && (group == null || Store.eq(push.get("groupType"), group))) {
                    store.flag("push", Store.id(push), "read", Store.id(c.user), Boolean.TRUE);
                    marked++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("groupType", group);
            out.addProperty("itemCount", marked);
            return out;
        });
    }
}
