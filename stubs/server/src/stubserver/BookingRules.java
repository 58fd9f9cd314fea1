// Stand-in for the app's REST server: the rules of facility bookings (what the app relies on
// beyond the generic store). Facilities are "facility" (their slots "facility/slot"), bookings are
// the caller's "booking" records.
package stubserver;

import com.google.gson.JsonObject;

final class BookingRules {

    private BookingRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("facility");
        store.declare("facility/slot");
        store.declare("booking");
        // Active bookings: not cancelled and not yet over.
        store.filter("booking", "activeBooking", (rec, value, caller) -> !"1".equals(value)
                || (!"cancelled".equalsIgnoreCase(Store.str(rec, "bookingStatus"))
                && String.valueOf(Store.str(rec, "eventEndDate")).compareTo(Store.now()) > 0));

        // Cancel: the booking stays, cancelled by the caller, when the booking allows it.
        server.route("DELETE", "booking/{id}", false, c -> {
            JsonObject booking = store.visibleGet("booking", c.var("id"), c.user);
            if (booking == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            if (!booking.has("isAllowCancel") || !booking.get("isAllowCancel").getAsBoolean())
                throw new StubServer.ApiError(400, 1000, "This booking can no longer be cancelled.");
            JsonObject change = new JsonObject();
            change.addProperty("bookingStatus", "cancelled");
            change.addProperty("isAllowCancel", false);
            change.addProperty("isAllowUpdate", false);
            change.addProperty("cancelByUserId", Store.id(c.user));
            return store.view("booking", store.update("booking", Store.id(booking), change), c.user);
        });
    }
}
