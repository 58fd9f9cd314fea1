/*
 * Runs the facility booking flow end to end against the test server, driving real screens through
 * the AppTestBase helpers and then reading the stored booking back. openFacility and
 * chooseTheEveningSlot bring each test to the same point: the BBQ pit's booking screen with its
 * single evening slot picked and Next enabled. From there the tests check payment with the stored
 * card, refusal when an extra booking uses up the quota, and that tapping the Next label itself
 * moves on.
 */
package com.talvevan.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.entities.models.DurationBookingModel;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.adapter.NewListCourtAdapter;
import com.talvevan.view.bookfacility.BookingFacilityDetailActivity;
import com.talvevan.view.bookfacility.BookingFacilityOverQouta;
import com.talvevan.view.bookfacility.BookingPaymentSummaryActivity;
import com.talvevan.view.bookfacility.BookingReceiptAndBookingDetail;
import com.talvevan.view.bookfacility.TermsAndConditionsBookingActivity;
import com.talvevan.view.unitbooking.UnitBookingActivity;
import com.talvevan.view.unitbooking.UnitBookingFacilityFragment;

import org.junit.Test;

import stubserver.Store;

/** Facility bookings: book a facility slot and pay. */
public class BookFacilityTest extends AppTestBase {

    @Test
    public void aFreeSlotIsBookedAndPaidWithTheDefaultCard() throws Exception {
        JsonObject pay = new JsonObject();
        pay.addProperty("pay", true);
        // A _billing record with pay set to true is stored before sign-in; the "Paid" status
        // asserted below depends on this setup.
        server.store().insert("_billing", pay);
        signIn("user-owner");
        Intent detail = openFacility();
        // The detail intent is kept so that the same screen can be opened again after booking.
        BookingFacilityDetailActivity screen = follow(detail);
        chooseTheEveningSlot(screen);
        click(screen, com.pontiacland.R.id.rpNext);

        TermsAndConditionsBookingActivity terms = follow(nextStartedActivity());
        click(terms, com.pontiacland.R.id.rpNext);
        BookingPaymentSummaryActivity summary = follow(nextStartedActivity());
        // Proceed is tapped only after the summary's loading bar hides, which marks the default
        // card as loaded.
        waitUntil("the default card", () -> summary.findViewById(com.pontiacland.R.id.loadingBar).getVisibility() != View.VISIBLE);
        click(summary, R.id.btnProceed);

        Intent receipt = nextStartedActivity();
        assertEquals(BookingReceiptAndBookingDetail.class.getName(), receipt.getComponent().getClassName());
        // Seeded bookings have ids starting with "bk-", so the first record without that prefix is
        // the one this test created.
        JsonObject booked = server.store().find("booking", b -> !Store.id(b).startsWith("bk-")); // not a seeded one
        assertEquals("slot-bbq-evening", Store.str(booked, "slotId"));
        assertEquals("[\"dur-bbq-evening\"]", booked.get("listDurationId").toString());
        // The evening duration starts at 18:00 in the condo's zone, UTC+8, which is 10:00 in UTC.
        assertTrue(Store.str(booked, "eventStartDate").endsWith("T10:00:00.000Z")); // 6 pm at the condo
        assertEquals("user-owner", Store.str(booked, "userId"));
        assertEquals("Paid", Store.str(booked, "paymentStatus"));
        assertEquals("20.00", Store.str(booked, "totalAmount"));
        assertEquals("card_visa_4242", Store.str(booked, "cardToken"));

        // the same day's slot is now taken
        BookingFacilityDetailActivity again = follow(detail);
        // Reopening the kept intent fetches the slots again, now with the new booking on the
        // server.
        RecyclerView courts = again.findViewById(R.id.rvListCourt);
        waitUntil("the slots", () -> courts.getAdapter() != null && courts.getAdapter().getItemCount() == 1);
        // Court 0, its first slot time and that slot's first duration are the evening duration
        // just booked.
        DurationBookingModel evening = ((NewListCourtAdapter) courts.getAdapter()).getItem(0).getSlotTime().get(0).getDurations().get(0);
        assertFalse(evening.isAvailable);
    }

    @Test
    public void aUsedUpQuotaIsRefused() throws Exception {
        // A copy of the seeded BBQ booking without its id is inserted as a second booking on a
        // far-future day, 10:00 to 14:00 UTC, which is 18:00 to 22:00 at the condo.
        JsonObject other = server.store().get("booking", "bk-bbq");
        other.remove("id");
        other.addProperty("eventStartDate", "2099-06-07T10:00:00.000Z");
        other.addProperty("eventEndDate", "2099-06-07T14:00:00.000Z");
        server.store().insert("booking", other);
        signIn("user-owner");
        BookingFacilityDetailActivity screen = follow(openFacility());
        chooseTheEveningSlot(screen);
        click(screen, com.pontiacland.R.id.rpNext);

        Intent next = nextStartedActivity();
        // With that extra booking, Next leads to the over-quota screen instead of the terms.
        assertEquals(BookingFacilityOverQouta.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theNextLabelGoesOnToTheTerms() throws Exception {
        signIn("user-owner");
        BookingFacilityDetailActivity screen = follow(openFacility());
        chooseTheEveningSlot(screen);
        // tapText hits the view showing the text "Next" inside the button, not the button view
        // itself.
        tapText(screen.findViewById(com.pontiacland.R.id.rpNext), "Next");

        Intent next = nextStartedActivity();
        assertEquals(TermsAndConditionsBookingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The facility tab lists the BBQ pit; tapping it opens its booking screen. */
    private Intent openFacility() {
        // The facility fragment is looked up among the activity's fragments; its recycler view
        // holds the facility rows.
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        RecyclerView facilities = null;
        for (android.support.v4.app.Fragment f : bookings.getSupportFragmentManager().getFragments())
            if (f instanceof UnitBookingFacilityFragment) facilities = f.getView().findViewById(R.id.recyclerView);
        RecyclerView list = facilities;
        // Waiting for one child, pausing, and then checking the adapter count makes a second
        // facility that arrives late still fail the test.
        waitUntil("the facilities", () -> list.getChildCount() == 1);
        idle(200);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the only row must start the facility's booking screen; its intent is returned
        // for the caller to follow.
        click(list.getChildAt(0));
        Intent next = nextStartedActivity();
        assertEquals(BookingFacilityDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The first bookable day is chosen; its evening slot is picked. */
    private static void chooseTheEveningSlot(BookingFacilityDetailActivity screen) {
        RecyclerView courts = screen.findViewById(R.id.rvListCourt);
        // Both the court list and its inner slot list must have laid out exactly one row before
        // that row can be tapped.
        waitUntil("the slots", () -> courts.getChildCount() == 1
                && ((RecyclerView) courts.getChildAt(0).findViewById(R.id.rvListSlotTime)).getChildCount() == 1);
        RecyclerView times = courts.getChildAt(0).findViewById(R.id.rvListSlotTime);
        click(times.getChildAt(0).findViewById(R.id.slotTimeItem));
        // Next turns enabled once a duration is selected, which shows that the tap took effect.
        waitUntil("next enabled", () -> screen.findViewById(com.pontiacland.R.id.rpNext).isEnabled());
    }
}
