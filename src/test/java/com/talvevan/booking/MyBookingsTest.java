package com.talvevan.booking;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.unitbooking.UnitBookingActiveFragment;
import com.talvevan.view.unitbooking.UnitBookingActivity;

import org.junit.Test;

import stubserver.Store;

/** Facility bookings (jobs §5): manage my bookings. */
public class MyBookingsTest extends AppTestBase {

    @Test
    public void anActiveBookingIsCancelled() {
        signIn("user-owner");
        UnitBookingActivity bookings = launch(UnitBookingActivity.class);
        TabLayout tabs = bookings.findViewById(com.pontiacland.R.id.tabs);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        idle(100);
        RecyclerView active = page(bookings, UnitBookingActiveFragment.class).findViewById(R.id.recyclerView);
        waitUntil("my active booking", () -> active.getChildCount() == 1);
        View row = active.getChildAt(0);
        assertEquals("BBQ Pit 1", text(row, R.id.myBookingItem_tvTitle));
        assertEquals("Evening", text(row, R.id.myBookingItem_tvSlotName));
        assertEquals("Booked by Olivia Tan", text(row, R.id.myBookingItem_tvBookByName));
        assertEquals("Fee paid", text(row, R.id.myBookingItem_tvBookingStatus));

        click(row.findViewById(R.id.myBookingItem_tvActionDeleteCancel));
        CustomDialogFragment question = (CustomDialogFragment) bookings.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        question.getDialog().findViewById(R.id.tvOK).performClick();

        waitUntil("the booking cancelled", () ->
                "cancelled".equals(Store.str(server.store().get("booking", "bk-bbq"), "bookingStatus")));
        waitUntil("the row gone", () -> active.getAdapter().getItemCount() == 0);
    }

    private static View page(UnitBookingActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
