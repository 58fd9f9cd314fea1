// Stand-in for the app's REST server: the rules of visitors (VMS). The visitor log of a resident
// ("vms-visitor-log") and their invites ("vms-visitor-preregister/talvevan-app") are kept per user;
// "isActive" 1 is a current visitor or invite, 0 a past one (the history tabs). Lists and the
// hide (delete) are the generic store; sending an invite is the rule below.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VisitorsRules {

    private VisitorsRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("vms-visitor-log");
        store.declare("vms-visitor-preregister/talvevan-app");

        // One invite per guest (name and phone) of the form, for the caller's unit; each guest is
        // sent an SMS with the invitation. The app reads the answer as a list.
        server.route("POST", "vms-visitor-preregister/talvevan-app", false, c -> {
            JsonObject b = c.body();
            JsonArray out = new JsonArray();
            JsonArray guests = b.has("arrayGuests") && b.get("arrayGuests").isJsonArray() ? b.getAsJsonArray("arrayGuests") : new JsonArray();
            for (JsonElement g : guests) {
                if (!g.isJsonObject()) continue;
                String name = Store.str(g.getAsJsonObject(), "name"), phone = Store.str(g.getAsJsonObject(), "phone");
                if (name == null || name.isEmpty() || phone == null || phone.isEmpty()) continue;
                JsonObject r = new JsonObject();
                r.addProperty("userId", Store.id(c.user));
                r.addProperty("condoId", Store.str(c.user, "condoId"));
                r.addProperty("unitId", Store.str(c.user, "unitId"));
                for (String k : new String[]{"vmsCategoryId", "eta", "invitationTitle", "specialMessage"})
                    if (b.has(k)) r.add(k, b.get(k));
                r.addProperty("name", name);
                r.addProperty("phone", phone);
                r.addProperty("isActive", 1);
                out.add(store.view("vms-visitor-preregister/talvevan-app", store.insert("vms-visitor-preregister/talvevan-app", r), c.user));
                server.send("sms", phone, null, Store.str(c.user, "firstName") + " invites you: "
                        + Store.str(b, "invitationTitle") + ", " + Store.str(b, "eta"));
            }
            if (out.size() == 0) throw new StubServer.ApiError(400, 1002, "Please add a guest with a name and a phone number.");
            return out;
        });
    }
}
