/*
 * Exercises the property screens (news, loan and recent sales) under Robolectric, with Firebase
 * and the local stub server's Store behind them. Tests sign in, then either reach PropertyActivity
 * from home or launch it directly, switch tabs through its TabLayout, and wait for fragment views
 * before reading their lists or web views. Each assertion pairs what the screen shows with what
 * the Store recorded: click logs, likes, quote requests and consultation requests. The helpers
 * look views up afresh on every call, because rows are rebound whenever data reloads.
 */
package com.talvevan.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.properties.PropertyActivity;
import com.talvevan.view.properties.PropertyNewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Property news, from home's Property tile. */
public class PropertyTest extends AppTestBase {

    @Test
    public void thePropertyTileOpensTheNewsAndANewsItemShowsItsStory() throws Exception {
        Map<String, Object> switches = new HashMap<>();
        switches.put("property", true);
        // Writes the "property" switch for condo1 in Firebase before sign-in; the test then
        // expects home to offer the Property tile.
        FirebaseDatabase.getInstance().getReference("switches/condo1").setValue(switches);
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        RecyclerView tiles = home.findViewById(R.id.homePage_rvCategory);
        String property = home.getString(R.string.home_menu_property);
        // The tile is matched by the app's own string resource rather than by literal text.
        waitUntil("the Property tile", () -> texts(tiles).contains(property));
        tapText(tiles, property);
        Intent next = nextStartedActivity();
        assertEquals(PropertyActivity.class.getName(), next.getComponent().getClassName());

        RecyclerView news = newsTab(follow(next));
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 2);
        // Each news row's joined texts must contain the title, with a by-line where the item has
        // one.
        assertTrue(texts(row(news, 0)).contains("Home loan rates ease in May\nby Jane Goh, Property Weekly\n"));
        assertTrue(texts(row(news, 1)).contains("New launches near Harbour View\n"));

        click(row(news, 0));
        Intent detail = nextStartedActivity();
        assertEquals(PropertyNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        PropertyNewsDetailActivity story = follow(detail);
        ShadowWebView web = shadowOf((WebView) story.findViewById(R.id.propertyNews_webView));
        // The story reaches the web view through loadDataWithBaseURL, which the shadow records;
        // its data is then searched for the story's text.
        waitUntil("the story", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Banks cut their two-year fixed rates by 0.1 points."));

        // the story's action button opens its link, and the server logs the click
        click(story, R.id.propertyNews_actionButton);
        // The action button must start an activity carrying the story's link in the "url" extra.
        assertEquals("https://rates.example/home-loans", nextStartedActivity().getStringExtra("url"));
        // The Store must record the mail-info flag from user-owner on news-rates, and the news
        // record itself must gain no buttonNumber.
        waitUntil("the button's click logged", () -> server.store().flagged("news", "news-rates", "mail-info", "user-owner"));
        assertFalse(server.store().get("news", "news-rates").has("buttonNumber"));
    }

    @Test
    public void aLikedNewsItemIsStoredAndTheFavouriteFilterShowsOnlyLikedNews() throws Exception {
        signIn("user-owner");
        PropertyActivity property = launch(PropertyActivity.class);
        RecyclerView news = newsTab(property);
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 2);

        // The star's constant state is captured before the tap. A different drawable gives a
        // different constant state, so the identity comparison below shows that the icon changed.
        Drawable.ConstantState off = star(row(news, 1)).getConstantState();
        click(row(news, 1).findViewById(R.id.newsItem_iv_favorite));
        waitUntil("the like on the server", () -> server.store().flagged("news", "news-launch", "like", "user-owner"));
        waitUntil("the star looks liked", () -> star(row(news, 1)).getConstantState() != off);

        ImageView filter = property.findViewById(R.id.property_iv_favorite);
        // getCurrent gives the drawable actually drawn when the image is a state or level
        // container, so the later assertNotSame compares what is shown.
        Drawable filterOff = filter.getDrawable().getCurrent();
        click(filter);
        waitUntil("only the liked news", () -> news.getAdapter().getItemCount() == 1
                && texts(row(news, 0)).contains("New launches near Harbour View"));
        assertNotSame("the filter looks on", filterOff, filter.getDrawable().getCurrent());
    }

    /**
     * The loan web view is read without selecting a tab. Confirming the question must end in a
     * thank-you and exactly one stored quote request for user-owner.
     */
    @Test
    public void theLoanTabShowsTheCondosLoanPageAndAQuoteRequestIsStored() {
        signIn("user-owner");
        PropertyActivity property = launch(PropertyActivity.class);
        ShadowWebView loan = shadowOf((WebView) property.findViewById(R.id.propertyLoan_webView));
        waitUntil("the loan page", () -> loan.getLastLoadDataWithBaseURL() != null);
        assertTrue(loan.getLastLoadDataWithBaseURL().data.contains("2.45% fixed for two years"));

        click(property, R.id.propertyLoan_tv_requestQuote);
        waitUntil("the question", () -> latestDialogText().startsWith("submit request?"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertDialogTwoButton_rightButton));
        waitUntil("the thanks", () -> latestDialogText().startsWith("thank you!"));
        assertEquals(1, server.store().all("housingloan/request-quote").size());
        assertEquals("user-owner", server.store().all("housingloan/request-quote").get(0).get("userId").getAsString());
    }

