// Stand-in for the app's REST server: the rules of saved cards and condo payments (what the app
// relies on beyond the generic store). Cards are the caller's ("me/card"), addressed by their
// token; payment methods, reminders and transactions are generic records ("payment-method",
// "payment-reminder", "payment-transaction").
// Billing stand-in: a card charge is declined unless a test's own call has set it to pay, by
// putting a record {"pay": true} in the internal collection "_billing" (server.store().insert).
// A paid charge is made "requires_capture" and captured by POST payment-transaction/{id}/capture.
// 3-D Secure: a card whose token the same record lists in "threeDSecure" (["card_visa_4242"]) is
// charged as "requires_redirect" with a redirect URL to the stand-in's bank page; its return settles
// the charge and sends the browser on to the app's clientRedirectUrl.
// A card number failing its check digit (Luhn), a past expiry or a CVC of the wrong length is
// refused at POST billing/tokens, as a card gateway does.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.ZoneOffset;

final class PaymentRules {

    private PaymentRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("me/card");
        store.declare("payment-info");
        store.declare("payment-method");
        store.declare("payment-reminder");
        store.declare("payment-transaction");

        store.declare("_billing");
        store.declare("_billing/tokens");
        // The plan-ahead list asks for the methods that allow a reminder with allowReminder=1.
        store.filter("payment-method", "allowReminder", (rec, value, caller) ->
                !("1".equals(value) || "true".equalsIgnoreCase(value))
                        || (rec.has("allowReminder") && rec.get("allowReminder").getAsBoolean()));

