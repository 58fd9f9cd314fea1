package com.talvevan.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.vmsvisitor.SendInviteActivity;
import com.talvevan.view.vmsvisitor.VMSVisitorActivity;
import com.talvevan.view.vmsvisitor.VisitorInvitesFragment;
import com.talvevan.view.vmsvisitor.VisitorsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Visitors (VMS), from home's bottom bar: the unit's visitors and its invites. */
public class VisitorsTest extends AppTestBase {

    @Test
    public void theVisitorTabShowsTheUnitsCurrentVisitors() throws Exception {
        // The flag goes into the store before signing in and launching, so any condo data the app
        // fetches afterwards already carries it.
        vmsOn();
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        // Child 1 of the bottom bar is the visitor tab. Both bottom-bar tests depend on this
        // index.
        click(((ViewGroup) home.findViewById(R.id.homepage_bottomBar)).getChildAt(1));
        // The tab's start is only recorded by Robolectric, so the test waits for the Intent and
        // then builds that screen itself with follow().
        Intent next = nextStartedActivity();
        assertEquals(VMSVisitorActivity.class.getName(), next.getComponent().getClassName());

        VMSVisitorActivity visitors = follow(next);
        RecyclerView list = list(visitors, VisitorsFragment.class);
        // The wait is for exactly one row, because the seed also holds visitors that must not be
        // listed. If extra rows appear, this wait times out after 15 s instead of passing.
        waitUntil("the visitors", () -> list.getChildCount() == 1);
        // the current visitor of Olivia's unit: not the one who left, not Tom's guest
        String row = texts(list.getChildAt(0));
        // texts() appends every visible TextView in view-tree order, each followed by a line
        // break. The expected string therefore fixes both the values and their order in the row.
        assertTrue(row, row.contains("Delivery\nParcel\nQuickShip Couriers\nSam Tan SGX1234A\n"));
    }

    @Test
    public void theHistoryTabShowsVisitorsWhoHaveLeft() {
        vmsOn();
        signIn("user-owner");
        VMSVisitorActivity visitors = launch(VMSVisitorActivity.class);
        click(visitors, R.id.visitor_tabHistory);
        // The history list sits in a child fragment of the screen's fragments, which is why list()
        // searches nested fragment managers.
        RecyclerView past = list(visitors, com.talvevan.view.vmsvisitor.histories.VisitorHistoryFragment.class);
        waitUntil("the past visitors", () -> past.getChildCount() == 1);
        String row = texts(past.getChildAt(0));
        // The space before the line break is part of the expected text. The current visitor's line
        // holds a name and a plate, while this one has nothing after the name.
        assertTrue(row, row.contains("Contractor\nPlumbing\nRaj Kumar \n"));
        // Only the label is checked, so the assertion does not depend on how the exit time is
        // formatted.
        assertTrue(row, row.contains("out: "));
    }

    @Test
    public void withoutVisitorManagementTheVisitorTabOnlyExplains() {
        // vmsOn is skipped, so the condo keeps its seeded setting, which this test expects to
        // leave visitor management off.
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        click(((ViewGroup) home.findViewById(R.id.homepage_bottomBar)).getChildAt(1));
        // A fixed wait is used here because the test must also show that nothing starts. 500 ms of
        // looper time lets any posted start run before the null check.
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInviteIsListedAndDeletingItHidesItOnTheServer() {
        vmsOn();
        signIn("user-owner");
        VMSVisitorActivity visitors = launch(VMSVisitorActivity.class);
        click(visitors, R.id.visitor_tabInvited);
        // The send-invite button is checked on the Invited tab, where it must be visible.
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.visitor_sendInvite).getVisibility());
        RecyclerView invites = list(visitors, VisitorInvitesFragment.class);
        waitUntil("the invites", () -> invites.getChildCount() == 1);
        assertTrue(texts(invites.getChildAt(0)).contains("Family dinner\nGrace Ong\n"));

