/*
 * Checks the notice board's announcements, events and documents tabs for the signed-in owner, and
 * the detail screens that list rows open. Most tests store the starting tab index in AppConfig
 * before launching the board. The tab's RecyclerView is found through the fragment manager with
 * list, and tests wait for rows before reading them with row and text. Read marks are checked in
 * the server store, keyed by kind, item, flag and user. Unread state on screen is read from the
 * row's background drawable. signInOwner runs before each test, so every screen loads as
 * user-owner.
 */
package com.talvevan.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.WebViewActivity;
import com.talvevan.view.documents.FolderDocumentActivity;
import com.talvevan.view.documents.FoldersDocumentFragment;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.talvevan.view.noticeboard.announcement.AnnouncementFragment;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.talvevan.view.noticeboard.event.EventsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** The notice board: announcements, condo events and documents of the user's condo. */
public class NoticeBoardTest extends AppTestBase {

    @Before
    public void signInOwner() {
        signIn("user-owner");
    }

    @Test
    public void announcementsListInOrderAndOpeningOneMarksItRead() throws Exception {
        // Index 0 is stored before launch so the board opens on announcements.
        AppConfig.getInstance().setNoticeBoardSelectedTab(0);
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        RecyclerView list = list(board, AnnouncementFragment.class, R.id.rvList);
        // getChildCount counts rows that are laid out, so the wait needs exactly three rows. A
        // fourth row from another condo would leave the wait unmet.
        waitUntil("the announcements", () -> list.getChildCount() == 3);

        // the condo's three, in the server's order; the other condo's one is not listed
        assertEquals("Water supply interruption on 12 May", text(list, 0, com.pontiacland.R.id.tvTitle));
        assertEquals("Pool closed for maintenance", text(list, 1, com.pontiacland.R.id.tvTitle));
        assertEquals("Fire drill on Saturday", text(list, 2, com.pontiacland.R.id.tvTitle));
        // The first row carries the sticky mark and is the only row asserted unread; the second
        // row is already read.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvSticky).getVisibility());
        assertTrue(unread(list, 0));
        assertTrue(!unread(list, 1));

        click(row(list, 0));
        Intent next = nextStartedActivity();
        assertEquals(DetailAnnouncementActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = follow(next);
        TextView title = detail.findViewById(com.pontiacland.R.id.tvTitle);
        // The detail title differs from the list title, so this wait shows the detail loaded its
        // own data and did not copy the row's text.
        waitUntil("the detail", () -> "Water supply interruption, Block 12".contentEquals(title.getText()));
        assertTrue(((TextView) detail.findViewById(R.id.tvDesc)).getText().toString().startsWith("Water will be off"));
        waitUntil("the read mark on the server",
                () -> server.store().flagged("announcement", "ann-water", "read", "user-owner"));

        // After the server has the read mark, idle(100) gives the list time to rebind, so row 0
        // should switch to the read background without relaunching the board.
        idle(100);
        assertTrue("read on return", !unread(list, 0));
    }

    @Test
    public void anEventsDetailShowsItsDateAndText() throws Exception {
        // Index 1 is stored so the board opens on the events tab.
        AppConfig.getInstance().setNoticeBoardSelectedTab(1);
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        RecyclerView list = list(board, EventsFragment.class, R.id.rvList);
        waitUntil("the events", () -> list.getChildCount() == 2);

        assertEquals("Residents' barbecue night", text(list, 0, com.pontiacland.R.id.tvTitle));
        // The date cell holds three lines separated by newlines: weekday, full date and time
        // range.
        assertEquals("Saturday\n24 May 2025\n6:00 pm to 9:00 pm", text(list, 0, R.id.tvDate));
        assertEquals("Pool deck, level 3", text(list, 0, R.id.tvLocation));

        click(row(list, 0));
        Intent next = nextStartedActivity();
        assertEquals(DetailWhatOnActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = follow(next);
        TextView title = detail.findViewById(com.pontiacland.R.id.tvTitle);
        waitUntil("the detail", () -> "Residents' barbecue night at the pool deck".contentEquals(title.getText()));
        assertTrue(((TextView) detail.findViewById(R.id.tvDesc)).getText().toString().startsWith("Food and drinks"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flSliderPhoto).getVisibility());
        waitUntil("the read mark on the server",
                () -> server.store().flagged("whaton", "event-bbq", "read", "user-owner"));
        // the 240 x 320 poster keeps its shape across the screen's width
        Bitmap[] poster = new Bitmap[1];
        // The lambda can only capture effectively final locals, so the bitmap is passed out
        // through a one-element array. pictureIn returns the first ImageView bitmap in the
        // slider's subtree, or null while none is loaded.
        waitUntil("the poster", () -> (poster[0] = pictureIn(detail.findViewById(R.id.flSliderPhoto))) != null);
        // Integer arithmetic. Example: a bitmap 1080 wide must be 1080 * 320 / 240 = 1440 high.
        assertEquals(poster[0].getWidth() * 320 / 240, poster[0].getHeight());
    }

    @Test
    public void theEventsTabOpenedWhileItsFirstPageLoadsListsEachEventOnce() {
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        // the events page, beside the first, starts its load; the user opens its tab at once
        click((View) board.findViewById(R.id.llTab2).getParent());
        RecyclerView list = list(board, EventsFragment.class, R.id.rvList);
        // First waits for any item, then a further 1.5 s of wall time so both loads have answered.
        // If both answers were added to the list, the count would go above 2.
        waitUntil("the events", () -> list.getAdapter().getItemCount() > 0);
        long bothAnswered = System.currentTimeMillis() + 1500;
        waitUntil("both loads answered", () -> System.currentTimeMillis() > bothAnswered);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFolderListsItsDocumentsAndOneOpensInTheWebView() throws Exception {
        // Index 2 is stored so the board opens on the documents tab.
        AppConfig.getInstance().setNoticeBoardSelectedTab(2);
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        RecyclerView folders = list(board, FoldersDocumentFragment.class, R.id.tabDocument_recyclerView);
        waitUntil("the folders", () -> folders.getChildCount() == 2);
        assertEquals("House rules", text(folders, 0, R.id.itemAdapter_title));

        click(row(folders, 0));
        Intent next = nextStartedActivity();
        assertEquals(FolderDocumentActivity.class.getName(), next.getComponent().getClassName());
        Activity folder = follow(next);
        assertEquals("House rules", ((TextView) folder.findViewById(R.id.folderDocument_tv_folderName)).getText().toString());
        RecyclerView documents = folder.findViewById(R.id.folderDocument_recyclerView);
        waitUntil("the documents", () -> documents.getChildCount() == 2);
        assertEquals("House rules 2025", text(documents, 0, R.id.adapterFolderDocument_title));

        click(row(documents, 0));
        next = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity web = follow(next);
        WebView view = web.findViewById(R.id.webview);
        // Only the end of the loaded URL is checked: a url= parameter holding the URI-encoded
        // document address. Whatever comes before url= is not pinned by the test.
        assertTrue(Shadows.shadowOf(view).getLastLoadedUrl()
                .endsWith("url=" + Uri.encode("https://docs.harbourview.example/house-rules-2025.pdf")));
        assertEquals("Documents", ((TextView) web.findViewById(com.pontiacland.R.id.tvScreenTitle)).getText().toString());
    }

    @Test
    public void homesDocumentsOpensTheBoardOnItsDocumentsTab() {
        AppConfig.getInstance().setNoticeBoardSelectedTab(2);
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        android.support.v4.view.ViewPager pager = board.findViewById(com.pontiacland.R.id.pagerFragment);
        // The stored index 2 puts the pager on the documents page.
        assertEquals(2, pager.getCurrentItem());

        // Pressing back must reset the stored tab index to 0.
        board.onBackPressed();
        assertEquals(0, AppConfig.getInstance().getNoticeBoardSelectedTab());
    }

    // ---------------------------------------------------------------- screen helpers

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab, int id) {
        // Returns the RecyclerView of the first attached fragment of the given class. It fails
        // with an AssertionError when no such fragment is attached or when its view lacks the id.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(id);
                assertNotNull(list);
                return list;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on the screen");
    }

    private static Bitmap pictureIn(View view) {
        // Depth-first search that checks the view itself before its children, in child order. Only
        // a BitmapDrawable counts, so a placeholder of another drawable type is treated as no
        // picture.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap found = pictureIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows on screen can be read. The assert turns that case into a failure that names the
        // position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** An unread announcement has the blue background, a read one the white. */
    private static boolean unread(RecyclerView list, int position) {
        View root = row(list, position).findViewById(R.id.rootLayout);
        // Loads the blue resource fresh on each call, only to get its constant state for
        // comparison.
        android.graphics.drawable.Drawable blue = root.getContext().getResources()
                .getDrawable(R.drawable.background_conner_blue_def4f5_radius_10dp);
        // Drawables loaded from the same resource share one ConstantState, so identical states
        // mean the row uses the blue resource. Any other background counts as read.
        return root.getBackground().getConstantState() == blue.getConstantState();
    }
}
