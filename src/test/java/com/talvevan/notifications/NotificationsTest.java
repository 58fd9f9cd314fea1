/*
 * Covers the notification centre reached from home's bell, and push notifications opened through
 * the splash or PushNavigationActivity. Some tests set Firebase "new" flags to true before the
 * screens open. They then read the flags back with firebaseValue, which registers a one-shot
 * listener and waits for its answer. Tab lists are found with tab, which waits until the
 * fragment's view exists, and rows are read with text. Read marks are checked in the server store
 * per item and user. Push intents carry their fields in a HashMap extra named data, built by push.
 */
package com.talvevan.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.PushNavigationActivity;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.talvevan.view.notificationcenter.NotificationCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The notification centre (home's bell) and opening a push notification. */
public class NotificationsTest extends AppTestBase {

    @Test
    public void theBellOpensTheCentreWithMyCondoNotificationsByDayAndClearsTheNewMark() throws Exception {
        // The flag is set to true before sign-in and launch, so reading false at the end shows the
        // centre cleared it.
        FirebaseDatabase.getInstance().getReference("notification/user-owner/isMyCondoNew").setValue(true);
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        click(home, R.id.homePage_ivNotification);
        Intent next = nextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), next.getComponent().getClassName());
        NotificationCenterActivity centre = follow(next);

        RecyclerView list = myCondo(centre);
        // three notifications of Olivia's (not Tom's, not her chatterbox one) under three day headers
        waitUntil("the my condo notifications", () -> list.getAdapter().getItemCount() == 6);
        assertEquals("NEW ANNOUNCEMENT", text(list, 1, R.id.tvTitle));
        assertEquals("Water supply interruption on 12 May", text(list, 1, R.id.tvContent));
        // The day header holds weekday, day and month in lower case; the year is in its own view.
        assertEquals("wednesday 07 may", text(list, 2, R.id.tvTimeSection));
        assertEquals("2025", text(list, 2, R.id.tvTimeSectionYear));
        assertEquals("Residents' barbecue night", text(list, 3, R.id.tvContent));
        assertEquals(false, firebaseValue("notification/user-owner/isMyCondoNew"));
    }

    @Test
    public void theChatterboxTabSaysWhoDidWhatAndClearsItsNewMark() {
        FirebaseDatabase.getInstance().getReference("notification/user-owner/isChatterboxNew").setValue(true);
        NotificationCenterActivity centre = centre();
        ((android.support.design.widget.TabLayout) centre.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = tab(centre, com.talvevan.view.notificationcenter.NotificationChatterBoxFragment.class);
        waitUntil("the chatterbox notifications", () -> list.getAdapter().getItemCount() == 2);
        // The tab's text is built from who acted, the action and the post text, joined into one
        // sentence.
        assertEquals("Tom also commented on a post you commented on See you all there!", text(list, 1, R.id.tvContent));
        assertEquals(false, firebaseValue("notification/user-owner/isChatterboxNew"));
    }

    @Test
    public void tappingANotificationMarksItReadAndOpensItsAnnouncement() {
        NotificationCenterActivity centre = centre();
        RecyclerView list = myCondo(centre);
        waitUntil("the my condo notifications", () -> list.getAdapter().getItemCount() == 6);
        // The flag is checked as false first, so the later wait shows the tap set it, not the
        // seeded data.
        assertFalse(server.store().flagged("push", "push-water", "read", "user-owner"));

        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStartedActivity();
        assertEquals(DetailAnnouncementActivity.class.getName(), next.getComponent().getClassName());
        // The itemId extra carries the announcement's id, not the push id.
        assertEquals("ann-water", next.getStringExtra("itemId"));
        waitUntil("the read mark on the server", () -> server.store().flagged("push", "push-water", "read", "user-owner"));
    }

    @Test
    public void markAllReadAsksFirstAndMarksOnlyThatTabsGroup() {
        NotificationCenterActivity centre = centre();
        RecyclerView list = myCondo(centre);
        waitUntil("the my condo notifications", () -> list.getAdapter().getItemCount() == 6);

        // Mark-all first asks for confirmation, and only OK sends the request.
        click(centre.findViewById(R.id.llReadAll));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("Mark all notifications in this tab as read?",
                ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        click(ask.findViewById(R.id.tvOK));

        waitUntil("the group read on the server", () -> server.store().flagged("push", "push-water", "read", "user-owner")
                && server.store().flagged("push", "push-bbq", "read", "user-owner"));
        // Pins the scope of mark-all: a push from the other tab's group and another user's push
        // stay unread.
        assertFalse(server.store().flagged("push", "push-chat-tom", "read", "user-owner"));
        assertFalse(server.store().flagged("push", "push-tom-water", "read", "user-tenant"));
    }

    @Test
    public void aPushOpensItsScreenOverHomeAndMarksItRead() throws Exception {
        FirebaseDatabase.getInstance().getReference("notification/user-owner/isMyCondoNew").setValue(true);
        signIn("user-owner");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The data extra carries the push fields. With this payload the splash must hand off to
        // PushNavigationActivity, which opens the event, the notice board and home.
        start.putExtra("data", push("3", "event-bbq", "push-bbq", "user-owner"));
        launch(SplashActivity.class, start);
        Intent next = nextStartedActivity();
        assertEquals(PushNavigationActivity.class.getName(), next.getComponent().getClassName());

        follow(next);
        // the stack from the top: the event, the notice board, home
        Intent detail = nextStartedActivity();
        assertEquals(DetailWhatOnActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("event-bbq", detail.getStringExtra("itemId"));
        assertEquals(NoticeBoardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(HomeV3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
        waitUntil("the read mark on the server", () -> server.store().flagged("push", "push-bbq", "read", "user-owner"));
        // Opening the push also clears the My Condo "new" flag set at the start.
        assertEquals(false, firebaseValue("notification/user-owner/isMyCondoNew"));
    }

    @Test
    public void aPushForAnotherUserOpensOnlyTheStart() throws Exception {
        signIn("user-owner");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushNavigationActivity.class);
        // pushId is null and is kept as a null map value. The push names a different user from the
        // one signed in, so only the splash is started.
        start.putExtra("data", push("4", "ann-water", null, "user-tenant"));
        launch(PushNavigationActivity.class, start);
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private NotificationCenterActivity centre() {
        signIn("user-owner");
        return launch(NotificationCenterActivity.class);
    }

    /**
     * A HashMap is Serializable, so it can travel as the data extra. Null values stay as entries.
     */
    private static HashMap<String, String> push(String type, String itemId, String pushId, String userId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("itemId", itemId);
        data.put("pushId", pushId);
        data.put("userId", userId);
        return data;
    }

    private static RecyclerView myCondo(NotificationCenterActivity centre) {
        return tab(centre, com.talvevan.view.notificationcenter.NotificationMyCondoFragment.class);
    }

    private static RecyclerView tab(NotificationCenterActivity centre, Class<?> fragment) {
        // The lambda stores its result in a one-element array. The loop keeps the last matching
        // fragment whose view exists, and the wait covers tabs whose view is created after launch.
        RecyclerView[] found = new RecyclerView[1];
        waitUntil(fragment.getSimpleName(), () -> {
            for (android.support.v4.app.Fragment f : centre.getSupportFragmentManager().getFragments())
                if (fragment.isInstance(f) && f.getView() != null)
                    found[0] = f.getView().findViewById(R.id.rvListNotification);
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(RecyclerView list, int position, int id) {
        // A row that is not laid out has no holder, so the assert names the position instead of
        // failing with a NullPointerException.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        View v = row.itemView.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Object firebaseValue(String path) {
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        // The single-value listener fires once. value carries the result out of the anonymous
        // class, and read tells an answered null apart from no answer yet.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(path, () -> read[0]);
        // Returned as the snapshot's own type, so a stored boolean comes back as a Boolean that
        // assertEquals(false, ...) can match.
        return value[0];
    }
}