        // the row's actions show when it is swiped open
        ((com.daimajia.swipe.SwipeLayout) invites.getChildAt(0).findViewById(R.id.visitorInviteItem_swipeLayout)).open(false);
        // click() refuses a view that is not shown or has zero size, so the opened row gets a
        // short idle to lay out before its delete button is tapped.
        idle(10);
        click(invites.getChildAt(0).findViewById(R.id.visitorInviteItem_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        click(ask.findViewById(R.id.tvOK));
        // Deleting does not remove the record; the server flags it hidden for this user. The call
        // is asynchronous, so the test polls the store.
        waitUntil("the invite hidden", () -> server.store().flagged("vms-visitor-preregister/talvevan-app", "vp-dinner", "hidden", "user-owner"));
        // The row only disappears after the server call, so this wait comes second.
        waitUntil("the row removed", () -> invites.getChildCount() == 0);
    }

    @Test
    public void anInviteSentForADateAndTimeIsStoredPerGuestAndEachGuestGetsAnSms() throws Exception {
        vmsOn();
        signIn("user-owner");
        VMSVisitorActivity visitors = launch(VMSVisitorActivity.class);
        click(visitors, R.id.visitor_tabInvited);
        click(visitors, R.id.visitor_sendInvite);
        Intent next = nextStartedActivity();
        assertEquals(SendInviteActivity.class.getName(), next.getComponent().getClassName());
        SendInviteActivity form = follow(next);
        RecyclerView rows = form.findViewById(R.id.sendInvite_content);
        // The fields looked up by id below live in these rows, so all four must be bound first.
        waitUntil("the form", () -> rows.getChildCount() == 4);

        type(form, R.id.sendInvite_title, "Mahjong night");
        click(form, R.id.sendInvite_pickDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May and the picked date is 17 May 2025.
        date.updateDate(2025, 4, 17);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(10);
        click(form, R.id.sendInvite_pickTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given in 24-hour form: 19 is 7 pm.
        time.updateTime(19, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(10);
        // The date, time and title alone leave Send disabled. It turns on only once a guest's name
        // and mobile are typed.
        assertFalse("no guest yet", form.findViewById(R.id.sendInvite_send).isEnabled());
        type(form, R.id.viewSendInvite_inputName, "Henry Wong");
        type(form, R.id.viewSendInvite_inputMobile, "+6598765432");
        assertTrue(form.findViewById(R.id.sendInvite_send).isEnabled());

        click(form, R.id.sendInvite_send);
        // This is the confirmation dialog's send button. The form finishes once the request
        // succeeds, and that is what the next wait polls for in real time.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogSendInvite_send));
        waitUntil("the form closed", form::isFinishing);

        // One record is stored per guest, so the invite is found by this guest's name.
        JsonObject invite = server.store().find("vms-visitor-preregister/talvevan-app",
                r -> "Henry Wong".equals(r.get("name").getAsString()));
        assertEquals("Mahjong night", invite.get("invitationTitle").getAsString());
        assertEquals("+6598765432", invite.get("phone").getAsString());
        assertEquals("user-owner", invite.get("userId").getAsString());
        // the picked day at 7:30 pm, sent in UTC
        assertTrue(invite.get("eta").getAsString(), invite.get("eta").getAsString().matches("2025-05-1[67]T\\d\\d:30:.*"));
        // The SMS outbox must hold a message to the guest's number that carries the invite title.
        assertTrue(server.outbox().stream().anyMatch(m -> m.to.equals("+6598765432") && m.text.contains("Mahjong night")));
    }

    // ---------------------------------------------------------------- helpers

    /** The condo's management has switched visitor management on. */
    private void vmsOn() {
        JsonObject change = new JsonParser().parse("{\"vmsSetting\": {\"hasVms\": true}}").getAsJsonObject();
        server.store().update("condo", "condo1", change);
    }

    /**
     * Tab fragments are added after the screen starts, so the search repeats on each wait pass and
     * times out under the tab's class name.
     */
    private static RecyclerView list(VMSVisitorActivity activity, Class<? extends Fragment> tab) {
        RecyclerView[] found = new RecyclerView[1];
        // The array carries the found list out of the lambda, which cannot assign a local
        // variable.
        waitUntil(tab.getSimpleName(), () -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), tab)) != null);
        return found[0];
    }

    /** The tab's list, in the screen's fragments or in theirs (the history tabs). */
    private static RecyclerView find(java.util.List<Fragment> fragments, Class<? extends Fragment> tab) {
        for (Fragment f : fragments) {
            // A fragment without a view is skipped entirely: its child fragments are not searched
            // either.
            if (f.getView() == null) continue;
            // Every tab's list has the id visitorInvite_recyclerView. A matching fragment ends the
            // search at its level even when the id is absent. The result is then null, and list()
            // polls again.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.visitorInvite_recyclerView);
            RecyclerView inner = find(f.getChildFragmentManager().getFragments(), tab);
            if (inner != null) return inner;
        }
        return null;
    }

}
