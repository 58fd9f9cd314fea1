/*
 * Covers the resident's own bookings on UnitBookingActivity: cancelling an active one, moving one
 * to another day and a dearer slot with a top-up payment, and deleting past ones from the history,
 * including paging after a delete. Tab 1 holds active bookings and tab 3 the history; page finds
 * the fragment behind a tab so its recycler view can be read. Each test changes the seeded
 * bookings through server.store() and reads the results back from there. Times sent to the server
 * are built by at, which turns an hour on a condo-local day into the UTC text the server keeps.
 */
package com.talvevan.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.adapter.NewListCourtAdapter;
import com.talvevan.view.bookfacility.BookingFacilityDetailActivity;
import com.talvevan.view.bookfacility.BookingPaymentSummaryActivity;
import com.talvevan.view.bookfacility.BookingReceiptAndBookingDetail;
import com.talvevan.view.bookfacility.TermsAndConditionsBookingActivity;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.unitbooking.UnitBookingActiveFragment;
import com.talvevan.view.unitbooking.UnitBookingActivity;
import com.talvevan.view.unitbooking.UnitBookingHistoryFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import stubserver.Store;

/** Facility bookings: manage my bookings. */
public class MyBookingsTest extends AppTestBase {

    @Test
    public void anActiveBookingIsCancelled() {
        signIn("user-owner");
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        TabLayout tabs = bookings.findViewById(com.pontiacland.R.id.tabs);
        // Tab 1 holds the active bookings; the short idle lets the tab's fragment attach before
        // page looks it up.
        openTab(tabs, 1);
        idle(100);
        RecyclerView active = page(bookings, UnitBookingActiveFragment.class).findViewById(R.id.recyclerView);
        waitUntil("my active booking", () -> active.getChildCount() == 1);
        View row = active.getChildAt(0);
        assertEquals("BBQ Pit 1", text(row, R.id.myBookingItem_tvTitle));
        assertEquals("Evening", text(row, R.id.myBookingItem_tvSlotName));
        assertEquals("Booked by Olivia Tan", text(row, R.id.myBookingItem_tvBookByName));
        assertEquals("Fee paid", text(row, R.id.myBookingItem_tvBookingStatus));

        // The cancel action asks first; the dialog is found by its tag and confirmed through its
        // OK view.
        click(row.findViewById(R.id.myBookingItem_tvActionDeleteCancel));
        CustomDialogFragment question = (CustomDialogFragment) bookings.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        click(question.getDialog().findViewById(R.id.tvOK));

        // Cancelling sets bookingStatus to "cancelled" on the seeded record rather than removing
        // it, and the list then drops the row.
        waitUntil("the booking cancelled", () ->
                "cancelled".equals(Store.str(server.store().get("booking", "bk-bbq"), "bookingStatus")));
        waitUntil("the row gone", () -> active.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aBookingIsMovedToAnotherDayAndSlotWithATopUp() throws Exception {
        JsonObject pay = new JsonObject();
        pay.addProperty("pay", true);
        // The _billing record lets the top-up be paid; the afternoon slot inserted next costs
        // 30.00 against the evening's 20.00 and runs 12:00 to 16:00 condo time.
        server.store().insert("_billing", pay);
        // the pit also has a dearer afternoon slot; the evening booking is two days ahead and may be changed
        server.store().insert("facility/slot", new JsonParser().parse("{\"id\": \"slot-bbq-afternoon\", "
                + "\"facilityId\": \"fac-bbq\", \"condoId\": \"condo1\", \"name\": \"Afternoon\", "
                + "\"slotTypeId\": \"normal_hours\", \"maxPerBooking\": 1, \"minPerBooking\": 1, \"fee\": \"30.00\", "
                + "\"deposit\": \"0\", \"durations\": [{\"id\": \"dur-bbq-afternoon\", \"startTime\": \"12:00:00\", "
                + "\"stopTime\": \"16:00:00\", \"slotTimeTypeId\": \"normal_hours\"}]}").getAsJsonObject());
        // Two days ahead in the condo's zone, so the booking is still in the future whatever the
        // machine's own zone is.
        LocalDate day = LocalDate.now(CONDO).plusDays(2);
        JsonObject booking = new JsonObject();
        // For a day D, at(D, 18) and at(D, 22) give D at 10:00 and 14:00 UTC, matching the evening
        // slot.
        booking.addProperty("eventStartDate", at(day, 18));
        booking.addProperty("eventEndDate", at(day, 22));
        booking.addProperty("isAllowUpdate", true);
        // Only these three fields are given; isAllowUpdate true marks the booking as one that may
        // be changed.
        server.store().update("booking", "bk-bbq", booking);
        signIn("user-owner");
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        TabLayout tabs = bookings.findViewById(com.pontiacland.R.id.tabs);
        openTab(tabs, 1);
        idle(100);
        RecyclerView active = page(bookings, UnitBookingActiveFragment.class).findViewById(R.id.recyclerView);
        waitUntil("my active booking", () -> active.getChildCount() == 1);
        // Edit asks for confirmation like cancel, then opens the booking screen on the booking's
        // own day.
        click(active.getChildAt(0).findViewById(R.id.myBookingItem_tvActionEdit));
        CustomDialogFragment question = (CustomDialogFragment) bookings.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        click(question.getDialog().findViewById(R.id.tvOK));

        // the booking's day opens with its evening slot chosen
        BookingFacilityDetailActivity detail = follow(nextStartedActivity());
        RecyclerView courts = detail.findViewById(R.id.rvListCourt);
        // Two courts: the seeded evening slot and the afternoon one inserted above.
        waitUntil("the slots", () -> courts.getAdapter() != null && courts.getAdapter().getItemCount() == 2);
        assertTrue(court(courts, "Evening").getSlotTime().get(0).getDurations().get(0).isSelected());
        assertTrue(detail.findViewById(com.pontiacland.R.id.rpNext).isEnabled());

        // the next day's afternoon instead
        tapText(detail.findViewById(R.id.rvListDaysTwoWeeks), String.valueOf(day.plusDays(1).getDayOfMonth()));
        // The day strip shows day-of-month numbers, so tapping that of day + 1 (for example "16"
        // when day is the 15th) switches days; the evening duration losing its selection shows the
        // new day's slots have replaced the old ones.
        waitUntil("the next day's slots", () -> courts.getAdapter().getItemCount() == 2
                && !court(courts, "Evening").getSlotTime().get(0).getDurations().get(0).isSelected());
        int afternoon = indexOf(courts, "Afternoon");
        // The afternoon row may lie below the visible part of the list; scrolling to it creates
        // its view holder so its slot can be tapped.
        courts.scrollToPosition(afternoon);
        waitUntil("the afternoon slot shown", () -> courts.findViewHolderForAdapterPosition(afternoon) != null
                && ((RecyclerView) courts.findViewHolderForAdapterPosition(afternoon).itemView.findViewById(R.id.rvListSlotTime)).getChildCount() == 1);
        RecyclerView times = courts.findViewHolderForAdapterPosition(afternoon).itemView.findViewById(R.id.rvListSlotTime);
        click(times.getChildAt(0).findViewById(R.id.slotTimeItem));
        waitUntil("next enabled", () -> detail.findViewById(com.pontiacland.R.id.rpNext).isEnabled());
        click(detail, com.pontiacland.R.id.rpNext);
        TermsAndConditionsBookingActivity terms = follow(nextStartedActivity());
        click(terms, com.pontiacland.R.id.rpNext);

        // what was paid stays paid; the dearer slot tops it up
        BookingPaymentSummaryActivity summary = follow(nextStartedActivity());
        waitUntil("the default card", () -> summary.findViewById(com.pontiacland.R.id.loadingBar).getVisibility() != View.VISIBLE);
        // The screen's whole text is the failure message, so a mismatch shows what was on screen;
        // 30.00 total less 20.00 already paid gives the 10.00 top-up.
        assertTrue(texts(summary.getWindow().getDecorView()), texts(summary.getWindow().getDecorView())
                .contains("Total\n$30.00\nPaid\n$20.00\nTop Up\n$10.00\n"));
        click(summary, R.id.btnProceed);

        Intent receipt = nextStartedActivity();
        assertEquals(BookingReceiptAndBookingDetail.class.getName(), receipt.getComponent().getClassName());
        // The same bk-bbq record is changed in place rather than a new booking being made.
        JsonObject moved = server.store().get("booking", "bk-bbq");
        assertEquals("slot-bbq-afternoon", Store.str(moved, "slotId"));
        // The new times are at(day + 1, 12) and at(day + 1, 16), that is 04:00 and 08:00 UTC on
        // that day.
        assertEquals(at(day.plusDays(1), 12), Store.str(moved, "eventStartDate"));
        assertEquals(at(day.plusDays(1), 16), Store.str(moved, "eventEndDate"));
        assertEquals("30.00", Store.str(moved, "totalAmount"));
        assertEquals("20.00", Store.str(moved, "paidAmount"));
        assertEquals("10.00", Store.str(moved, "topupAmount"));
    }

    @Test
    public void thePastBookingIsDeletedFromTheHistory() {
        signIn("user-owner");
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        TabLayout tabs = bookings.findViewById(com.pontiacland.R.id.tabs);
        // Tab 3 holds the booking history.
        openTab(tabs, 3);
        idle(100);
        RecyclerView history = page(bookings, UnitBookingHistoryFragment.class).findViewById(R.id.recyclerView);
        // Waiting for the first row and then idling lets any further rows arrive before the count
        // is checked.
        waitUntil("my booking history", () -> history.getChildCount() > 0);
        idle(200);
        // the past booking only, not the active one
        assertEquals(1, history.getAdapter().getItemCount());
        // History rows show the date as short day name, day, short month name and year.
        assertEquals("Sat, 10 May 2025", text(history.getChildAt(0), R.id.myBookingItem_tvBookingDate));

        click(history.getChildAt(0).findViewById(R.id.myBookingItem_tvActionDeleteCancel));
        CustomDialogFragment question = (CustomDialogFragment) bookings.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        click(question.getDialog().findViewById(R.id.tvOK));

        waitUntil("the row gone", () -> history.getAdapter().getItemCount() == 0);
        // Deleting from the history does not remove the record: the store flags bk-bbq-past as
        // hidden for user-owner.
        assertTrue(server.store().flagged("booking", "bk-bbq-past", "hidden", "user-owner"));
    }

    @Test
    public void scrollingOnAfterAPastBookingIsDeletedLoadsTheNextPage() {
        // 22 past bookings: a page of 20 and 2 more
        JsonObject past = server.store().get("booking", "bk-bbq-past");
        // The seeded past booking is copied without its id 21 times; with the seeded one that
        // makes 22 past bookings.
        past.remove("id");
        for (int day = 1; day <= 21; day++) {
            // Each copy gets a different createdDate day, with %02d padding it to two digits, so
            // day 5 becomes "05".
            past.addProperty("createdDate", String.format("2025-04-%02dT00:00:00.000Z", day));
            // updatedDate is dropped from each copy so that only createdDate differs between them.
            past.remove("updatedDate");
            server.store().insert("booking", past);
        }
        signIn("user-owner");
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        openTab(bookings.findViewById(com.pontiacland.R.id.tabs), 3);
        RecyclerView history = page(bookings, UnitBookingHistoryFragment.class).findViewById(R.id.recyclerView);
        // The history loads 20 bookings per page.
        waitUntil("the first page", () -> history.getAdapter().getItemCount() == 20);

        click(history.getChildAt(0).findViewById(R.id.myBookingItem_tvActionDeleteCancel));
        CustomDialogFragment question = (CustomDialogFragment) bookings.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        click(question.getDialog().findViewById(R.id.tvOK));
        // 20 rows less the deleted one.
        waitUntil("the row gone", () -> history.getAdapter().getItemCount() == 19);

        scrollToEnd(history);
        // The next page brings in the rest: 22 bookings less the one hidden is 21.
        waitUntil("the next page", () -> history.getAdapter().getItemCount() == 21);
    }

    /**
     * Singapore keeps UTC+8 all year, so condo-local hours map to UTC by subtracting eight.
     */
    private static final ZoneId CONDO = ZoneId.of("Asia/Singapore");

    /** The server's form of the hour on the condo's day. */
    private static String at(LocalDate day, int hour) {
        // For example, hour 18 gives 10:00 UTC of the same day while hour 6 gives 22:00 UTC of the
        // day before; the Z is literal text written after the time is moved to UTC.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .format(day.atTime(hour, 0).atZone(CONDO).withZoneSameInstant(ZoneOffset.UTC));
    }

    private static int indexOf(RecyclerView courts, String name) {
        // Scans adapter items rather than child views, so rows scrolled out of sight still count;
        // a missing name fails the test with that name.
        for (int i = 0; i < courts.getAdapter().getItemCount(); i++)
            if (name.equals(((NewListCourtAdapter) courts.getAdapter()).getItem(i).getName())) return i;
        throw new AssertionError("no slot " + name);
    }

    private static BookingSlotModel court(RecyclerView courts, String name) {
        // Returns the court row's model, through which its slot times and durations are checked.
        return ((NewListCourtAdapter) courts.getAdapter()).getItem(indexOf(courts, name));
    }

    private static View page(UnitBookingActivity activity, Class<? extends Fragment> cls) {
        // The first fragment of the given class wins and its root view is returned; a missing one
        // fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View row, int id) {
        // The row's TextView with that id, read as a plain string.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a tab of the bookings screen. */
    private static void openTab(TabLayout tabs, int index) {
        // Tabs here use custom views; the click goes to the custom view's parent, the tab's own
        // view. A tab without a custom view throws here.
        click((View) tabs.getTabAt(index).getCustomView().getParent());
    }

}
