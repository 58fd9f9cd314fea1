// Stand-in for the app's REST server: the rules of facility bookings (what the app relies on
// beyond the generic store). Facilities are "facility" (their slots "facility/slot"), bookings are
// the caller's "booking" records.
// A facility's rules (seeded): minAdvanceDays/maxAdvanceDays (the bookable days, counted from today
// in the condo's time zone), quotaPerUser (active bookings a user may hold, type "total") and
// fee/deposit per slot; a slot's "durations" ({id, startTime, stopTime} in the condo's wall clock).
// A duration is free on a day when no active booking of its slot overlaps it. A booking's fee is
// charged to the caller's default card through the billing stand-in (see PaymentRules); a change
// of booking keeps what was paid (paidAmount + topupAmount) and charges a higher fee's difference
// as its top-up.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class BookingRules {

    private BookingRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("facility");
        store.declare("facility/slot");
        store.declare("booking");
        // Active bookings (activeBooking=1): not cancelled and not yet over; the history (0): the others.
        store.filter("booking", "activeBooking", (rec, value, caller) -> "1".equals(value) == active(rec));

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
        // History delete: a past or cancelled booking leaves the caller's history (hidden for them).
        server.route("DELETE", "booking/history/{id}", false, c -> {
            JsonObject booking = store.visibleGet("booking", c.var("id"), c.user);
            if (booking == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            if (active(booking)) throw new StubServer.ApiError(400, 1000, "An active booking can not be deleted.");
            store.flag("booking", Store.id(booking), "hidden", Store.id(c.user), true);
            return new JsonObject();
        });

        // The facilities with their slots and bookable window, a page at a time (offset/limit).
        server.route("GET", "facility", false, c -> {
            int offset = c.query.containsKey("offset") ? Integer.parseInt(c.query.get("offset")) : 0;
            int limit = c.query.containsKey("limit") ? Integer.parseInt(c.query.get("limit")) : Integer.MAX_VALUE;
            JsonArray out = new JsonArray();
            int seen = 0;
            for (JsonObject f : store.all("facility"))
                if (store.visible("facility", f, c.user) && seen++ >= offset && out.size() < limit)
                    out.add(facility(store, f, c.user));
            return out;
        });
        server.route("GET", "facility/{id}", false, c -> facility(store, facilityOf(store, c), c.user));

        // Each day from startDate to endDate (the condo's midnights): free when bookable and a
        // duration of a slot is free that day.
        server.route("GET", "facility/{id}/days-available-slot", false, c -> {
            JsonObject f = facility(store, facilityOf(store, c), c.user);
            long min = parse(Store.str(f, "minAdvanceDate")), max = parse(Store.str(f, "maxAdvanceDate"));
            JsonArray days = new JsonArray();
            for (long day = parse(c.query.get("startDate")); day <= parse(c.query.get("endDate")); day += DAY) {
                boolean free = false;
                if (day >= min && day <= max)
                    for (JsonObject slot : slotsOf(store, Store.id(f)))
                        for (JsonElement d : slot.getAsJsonArray("durations"))
                            free |= isFree(store, slot, d.getAsJsonObject(), day, c.query.get("bookingId"));
                JsonObject o = new JsonObject();
                o.addProperty("date", iso(day));
                o.addProperty("isAvailable", free);
                days.add(o);
            }
            return days;
        });
        // The slots of a day, each duration marked free or taken, and, for the booking being
        // changed (bookingId), the durations that it holds marked selected.
        server.route("GET", "facility/{id}/slots-available", false, c -> {
            JsonObject f = facilityOf(store, c);
            long day = parse(c.query.get("date"));
            JsonObject changed = c.query.get("bookingId") == null ? null
                    : store.visibleGet("booking", c.query.get("bookingId"), c.user);
            JsonArray out = new JsonArray();
            for (JsonObject slot : slotsOf(store, Store.id(f))) {
                JsonArray durations = new JsonArray();
                for (JsonElement e : slot.getAsJsonArray("durations")) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.addProperty("slotTimeId", Store.id(slot));
                    d.addProperty("isAvailable", isFree(store, slot, e.getAsJsonObject(), day, c.query.get("bookingId")));
                    d.addProperty("isSelected", changed != null && holds(changed, slot, span(e.getAsJsonObject(), day)));
                    durations.add(d);
                }
                JsonObject time = new JsonObject();
                time.add("durations", durations);
                JsonArray times = new JsonArray();
                times.add(time);
                JsonObject o = store.view("facility/slot", slot, c.user);
                o.remove("durations");
                o.add("slotTime", times);
                out.add(o);
            }
            return out;
        });
        // The caller's quota: active bookings of this facility against its quotaPerUser.
        server.route("GET", "facility/{id}/quotas", false, c -> {
            JsonObject f = facilityOf(store, c);
            JsonArray out = new JsonArray();
            out.add(quota(store, f, c.user, c.query.get("bookingId")));
            return out;
        });
        server.route("GET", "facility/{id}/quotas/exempt", false, c -> {
            JsonObject f = facilityOf(store, c);
            JsonObject o = new JsonObject();
            o.addProperty("isExempt", f.has("quotaExempt") && f.get("quotaExempt").getAsBoolean());
            return o;
        });
        // A slot's add-ons (its seeded "addons").
        server.route("GET", "facility/{id}/slots/{slotId}/addon", false, c -> {
            JsonObject slot = store.visibleGet("facility/slot", c.var("slotId"), c.user);
            if (slot == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return slot.has("addons") ? slot.get("addons") : new JsonArray();
        });
        // What a booking of the chosen durations on the day would be: refused when a duration is
        // taken or the quota is used up.
        server.route("POST", "booking/validate", false, c -> order(store, c.body(), c.user));
        // The booking: validated again, its fee charged to the default card through the billing
        // stand-in (declined unless set to pay), then kept as booked and paid.
        server.route("POST", "booking", false, c -> {
            JsonObject b = order(store, c.body(), c.user);
            JsonObject card = defaultCard(store, c.user);
            boolean free = new BigDecimal(Store.str(b, "totalAmount")).signum() == 0;
            if (!free) pay(store, card);
            b.remove("facility");
            b.remove("slot");
            b.addProperty("userId", Store.id(c.user));
            b.addProperty("condoId", Store.str(c.user, "condoId"));
            b.addProperty("bookingStatus", "booked");
            b.addProperty("paymentStatus", free ? "Free" : "Paid");
            b.addProperty("paidAmount", Store.str(b, "totalAmount"));
            b.addProperty("cardToken", card == null ? null : Store.str(card, "token"));
            b.addProperty("isAllowCancel", true);
            b.addProperty("isAllowUpdate", false);
            b.addProperty("bookByCM", false);
            b.add("note", c.body().get("note"));
            return booking(store, store.insert("booking", b), c.user);
        });
        // A change of booking (edit): validated again with its own times left free, then moved to
        // the new slot and day with the new amounts; a top-up is charged to the default card.
        server.route("PUT", "booking/{id}", false, c -> {
            JsonObject booking = store.visibleGet("booking", c.var("id"), c.user);
            if (booking == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            if (!booking.has("isAllowUpdate") || !booking.get("isAllowUpdate").getAsBoolean())
                throw new StubServer.ApiError(400, 1000, "This booking can no longer be changed.");
            JsonObject body = c.body().deepCopy();
            body.addProperty("id", Store.id(booking));
            JsonObject b = order(store, body, c.user);
            if (new BigDecimal(Store.str(b, "topupAmount")).signum() > 0) {
                JsonObject card = defaultCard(store, c.user);
                pay(store, card);
                b.addProperty("cardToken", Store.str(card, "token"));
            }
            b.remove("id");
            b.remove("facility");
            b.remove("slot");
            if (c.body().has("note")) b.add("note", c.body().get("note"));
            return booking(store, store.update("booking", Store.id(booking), b), c.user);
        });
        server.route("GET", "booking/{id}", false, c -> {
            JsonObject booking = store.visibleGet("booking", c.var("id"), c.user);
            if (booking == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return booking(store, booking, c.user);
        });
        // The card a booking was paid with.
        server.route("GET", "booking/{id}/card", false, c -> {
            JsonObject booking = store.visibleGet("booking", c.var("id"), c.user);
            if (booking == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            String token = Store.str(booking, "cardToken");
            JsonObject card = store.find("me/card", r -> token != null && token.equals(Store.str(r, "token")));
            return card == null ? new JsonObject() : store.view("me/card", card, c.user);
        });
    }

    private static final long DAY = 24L * 3600 * 1000;

    private static JsonObject facilityOf(Store store, StubServer.Call c) {
        JsonObject f = store.visibleGet("facility", c.var("id"), c.user);
        if (f == null) throw new StubServer.ApiError(404, 1002, "Not found.");
        return f;
    }

    private static java.util.List<JsonObject> slotsOf(Store store, String facilityId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject s : store.all("facility/slot")) if (Store.eq(s.get("facilityId"), facilityId)) out.add(s);
        java.util.Collections.reverse(out);
        return out;
    }

    /** A facility as sent: its slots, and its bookable window from today in the condo's zone. */
    private static JsonObject facility(Store store, JsonObject f, JsonObject caller) {
        JsonObject o = store.view("facility", f, caller);
        JsonArray slots = new JsonArray();
        for (JsonObject s : slotsOf(store, Store.id(f))) slots.add(store.view("facility/slot", s, caller));
        o.add("slots", slots);
        long today = today(zone(store, f));
        o.addProperty("minAdvanceDate", iso(today + DAY * intOf(f, "minAdvanceDays")));
        o.addProperty("maxAdvanceDate", iso(today + DAY * intOf(f, "maxAdvanceDays")));
        return o;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static TimeZone zone(Store store, JsonObject f) {
        JsonObject condo = store.get("condo", Store.str(f, "condoId"));
        String tz = condo == null ? null : Store.str(condo, "timezone");
        return TimeZone.getTimeZone(tz == null ? "UTC" : tz);
    }

    private static long today(TimeZone zone) {
        return dayOf(System.currentTimeMillis(), zone);
    }

    /** The start (midnight in the zone) of the day that holds the instant. */
    private static long dayOf(long millis, TimeZone zone) {
        Calendar cal = Calendar.getInstance(zone);
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The start and end of a duration ("HH:mm:ss" wall clock) on the day that starts at day. */
    private static long[] span(JsonObject duration, long day) {
        return new long[]{day + clock(Store.str(duration, "startTime")), day + clock(Store.str(duration, "stopTime"))};
    }

    private static long clock(String hms) {
        String[] p = hms.split(":");
        return ((Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60L) * 1000;
    }

    /** Whether no active booking of the slot (other than the one being changed) overlaps the duration. */
    private static boolean isFree(Store store, JsonObject slot, JsonObject duration, long day, String exceptBookingId) {
        long[] span = span(duration, day);
        return store.find("booking", b -> !Store.id(b).equals(exceptBookingId)
                && !"cancelled".equalsIgnoreCase(Store.str(b, "bookingStatus"))
                && holds(b, slot, span)) == null;
    }

    /** Whether the booking is of the slot and its times overlap the span. */
    private static boolean holds(JsonObject b, JsonObject slot, long[] span) {
        return Store.eq(b.get("slotId"), Store.id(slot))
                && parse(Store.str(b, "eventStartDate")) < span[1]
                && parse(Store.str(b, "eventEndDate")) > span[0];
    }

    /** An active booking: not cancelled and not yet over. */
    private static boolean active(JsonObject b) {
        return !"cancelled".equalsIgnoreCase(Store.str(b, "bookingStatus"))
                && String.valueOf(Store.str(b, "eventEndDate")).compareTo(Store.now()) > 0;
    }

    private static JsonObject defaultCard(Store store, JsonObject caller) {
        return store.find("me/card", r -> Store.eq(r.get("userId"), Store.id(caller))
                && r.has("isDefault") && r.get("isDefault").getAsBoolean());
    }

    /** A charge to the card through the billing stand-in: declined unless set to pay. */
    private static void pay(Store store, JsonObject card) {
        if (card == null) throw new StubServer.ApiError(400, 1000, "Please add a card to pay.");
        JsonObject billing = store.find("_billing", r -> true);
        if (billing == null || !billing.has("pay") || !billing.get("pay").getAsBoolean())
            throw new StubServer.ApiError(402, 1000, "Your card was declined.");
    }

    /**
     * The caller's quota ("total"): quotaPerUser less the caller's active bookings of the facility,
     * over the period from today to the day the last of them ends (whole again the day after).
     */
    private static JsonObject quota(Store store, JsonObject f, JsonObject caller, String exceptBookingId) {
        JsonObject q = new JsonObject();
        q.addProperty("type", "total");
        boolean noLimit = !f.has("quotaPerUser");
        q.addProperty("isNoLimit", noLimit);
        int max = intOf(f, "quotaPerUser"), used = 0;
        TimeZone zone = zone(store, f);
        long today = today(zone), last = today;
        for (JsonObject b : store.all("booking"))
            if (Store.eq(b.get("userId"), Store.id(caller)) && Store.eq(b.get("facilityId"), Store.id(f))
                    && !Store.id(b).equals(exceptBookingId) && active(b)) {
                used++;
                last = Math.max(last, dayOf(parse(Store.str(b, "eventEndDate")), zone));
            }
        q.addProperty("max", max);
        q.addProperty("remain", Math.max(0, max - used));
        q.addProperty("startTime", iso(today));
        q.addProperty("endTime", iso(last));
        return q;
    }

    /** A booking as the app reads it: with its facility and slot. */
    private static JsonObject booking(Store store, JsonObject b, JsonObject caller) {
        JsonObject o = store.view("booking", b, caller);
        JsonObject f = store.get("facility", Store.str(b, "facilityId"));
        if (f != null) o.add("facility", facility(store, f, caller));
        JsonObject slot = store.get("facility/slot", Store.str(b, "slotId"));
        if (slot != null) o.add("slot", store.view("facility/slot", slot, caller));
        return o;
    }

    /** The order for the body's durations on its day (validate and create share it). */
    private static JsonObject order(Store store, JsonObject body, JsonObject caller) {
        JsonArray ids = body.has("listDurationId") && body.get("listDurationId").isJsonArray()
                ? body.getAsJsonArray("listDurationId") : new JsonArray();
        if (ids.size() == 0) throw new StubServer.ApiError(400, 1000, "Please choose a time slot.");
        String bookingId = Store.str(body, "id");
        long day = parse(Store.str(body, "date"));
        JsonObject slot = null;
        long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
        for (JsonElement id : ids) {
            for (JsonObject s : store.all("facility/slot"))
                if (store.visible("facility/slot", s, caller))
                    for (JsonElement d : s.getAsJsonArray("durations"))
                        if (Store.eq(d.getAsJsonObject().get("id"), id.getAsString())) {
                            if (slot != null && !Store.id(slot).equals(Store.id(s)))
                                throw new StubServer.ApiError(400, 1000, "Please choose times of one slot.");
                            slot = s;
                            if (!isFree(store, s, d.getAsJsonObject(), day, bookingId))
                                throw new StubServer.ApiError(400, 1000, "This time slot is already booked.");
                            long[] span = span(d.getAsJsonObject(), day);
                            start = Math.min(start, span[0]);
                            end = Math.max(end, span[1]);
                        }
        }
        if (slot == null) throw new StubServer.ApiError(404, 1002, "This time slot is no longer available.");
        JsonObject f = store.get("facility", Store.str(slot, "facilityId"));
        JsonObject window = facility(store, f, caller);
        if (day < parse(Store.str(window, "minAdvanceDate")) || day > parse(Store.str(window, "maxAdvanceDate")))
            throw new StubServer.ApiError(400, 1000, "This day cannot be booked.");
        JsonObject quota = quota(store, f, caller, bookingId);
        if (!quota.get("isNoLimit").getAsBoolean() && quota.get("remain").getAsInt() <= 0)
            throw new StubServer.ApiError(400, 1000, "You have used up your booking quota for this facility.");
        BigDecimal fee = new BigDecimal(slot.has("fee") ? Store.str(slot, "fee") : "0");
        BigDecimal deposit = new BigDecimal(slot.has("deposit") ? Store.str(slot, "deposit") : "0");
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.US);
        hms.setTimeZone(zone(store, f));
        JsonObject o = new JsonObject();
        if (bookingId != null) o.addProperty("id", bookingId);
        o.addProperty("facilityId", Store.id(f));
        o.addProperty("slotId", Store.id(slot));
        o.add("listDurationId", ids);
        o.addProperty("date", iso(day));
        o.addProperty("bookingDate", iso(day));
        o.addProperty("startTime", hms.format(new Date(start)));
        o.addProperty("endTime", hms.format(new Date(end)));
        o.addProperty("eventStartDate", iso(start));
        o.addProperty("eventEndDate", iso(end));
        o.addProperty("amount", fee.setScale(2).toPlainString());
        o.addProperty("paymentAmount", fee.setScale(2).toPlainString());
        o.addProperty("depositAmount", deposit.setScale(2).toPlainString());
        o.addProperty("totalAmount", fee.setScale(2).toPlainString());
        // a change of booking: what was paid for it so far, and the top-up that a higher fee needs
        JsonObject was = bookingId == null ? null : store.visibleGet("booking", bookingId, caller);
        BigDecimal paid = was == null ? BigDecimal.ZERO : amount(was, "paidAmount").add(amount(was, "topupAmount"));
        o.addProperty("paidAmount", paid.setScale(2).toPlainString());
        o.addProperty("topupAmount", fee.subtract(paid).max(BigDecimal.ZERO).setScale(2).toPlainString());
        o.add("facility", window);
        o.add("slot", store.view("facility/slot", slot, caller));
        return o;
    }

    private static BigDecimal amount(JsonObject o, String key) {
        return new BigDecimal(o.has(key) && !o.get(key).isJsonNull() ? Store.str(o, key) : "0");
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static long parse(String iso) {
        if (iso == null) throw new StubServer.ApiError(400, 1000, "Please choose a date.");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso).getTime();
        } catch (ParseException e) {
            throw new StubServer.ApiError(400, 1000, "Please choose a date.");
        }
    }
}