        // What a payment would be: amounts, the card that pays and who pays.
        server.route("POST", "payment-transaction/summary", false, c -> {
            JsonObject q = quote(store, c);
            JsonObject unit = store.get("unit", Store.str(q, "unitId"));
            if (unit != null) q.add("unit", store.view("unit", unit, c.user));
            return q;
        });
        // A charge of the given card through the billing stand-in: declined unless set to pay.
        server.route("POST", "payment-transaction", false, c -> {
            JsonObject q = quote(store, c);
            String source = Store.str(c.body(), "sourceId");
            JsonObject card = store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(c.user))
                    && source != null && source.equals(Store.str(r, "token")));
            if (card == null) throw new StubServer.ApiError(400, 1000, "Please add a card to pay.");
            JsonObject billing = store.find("_billing", r -> true);
            if (billing == null || !billing.has("pay") || !billing.get("pay").getAsBoolean())
                throw new StubServer.ApiError(402, 1000, "Your card was declined.");
            q.remove("paymentMethod");
            q.addProperty("userId", Store.id(c.user));
            q.addProperty("condoId", Store.str(c.user, "condoId"));
            boolean secure = billing.has("threeDSecure") && billing.getAsJsonArray("threeDSecure").contains(new JsonPrimitive(source));
            q.addProperty("status", secure ? "requires_redirect" : "requires_capture");
            q.add("clientRedirectUrl", c.body().get("clientRedirectUrl"));
            JsonObject t = store.insert("payment-transaction", q);
            if (secure) {
                JsonObject change = new JsonObject();
                change.addProperty("redirectUrl", server.restBaseUrl() + "billing/3ds/" + Store.id(t));
                t = store.update("payment-transaction", Store.id(t), change);
            }
            return store.view("payment-transaction", t, c.user);
        });
        server.route("POST", "payment-transaction/{id}/capture", false, c -> {
            JsonObject t = store.visibleGet("payment-transaction", c.var("id"), c.user);
            if (t == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return store.view("payment-transaction", settle(store, t), c.user);
        });
        // The bank's 3-D Secure page for a charge awaiting it, opened in the app's web view.
        server.route("GET", "billing/3ds/{id}", true, c -> {
            JsonObject t = awaitingRedirect(store, c.var("id"));
            return new StubServer.Raw("<html><body><h3>Verify your payment</h3><p>" + Store.str(t, "merchantName")
                    + " asks for $" + Store.str(t, "totalAmount") + " from your " + Store.str(t, "sourceBrand")
                    + " card ending " + Store.str(t, "last4") + ".</p><p><a href=\"/api/billing/3ds/" + Store.id(t)
                    + "/return\">Confirm</a></p></body></html>", null);
        });
        // The return from the bank: the charge is settled and the browser sent to the app's return URL.
        server.route("GET", "billing/3ds/{id}/return", true, c -> {
            JsonObject t = settle(store, awaitingRedirect(store, c.var("id")));
            return new StubServer.Raw("<html><body>Returning to the app.</body></html>",
                    Store.str(t, "clientRedirectUrl") + "?paymentTransactionId=" + Store.id(t) + "&success=1");
        });

        // The card gateway and its public key, from the seed ("payment-gateway").
        server.route("GET", "payment/token", false, c -> {
            JsonObject g = store.find("payment-gateway", r -> true);
            if (g == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return store.view("payment-gateway", g, c.user);
        });
        // Billing stand-in for the card gateway's token call (the host stand-in of the Stripe SDK
        // posts the card here): refused when it fails the gateway's checks (checkCard), declined
        // unless set to pay; a token is kept with the card's brand and last digits, never its number.
        server.route("POST", "billing/tokens", true, c -> {
            JsonObject card = c.body().getAsJsonObject("card");
            String number = Store.str(card, "number");
            checkCard(card, number);
            JsonObject billing = store.find("_billing", r -> true);
            if (billing == null || !billing.has("pay") || !billing.get("pay").getAsBoolean())
                throw new StubServer.ApiError(402, 1000, "Your card was declined.");
            JsonObject token = new JsonObject();
            token.addProperty("last4", number.substring(number.length() - 4));
            token.addProperty("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                    : number.startsWith("3") ? "American Express" : "Unknown");
            token.add("cardholderName", card.get("name"));
            token.add("expirationMonth", card.get("exp_month"));
            token.add("expirationYear", card.get("exp_year"));
            token = store.insert("_billing/tokens", token);
            JsonObject sent = new JsonObject();
            sent.addProperty("id", "tok_" + Store.id(token));
            sent.addProperty("object", "token");
            sent.addProperty("type", "card");
            sent.addProperty("created", System.currentTimeMillis() / 1000);
            sent.addProperty("livemode", false);
            sent.addProperty("used", false);
            JsonObject sentCard = new JsonObject();
            sentCard.addProperty("id", "card_" + Store.id(token));
            sentCard.addProperty("object", "card");
            sentCard.add("brand", token.get("cardType"));
            sentCard.add("last4", token.get("last4"));
            sentCard.add("exp_month", card.get("exp_month"));
            sentCard.add("exp_year", card.get("exp_year"));
            sentCard.add("name", card.get("name"));
            sent.add("card", sentCard);
            return sent;
        });
        // A new saved card from a gateway token; the caller's first card becomes the default. Its
        // type is the token's brand in lower case, as the app matches it ("visa", "mastercard").
        server.route("POST", "me/card", false, c -> {
            String nonce = Store.str(c.body(), "cardNonce");
            JsonObject token = nonce == null || !nonce.startsWith("tok_") ? null : store.get("_billing/tokens", nonce.substring(4));
            if (token == null) throw new StubServer.ApiError(400, 1000, "This card could not be added.");
            store.remove("_billing/tokens", Store.id(token));
            boolean first = store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(c.user))) == null;
            JsonObject card = new JsonObject();
            card.addProperty("userId", Store.id(c.user));
            card.addProperty("token", "card_" + Store.id(token));
            for (String k : new String[]{"last4", "cardholderName", "expirationMonth", "expirationYear"}) card.add(k, token.get(k));
            card.addProperty("cardType", Store.str(token, "cardType").toLowerCase(java.util.Locale.ROOT));
            card.addProperty("isDefault", first);
            return store.view("me/card", store.insert("me/card", card), c.user);
        });

        // The caller's default card, or an empty answer when none is set.
        server.route("GET", "me/card/default", false, c -> {
            JsonObject card = store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(c.user))
                    && r.has("isDefault") && r.get("isDefault").getAsBoolean());
            return card == null ? new JsonObject() : store.view("me/card", card, c.user);
        });
        // Set default: the card with the body's token becomes the caller's only default.
        server.route("PUT", "me/card/token", false, c -> {
            JsonObject card = ownCard(store, c);
            for (JsonObject r : store.all("me/card")) {
                if (!Store.eq(r.get("userId"), Store.id(c.user))) continue;
                JsonObject change = new JsonObject();
                change.addProperty("isDefault", Store.id(r).equals(Store.id(card)));
                store.update("me/card", Store.id(r), change);
            }
            return new JsonObject();
        });
        // Delete by the body's token.
        server.route("DELETE", "me/card/token", false, c -> {
            store.remove("me/card", Store.id(ownCard(store, c)));
            return new JsonObject();
        });
    }

    /** Summary and creation share this: the method, the amounts, the caller's default card. */
    private static JsonObject quote(Store store, StubServer.Call c) {
        JsonObject b = c.body();
        JsonObject method = store.visibleGet("payment-method", Store.str(b, "paymentMethodId"), c.user);
        if (method == null) throw new StubServer.ApiError(404, 1002, "This payment is no longer available.");
        JsonObject card = store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(c.user))
                && r.has("isDefault") && r.get("isDefault").getAsBoolean());
        // a fixed amount is the method's; otherwise the amount (or quantity x price) the user chose
        int quantity = b.has("quantity") && !b.get("quantity").isJsonNull() ? b.get("quantity").getAsInt() : 0;
        BigDecimal amount = "fixed".equalsIgnoreCase(Store.str(method, "amountType"))
                ? new BigDecimal(Store.str(method, "destinationAmount"))
                : new BigDecimal(Store.str(b, "amount"));
        if (amount.signum() <= 0) throw new StubServer.ApiError(400, 1000, "Please enter an amount.");
        JsonObject q = new JsonObject();
        q.addProperty("paymentMethodId", Store.id(method));
        q.add("paymentMethod", store.view("payment-method", method, c.user));
        q.addProperty("amount", amount.toPlainString());
        q.addProperty("quantity", quantity);
        q.add("note", b.get("note"));
        q.addProperty("totalAmount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        q.addProperty("destinationAmount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        q.addProperty("paymentType", Store.str(method, "paymentType"));
        q.addProperty("merchantName", Store.str(method, "merchantName"));
        q.addProperty("sourceId", card == null ? null : Store.str(card, "token"));
        q.addProperty("sourceBrand", card == null ? null : Store.str(card, "cardType"));
        q.addProperty("last4", card == null ? null : Store.str(card, "last4"));
        for (String k : new String[]{"firstName", "lastName", "blockNumber", "unitId"}) q.addProperty(k, Store.str(c.user, k));
        q.addProperty("userAvatar", Store.str(c.user, "avatarUrl"));
        return q;
    }

    /** A charge's settlement: paid, with its receipt number and date. */
    private static JsonObject settle(Store store, JsonObject t) {
        JsonObject change = new JsonObject();
        change.addProperty("status", "succeeded");
        change.addProperty("transactionId", "ch_" + Store.id(t));
        change.addProperty("transactionDate", Store.now());
        return store.update("payment-transaction", Store.id(t), change);
    }

    private static JsonObject awaitingRedirect(Store store, String id) {
        JsonObject t = store.get("payment-transaction", id);
        if (t == null || !"requires_redirect".equals(Store.str(t, "status"))) throw new StubServer.ApiError(404, 1002, "Not found.");
        return t;
    }

    /**
     * What the gateway refuses: a number failing the Luhn check, an expiry before this month (a
     * two-digit year is this century's), a CVC not of 4 digits on American Express (numbers from
     * 3, as the brand below) or 3 on the others.
     */
    private static void checkCard(JsonObject card, String number) {
        boolean digits = number != null && number.matches("[0-9]{12,19}");
        int sum = 0;
        for (int i = 0; digits && i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d > 4 ? 2 * d - 9 : 2 * d;
        }
        if (!digits || sum % 10 != 0) throw new StubServer.ApiError(402, 1000, "Your card number is incorrect.");
        int month = card.get("exp_month").getAsInt(), year = card.get("exp_year").getAsInt();
        if (month < 1 || month > 12) throw new StubServer.ApiError(402, 1000, "Your card's expiration month is invalid.");
        if (YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now(ZoneOffset.UTC)))
            throw new StubServer.ApiError(402, 1000, "Your card has expired.");
        String cvc = Store.str(card, "cvc");
        if (cvc == null || !cvc.matches(number.startsWith("3") ? "[0-9]{4}" : "[0-9]{3}"))
            throw new StubServer.ApiError(402, 1000, "Your card's security code is invalid.");
    }

    private static JsonObject ownCard(Store store, StubServer.Call c) {
        String token = Store.str(c.body(), "token");
        JsonObject card = store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(c.user))
                && token != null && token.equals(Store.str(r, "token")));
        if (card == null) throw new StubServer.ApiError(404, 1002, "Card not found.");
        return card;
    }
}
