// Stand-in for the app's REST server: the OTP rules of the V3 registration (OtpV3Activity). The V3
// OTP screen asks for a new code by phone ({areaCode, phoneNumber}, no e-mail), while the Pontiac
// PIN screen asks by e-mail: POST users/send-pin finds the waiting registration ("_registrations",
// kept by the register rules in StubServer) either way, counts the tries down and sends the new
// code through the outbox: by SMS to the phone, or by e-mail as before when the e-mail was sent.
// By phone it also finds an imported user's waiting update (ImportUserRules).
package stubserver;

import com.google.gson.JsonObject;

final class OtpRules {

    private OtpRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("POST", "users/send-pin", true, c -> {
            JsonObject b = c.body();
            String email = trim(Store.str(b, "email"));
            String area = trim(Store.str(b, "areaCode")), phone = digits(Store.str(b, "phoneNumber"));
            JsonObject reg;
            if (!email.isEmpty()) {
                reg = store.find("_registrations", r -> email.equalsIgnoreCase(Store.str(r, "email")));
            } else if (!phone.isEmpty()) {
                reg = store.find("_registrations", r -> phone.equals(digits(Store.str(r, "phoneNumber")))
                        && (area.isEmpty() || area.equals(trim(Store.str(r, "areaCode")))));
                // or an imported user's update that waits for its code
                JsonObject update = reg == null ? ImportUserRules.resend(server, area, phone) : null;
                if (update != null) return update;
            } else {
                reg = null;
            }
            if (reg == null) throw new StubServer.ApiError(400, 1104, "Please register this email first.");
            int left = reg.get("leftCount").getAsInt();
            if (left <= 0) throw new StubServer.ApiError(400, 1116, "No more PINs can be sent to this email.");
            String pin = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
            JsonObject change = new JsonObject();
            change.addProperty("leftCount", left - 1);
            change.addProperty("pin", pin);
            change.addProperty("pinExpiry", Store.now());
            JsonObject updated = store.update("_registrations", Store.id(reg), change);
            if (!email.isEmpty()) {
                server.send("email", Store.str(updated, "email"), "Your verification PIN",
                        "Your PIN to finish registering is " + pin + ".");
            } else {
                server.send("sms", trim(Store.str(updated, "areaCode")) + digits(Store.str(updated, "phoneNumber")), null,
                        pin + " is your code to finish registering.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("leftCount", left - 1);
            o.addProperty("expiryTime", Store.str(updated, "pinExpiry"));
            return o;
        });
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
