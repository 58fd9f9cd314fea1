// Stand-in for the app's REST server: the rules of online forms (the computations the app relies
// on; everything else about them is the generic store). Categories ("onlineform-category", per
// condo) carry their sub-categories with fee and deposit; requests ("onlineform-request", per
// user) link their category. A request's approval or rejection comes from the seed or a test's own
// call; delete (PUT .../hidden) and edit (PUT .../detail) are the generic store's.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OnlineFormRules {

    private OnlineFormRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("onlineform-category");
        store.declare("onlineform-request");

        // What the request costs: the fee and deposit of its sub-category.
        server.route("POST", "onlineform-request/summary", false, c -> {
            JsonObject r = c.body().deepCopy();
            JsonObject sub = subCategory(store, Store.str(r, "onlineFormSubCategoryId"));
            r.add("fee", sub.get("fee"));
            r.add("depositFee", sub.get("depositFee"));
            return r;
        });

        // A new request: the caller's, awaiting approval ("New"), in the category of its
        // sub-category, priced by it, with the next serial number.
        server.route("POST", "onlineform-request", false, c -> {
            JsonObject r = c.body().deepCopy();
            r.remove("id");
            JsonObject sub = subCategory(store, Store.str(r, "onlineFormSubCategoryId"));
            r.addProperty("userId", Store.id(c.user));
            r.addProperty("condoId", Store.str(c.user, "condoId"));
            r.addProperty("onlineFormCategoryId", Store.str(sub, "categoryId"));
            r.add("fee", sub.get("fee"));
            r.add("depositFee", sub.get("depositFee"));
            r.addProperty("status", "New");
            r.addProperty("serialNumber", String.format("OF-%04d", store.all("onlineform-request").size() + 1));
            return store.view("onlineform-request", store.insert("onlineform-request", r), c.user);
        });

        // A rejected request sent again with its changes: awaiting approval once more.
        server.route("POST", "onlineform-request/{id}/resubmit", false, c -> {
            JsonObject rec = store.visibleGet("onlineform-request", c.var("id"), c.user);
            if (rec == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            JsonObject changes = c.body().deepCopy();
            for (String k : new String[]{"id", "userId", "condoId", "createdDate", "serialNumber"}) changes.remove(k);
            changes.addProperty("status", "New");
            return store.view("onlineform-request", store.update("onlineform-request", Store.id(rec), changes), c.user);
        });
    }

    /** The sub-category with this id, from the categories that carry it. */
    private static JsonObject subCategory(Store store, String id) {
        for (JsonObject category : store.all("onlineform-category")) {
            if (!category.has("subCategories")) continue;
            for (JsonElement s : category.getAsJsonArray("subCategories")) {
                if (id != null && id.equals(Store.str(s.getAsJsonObject(), "id"))) return s.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(400, 400, "This form type is not available.");
    }
}
