// Stand-in for the app's REST server: the rules of linking a new account to a condo on the V3
// screens (UpdateInfoAfterRegisterActivity's steps). The condo search lists the enabled condos by
// name, the chosen name is checked against them, and the proof step reads the condo's note on
// what to attach ("condo-document", one per condo). The unit check (condo/verify-unit) and the
// link itself (POST userunit) are in StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CondoLinkRules {

    private CondoLinkRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Search by name (WhereDoYouLiveModel: id and name), "key" within the name, paged.
        server.route("GET", "condo/name", false, c -> {
            String key = c.query.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject condo : store.all("condo"))
                if (enabled(condo) && name(condo).toLowerCase(Locale.ROOT).contains(key)) found.add(condo);
            int offset = number(c.query.get("offset"), 0), limit = number(c.query.get("limit"), Integer.MAX_VALUE);
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, offset); i < found.size() && page.size() < limit; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.id(found.get(i)));
                o.addProperty("name", name(found.get(i)));
                page.add(o);
            }
            return new Store.Page(page, found.size());
        });

        // The condo (CondoModel) whose name is the one chosen, in any case.
        server.route("GET", "condo/name/verify", false, c -> {
            String name = c.query.getOrDefault("name", "").trim();
            JsonObject condo = store.find("condo", x -> enabled(x) && name(x).equalsIgnoreCase(name));
            if (condo == null) throw new StubServer.ApiError(400, 1017, "This condo is not registered with us yet.");
            return store.view("condo", condo, c.user);
        });

        // The condo's note on the proof a new resident attaches (CondoDocumentModel), read
        // before the caller belongs to the condo.
        server.route("GET", "condo-document/get-by-condo/{condoId}", false, c -> {
            JsonObject doc = store.find("condo-document", d -> Store.eq(d.get("condoId"), c.var("condoId")));
            if (doc == null) throw new StubServer.ApiError(404, 1002, "This condo has no registration document.");
            return store.view("condo-document", doc, null);
        });
    }

    private static boolean enabled(JsonObject condo) {
        return !condo.has("isEnable") || condo.get("isEnable").getAsBoolean();
    }

    private static String name(JsonObject condo) {
        String name = Store.str(condo, "name");
        return name == null ? "" : name;
    }

    private static int number(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
