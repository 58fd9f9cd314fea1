// Stand-in for the app's REST server: the rules of an imported account's first update (the
// management imported it, so it has a unit but no e-mail, mobile number or password of the
// resident's own yet: "isImported" and "isNeedChangePass"). Its sign-in answers 1120
// (StubServer's auth). Before it holds a token, the app sends the new details with the old
// e-mail (FirstUpdateProfilePostModel): they wait in "_import-updates" while a code goes by SMS
// to the new number; the code sent back with the old e-mail applies them, clears the imported
// mark and signs the user in. "Resend" on the OTP screen (users/send-pin, by phone) reaches
// resend() through OtpRules.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class ImportUserRules {

    private static final int TRIES = 3;
    private static final int CODE_SECONDS = 300;

    private ImportUserRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("_import-updates");

        server.route("POST", "me/send-pin-verify-import-user", true, c -> {
            JsonObject b = c.body();
            JsonObject user = importedUser(store, Store.str(b, "oldEmail"));
            // the sign-in stand-in can't read the encrypted password; it must be there
            if (blank(Store.str(b, "oldPassword")) || !Boolean.TRUE.equals(bool(b, "isEncrypted")))
                throw new StubServer.ApiError(400, 1105, "Wrong user name or password.");
            String email = trim(Store.str(b, "newEmail")), area = trim(Store.str(b, "areaCode")), phone = digits(Store.str(b, "phoneNumber"));
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.ApiError(400, 1006, "Please enter a valid email address.");
            if (blank(Store.str(b, "newPassword"))) throw new StubServer.ApiError(400, 1007, "Please enter a new password.");
            if (phone.isEmpty()) throw new StubServer.ApiError(400, 1013, "Please enter a valid phone number.");
            String me = Store.id(user);
            if (store.find("users", u -> !me.equals(Store.id(u)) && email.equalsIgnoreCase(Store.str(u, "email"))) != null)
                throw new StubServer.ApiError(400, 1008, "This email is already registered.");
            if (store.find("users", u -> !me.equals(Store.id(u)) && phone.equals(digits(Store.str(u, "phoneNumber")))) != null)
                throw new StubServer.ApiError(400, 1013, "This phone number is already registered.");
            JsonObject old = store.find("_import-updates", p -> me.equals(Store.str(p, "userId")));
            if (old != null) store.remove("_import-updates", Store.id(old));
            JsonObject update = new JsonObject();
            update.addProperty("userId", me);
            update.addProperty("email", email);
            update.addProperty("areaCode", area);
            update.addProperty("phoneNumber", phone);
            update.addProperty("password", Store.str(b, "newPassword"));
            update.addProperty("leftCount", TRIES);
            sendCode(server, store.insert("_import-updates", update));
            JsonObject o = new JsonObject();
            o.addProperty("leftCount", TRIES);
            o.addProperty("expiryTime", CODE_SECONDS);
            return o;
        });

        server.route("POST", "me/verify-pin-change-info-import-user", true, c -> {
            JsonObject user = importedUser(store, Store.str(c.body(), "oldEmail"));
            JsonObject update = store.find("_import-updates", p -> Store.id(user).equals(Store.str(p, "userId")));
            if (update == null) throw new StubServer.ApiError(400, 1104, "Please ask for a code first.");
            if (!Store.str(update, "pin").equals(trim(Store.str(c.body(), "pin"))))
                throw new StubServer.ApiError(400, 1114, "The PIN is not correct.");
            if (System.currentTimeMillis() > update.get("expiresAt").getAsLong())
                throw new StubServer.ApiError(400, 1115, "The code has expired. Please ask for a new one.");
            store.remove("_import-updates", Store.id(update));
            JsonObject change = new JsonObject();
            change.addProperty("email", Store.str(update, "email"));
            change.addProperty("areaCode", Store.str(update, "areaCode"));
            change.addProperty("phoneNumber", Store.str(update, "phoneNumber"));
            change.addProperty("_password", Store.str(update, "password"));
            change.addProperty("isImported", false);
            change.addProperty("isNeedChangePass", false);
            JsonObject updated = store.update("users", Store.id(user), change);
            JsonObject o = new JsonObject();
            o.addProperty("token", server.issueToken(Store.id(updated)));
            o.addProperty("userId", Store.id(updated));
            o.add("user", store.view("users", updated, updated));
            return o;
        });
    }

    /** A new code for the update waiting on this number ({leftCount}), or null when none waits. */
    static JsonObject resend(StubServer server, String areaCode, String phone) {
        JsonObject update = server.store().find("_import-updates", p -> phone.equals(Store.str(p, "phoneNumber"))
                && (areaCode.isEmpty() || areaCode.equals(Store.str(p, "areaCode"))));
        if (update == null) return null;
        int left = update.get("leftCount").getAsInt();
        if (left <= 0) throw new StubServer.ApiError(400, 1116, "No more codes can be sent to this number.");
        JsonObject change = new JsonObject();
        change.addProperty("leftCount", left - 1);
        sendCode(server, server.store().update("_import-updates", Store.id(update), change));
        JsonObject o = new JsonObject();
        o.addProperty("leftCount", left - 1);
        return o;
    }

    private static JsonObject importedUser(Store store, String oldEmail) {
        String email = trim(oldEmail);
        JsonObject user = email.isEmpty() ? null : store.find("users", u -> email.equalsIgnoreCase(Store.str(u, "email")));
        if (user == null) throw new StubServer.ApiError(400, 1104, "Account not found.");
        if (!Boolean.TRUE.equals(bool(user, "isImported")) || !Boolean.TRUE.equals(bool(user, "isNeedChangePass")))
            throw new StubServer.ApiError(400, 1002, "This account has no details to update.");
        return user;
    }

    /** A new 4-digit code for a waiting update, good for CODE_SECONDS, sent by SMS to its number. */
    private static void sendCode(StubServer server, JsonObject update) {
        String pin = String.format("%04d", new SecureRandom().nextInt(10000));
        JsonObject change = new JsonObject();
        change.addProperty("pin", pin);
        change.addProperty("expiresAt", System.currentTimeMillis() + CODE_SECONDS * 1000L);
        server.store().update("_import-updates", Store.id(update), change);
        server.send("sms", Store.str(update, "areaCode") + Store.str(update, "phoneNumber"), null,
                pin + " is your code to confirm your new mobile number.");
    }

    private static Boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsBoolean() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
