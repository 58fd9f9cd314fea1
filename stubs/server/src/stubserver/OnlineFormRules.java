// Stand-in for the app's REST server: the rules of online forms (the computations the app relies
// on; everything else about them is the generic store). Categories ("onlineform-category", per
// condo) carry their sub-categories with fee and deposit; requests ("onlineform-request", per
// user) link their category. A request's approval or rejection comes from the seed or a test's own
// call; delete (PUT .../hidden) and edit (PUT .../detail) are the generic store's.
// A request with a fee or deposit is charged to the caller's default card through the billing
// stand-in (declined unless set to pay, see PaymentRules); the fee's payment is kept with it.
// Voting forms (council elections, resolutions): a unit's owner may give its vote in a category
// to another resident, its proxy ("onlineform-category/assigned-proxies", set by the management:
// the unit and the proxy's userId); a proxy votes for that unit as well as for its own. A unit
// votes once per sub-category (the election, or one resolution): request-validation refuses a
// second vote, and a vote sent without a unit is the caller's own unit's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class OnlineFormRules {

    /** The voting forms' templates (BaseOnlineFormsFragment.hasCategoryHaveProxy) and the AGM's. */
    private static final Set<String> VOTING = new HashSet<>(Arrays.asList(
            "ElectionOfCouncilMembers", "NoOfCouncilMembers", "ResolutionVoting", "CustomResolutionVoting", "AGMRegistration"));

    private OnlineFormRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("onlineform-category");
        store.declare("onlineform-request");
        store.declare("onlineform-category/assigned-proxies");

        // The units whose vote in this category the caller holds as their proxy, each with its
        // floor and block (the app shows "Proxy Blk <block> #<floor>-<stack>").
        server.route("GET", "onlineform-category/{id}/assigned-proxies/units", false, c -> {
            JsonObject category = store.visibleGet("onlineform-category", c.var("id"), c.user);
            if (category == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            JsonArray units = new JsonArray();
            for (JsonObject p : store.all("onlineform-category/assigned-proxies")) {
                JsonObject unit = store.get("unit", Store.str(p, "unitId"));
                if (unit != null && Store.eq(p.get("onlineFormCategoryId"), Store.id(category))
                        && Store.eq(p.get("proxyUserId"), Store.id(c.user))) units.add(store.view("unit", unit, c.user));
            }
            return units;
        });

        // The sub-categories of a category (a resolution voting form's resolutions).
        server.route("GET", "onlineform-category/{id}/subcategory", false, c -> {
            JsonObject category = store.visibleGet("onlineform-category", c.var("id"), c.user);
            if (category == null || !category.has("subCategories")) throw new StubServer.ApiError(404, 1002, "Not found.");
            return category.getAsJsonArray("subCategories");
        });

        // Before a voting form's choices: has this unit (the proxied one, else the caller's)
        // voted in this sub-category already? Other forms pass.
        server.route("POST", "onlineform-request/request-validation", false, c -> {
            JsonObject b = c.body();
            if (!VOTING.contains(String.valueOf(Store.str(b, "onlineFormCategoryTemplateId")))) return null;
            String sub = Store.str(b, "onlineFormSubCategoryId"), unitId = unitOf(b, c.user);
            JsonObject voted = store.find("onlineform-request", r -> Store.eq(r.get("onlineFormSubCategoryId"), sub)
                    && Store.eq(r.get("unitId"), unitId) && !"Rejected".equals(Store.str(r, "status")));
            if (voted != null)
                throw new StubServer.ApiError(400, 1505, "Blk " + blk(store, unitId) + " has already voted in " + Store.str(subCategory(store, sub), "name") + ".");
            return null;
        });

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
            r.addProperty("unitId", unitOf(r, c.user));
            if (Store.eq(r.get("isProxied"), "true")) {
                r.addProperty("requestedByUserId", Store.id(c.user));
                r.addProperty("proxyUnitName", blk(store, Store.str(r, "unitId")));
                r.addProperty("proxyHolderUnitName", blk(store, Store.str(c.user, "unitId")));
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

    /** The unit a request or vote is for: the one it names, else the caller's own. */
    private static String unitOf(JsonObject body, JsonObject caller) {
        String unitId = Store.str(body, "unitId");
        return unitId != null ? unitId : Store.str(caller, "unitId");
    }

    /** A unit as the app names it after "Blk": block, floor and stack, e.g. "12 #06-01". */
    private static String blk(Store store, String unitId) {
        JsonObject unit = store.get("unit", unitId);
        JsonObject floor = unit == null ? null : store.get("floor", Store.str(unit, "floorId"));
        JsonObject block = floor == null ? null : store.get("block", Store.str(floor, "blockId"));
        return (block == null ? "" : Store.str(block, "blockNumber")) + " #" + (floor == null ? "" : Store.str(floor, "floorNumber"))
                + "-" + (unit == null ? "" : Store.str(unit, "stackNumber"));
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
