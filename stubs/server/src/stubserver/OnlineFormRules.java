// Stand-in for the app's REST server: the rules of online forms (the computations the app relies
// on; everything else about them is the generic store). Categories ("onlineform-category", per
// condo) carry their sub-categories with fee and deposit; requests ("onlineform-request", per
// user) link their category. A request's approval or rejection comes from the seed or a test's own
// call; delete (PUT .../hidden) and edit (PUT .../detail) are the generic store's.
// A request with a fee or deposit is charged to the caller's default card through the billing
// stand-in (declined unless set to pay, see PaymentRules); the fee's payment is kept with it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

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
        // sub-category, priced by it and charged to the default card, with the next serial number.
        server.route("POST", "onlineform-request", false, c -> {
            JsonObject r = c.body().deepCopy();
            r.remove("id");
            JsonObject sub = subCategory(store, Store.str(r, "onlineFormSubCategoryId"));
            BigDecimal fee = sub.has("fee") ? sub.get("fee").getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal deposit = sub.has("depositFee") ? sub.get("depositFee").getAsBigDecimal() : BigDecimal.ZERO;
            if (fee.signum() > 0 || deposit.signum() > 0) {
                JsonObject card = store.find("me/card", x -> Store.eq(x.get("userId"), Store.id(c.user))
                        && x.has("isDefault") && x.get("isDefault").getAsBoolean());
                if (card == null) throw new StubServer.ApiError(400, 1000, "Please add a card to pay.");
                JsonObject billing = store.find("_billing", x -> true);
                if (billing == null || !billing.has("pay") || !billing.get("pay").getAsBoolean())
                    throw new StubServer.ApiError(402, 1000, "Your card was declined.");
                if (fee.signum() > 0) {
                    JsonObject paid = new JsonObject();
                    paid.addProperty("transactionId", "ch_of_" + (store.all("onlineform-request").size() + 1));
                    paid.addProperty("transactionDate", Store.now());
                    paid.addProperty("totalAmount", fee);
                    paid.addProperty("sourceBrand", Store.str(card, "cardType"));
                    paid.addProperty("last4", Store.str(card, "last4"));
                    paid.addProperty("status", "succeeded");
                    JsonArray payments = new JsonArray();
                    payments.add(paid);
                    r.add("paymentTransaction", payments);
                }
            }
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