    @Test
    public void leavingBeforeTheQuoteRequestIsAnsweredClosesTheScreenQuietly() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        boolean[] answered = new boolean[1];
        // The handler blocks on the latch for up to 10 s, so the quote request stays unanswered
        // while the screen is closed and destroyed.
        server.route("POST", "housingloan/request-quote", false, c -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            answered[0] = true;
            return null;
        });
        signIn("user-owner");
        // An ActivityController is used instead of launch so the test itself can drive pause, stop
        // and destroy.
        ActivityController<PropertyActivity> screen = Robolectric.buildActivity(PropertyActivity.class).setup();
        PropertyActivity property = screen.get();
        ShadowWebView loan = shadowOf((WebView) property.findViewById(R.id.propertyLoan_webView));
        waitUntil("the loan page", () -> loan.getLastLoadDataWithBaseURL() != null);
        click(property, R.id.propertyLoan_tv_requestQuote);
        waitUntil("the question", () -> latestDialogText().startsWith("submit request?"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertDialogTwoButton_rightButton));
        idle(500);

        click(property, R.id.property_fl_back);
        assertTrue(property.isFinishing());
        screen.pause().stop().destroy();
        // The answer is released only after destroy, so it arrives at an activity that is already
        // finished.
        release.countDown();
        waitUntil("the answer", () -> answered[0]);
        // The test waits a further second after the handler returns, so the app's handling of the
        // response runs against the destroyed screen within the test.
        long handled = System.currentTimeMillis() + 1000;
        waitUntil("the answer handled", () -> System.currentTimeMillis() > handled);
    }

    @Test
    public void theSalesTabListsTheCondosRecentSalesAndAConsultationRequestReachesItsConsultant() {
        // Sets hasNewsConsultant on condo1 before sign-in; the consultation part of this test
        // relies on it.
        server.store().update("condo", "condo1", new JsonParser().parse("{\"hasNewsConsultant\": true}").getAsJsonObject());
        signIn("user-owner");
        PropertyActivity property = launch(PropertyActivity.class);
        ((TabLayout) property.findViewById(R.id.property_tabView)).getTabAt(2).select();
        // A one-element array lets the waiting lambda pass out the list it finds.
        RecyclerView[] sales = new RecyclerView[1];
        waitUntil("the sales tab", () -> {
            for (android.support.v4.app.Fragment f : property.getSupportFragmentManager().getFragments())
                if (f instanceof com.talvevan.view.properties.LatestTransactionSaleFragment && f.getView() != null)
                    sales[0] = f.getView().findViewById(R.id.recyclerView);
            return sales[0] != null;
        });
        waitUntil("the sales", () -> sales[0].getAdapter() != null && sales[0].getAdapter().getItemCount() == 1);
        assertTrue(texts(row(sales[0], 0)).contains("Block 12 #08-03\n"));
        assertTrue(texts(row(sales[0], 0)), texts(row(sales[0], 0)).contains("$1.45 M"));

        // The Enquire button is found from the list's grandparent, the sales page's layout.
        click(((View) sales[0].getParent().getParent()).findViewById(R.id.btn_enquireNow));
        waitUntil("the question", () -> latestDialogText().startsWith("Talk to a property consultant\n"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonRight));
        waitUntil("the consultant's reply", () -> latestDialogText().contains("Harbour Realty will call you within one working day."));
        JsonObject request = server.store().all("news-consultant/request-consultation").get(0);
        assertEquals("user-owner", request.get("userId").getAsString());
        // The stored request must carry the user and the "Sale" type.
        assertEquals("Sale", request.get("type").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView newsTab(PropertyActivity property) {
        ((TabLayout) property.findViewById(R.id.property_tabView)).getTabAt(1).select();
        // Gives the tab change time to run before the fragments are searched.
        idle(500);
        RecyclerView[] found = new RecyclerView[1];
        // Polls until PropertyNewsFragment is attached and has a view, since selecting the tab
        // does not create it at once.
        waitUntil("the news tab", () -> {
            for (android.support.v4.app.Fragment f : property.getSupportFragmentManager().getFragments())
                if (f instanceof com.talvevan.view.properties.PropertyNewsFragment && f.getView() != null)
                    found[0] = f.getView().findViewById(R.id.propertyNews_recyclerView);
            return found[0] != null;
        });
        return found[0];
    }

    /** What a news row's like star shows now. */
    private static Drawable star(View row) {
        // getCurrent returns the image actually drawn when the drawable is a state or level
        // container.
        return ((ImageView) row.findViewById(R.id.newsItem_iv_favorite)).getDrawable().getCurrent();
    }

    /** The row at a position of the list, scrolled to. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first so the position is bound; findViewHolderForAdapterPosition returns null
        // for an unbound position, and that fails the test.
        list.scrollToPosition(position);
        idle(10);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

}
