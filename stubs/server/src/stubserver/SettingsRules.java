// Stand-in for the app's REST server: the rules of the settings menu's account jobs (change
// password, change condo). Notification settings ("me/settings", one record per user), the terms
// and privacy texts ("variables/<keyword>") and the default avatars ("users/avatar") are the
// generic store; log-out, uploads and PUT me are in StubServer.
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;

final class SettingsRules {

    private SettingsRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Change password (Java "me/password", Kotlin "v1/me/password"). The app RSA-encrypts
        // both passwords with a key whose private half nobody has, so the old one can't be
        // checked: the change is accepted for the signed-in user, its new ciphertext kept on the
        // user (internal field), and a fresh token answers with the user, as the app stores it.
        server.route("PUT", "me/password", false, c -> {
            JsonObject b = c.body();
            String oldPassword = Store.str(b, "oldPassword"), newPassword = Store.str(b, "newPassword");
            if (oldPassword == null || oldPassword.isEmpty() || newPassword == null || newPassword.isEmpty())
                throw new StubServer.ApiError(400, 1105, "Please enter your old and new passwords.");
            if (!b.has("isEncrypted") || !b.get("isEncrypted").getAsBoolean())
                throw new StubServer.ApiError(400, 1105, "Wrong user name or password.");
            JsonObject change = new JsonObject();
            change.addProperty("_password", newPassword);
            change.addProperty("passwordChangedDate", Store.now());
            change.addProperty("isNeedChangePass", false);
            return token(server, store.update("users", Store.id(c.user), change));
        });

        // Change condo: the caller's unit link is dropped, so the user needs a condo again (and
        // picks one, then a unit, which waits for the condo's approval: POST userunit). A fresh
        // token answers with the user.
        server.route("DELETE", "userunit", false, c -> {
            JsonObject change = new JsonObject();
            for (String k : Arrays.asList("condoId", "unitId", "blockNumber", "floorNumber", "stackNumber", "tenancyExpiry"))
                change.add(k, JsonNull.INSTANCE);
            change.addProperty("userStatus", "NeedCondo");
            return token(server, store.update("users", Store.id(c.user), change));
        });
    }

    /** The TokenModel shape: {token, userId, user}. */
    private static JsonObject token(StubServer server, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", server.issueToken(Store.id(user)));
        o.addProperty("userId", Store.id(user));
        o.add("user", server.store().view("users", user, user));
        return o;
    }
}
