/*
 * Robolectric tests of the home dashboard and the screens it opens, against the stub server and
 * Firebase. Most tests go through home(), which writes the condo's four feature switches to
 * Firebase, signs in the owner and waits for the feed's first items. Tests then tap banners,
 * tiles, feed rows and bottom-bar slots and check the intents started, taking them from
 * nextStartedActivity in the order it returns them. Firebase values are read with a single-value
 * listener plus waitUntil, and server side effects through server.store(). The last test starts
 * from a payment push on the splash screen and walks through the payment screens to the legacy
 * home.
 */
package com.talvevan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.utilitiy.TalveVanPreference;
import com.talvevan.view.activity.NewWebViewActivity;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.garagesale.PostNewItemGarageSaleActivity;
import com.talvevan.view.homepage.HomeActivity;
import com.talvevan.view.homepage.plusbutton.PlusButtonFragment;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.homepage.v3.callbutton.CallButtonManagementFragment;
import com.talvevan.view.homepage.v3.condoinfo.CondoInfoActivity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.talvevan.view.onlineform.HomeOnlineFormActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentBillActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentSummaryActivity;
import com.talvevan.view.payment.condo.payment.PaymentTransactionDetailsActivity;
import com.talvevan.view.social.SocialActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The home dashboard, condo information, call buttons and quick actions. */
public class HomeTest extends AppTestBase {

    /** Olivia (condo1) signed in, with the condo's switches set, on the home screen. */
    private HomeV3Activity home(String... switchesOn) {
        // Each of the four switches is written explicitly as true or false, so any switch not
        // named is off instead of keeping an earlier value.
        Map<String, Object> switches = new HashMap<>();
        for (String s : Arrays.asList("chatterBox", "findABuddy", "garageSale", "property")) {
            switches.put(s, Arrays.asList(switchesOn).contains(s));
        }
        // Written before sign-in and launch, so the first render already sees the switches.
        FirebaseDatabase.getInstance().getReference("switches/condo1").setValue(switches);
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        // Waits for at least one feed item, so callers can read the feed immediately.
        waitUntil("the feed", () -> feed(home).getAdapter().getItemCount() > 0);
        return home;
    }

    private static RecyclerView feed(HomeV3Activity home) {
        return home.findViewById(R.id.homePage_data);
    }

    /**
     * Reads the label from the app's resources, so tile checks follow the app's own strings.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Only children currently laid out in the grid are read, so tiles outside the view are not
     * counted.
     */
    private static List<String> tiles(HomeV3Activity home) {
        RecyclerView grid = home.findViewById(R.id.homePage_rvCategory);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.adapterCategory_title)).getText().toString());
        }
        return titles;
    }

    private static Object firebaseValue(String path) {
        // Single-element arrays let the anonymous listener write back; the read flag separates
        // "not read yet" from a stored null.
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            // A cancelled read leaves the flag false, so the wait does not end on it.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(path, () -> read[0]);
        return value[0];
    }

    /**
     * Waits until a fragment of the type has a view; when several match, the last one in the
     * manager's list wins.
     */
    private static <T extends Fragment> T shownFragment(HomeV3Activity home, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void homeShowsTheCondosBannersTilesAndFeedAndSignsInToFirebase() {
        // The token is stored before home starts, so the uploaded registrarId can be compared with
        // a known value.
        TalveVanPreference.updateSharedPreferrence(RuntimeEnvironment.getApplication(), "GCM_ID", "fcm-token-olivia");
        HomeV3Activity home = home("chatterBox", "garageSale");
        ViewPager banners = home.findViewById(R.id.homePage_vpBannerTop);
        waitUntil("the banners", () -> texts(banners).contains("Water supply interruption on 12 May"));

        // With chatterBox and garageSale on, the grid includes Neighbours; with only property on
        // it does not.
        assertEquals(Arrays.asList(string(R.string.home_menu_book_a_facility), string(R.string.home_menu_notice_board),
                string(R.string.home_menu_online_forms), string(R.string.home_menu_payment), "Documents",
                "Neighbours", "Contacts"), tiles(home));
        String feed = texts(feed(home));
        for (String shown : Arrays.asList("Notice board", "Water supply interruption on 12 May",
                "Who is coming to the barbecue on Saturday?", "Two-seater sofa")) {
            assertTrue(shown + " in\n" + feed, feed.contains(shown));
        }
        // The feed holds only condo1's content, so another condo's notice must be absent.
        assertFalse("another condo's notice", feed.contains("Lift upgrade at Garden Park"));
        // The picture is found through the parent of the view showing the sofa's title.
        ImageView sofa = ((View) withText(feed(home), "Two-seater sofa").getParent()).findViewById(R.id.garageSaleV3Item_image);
        waitUntil("the sofa's picture from the seed", () -> sofa.getDrawable() != null);
        assertEquals("Harbour View Residences", ((TextView) home.findViewById(R.id.homePage_condoName)).getText().toString());

        waitUntil("Firebase sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertEquals("user-owner", FirebaseAuth.getInstance().getCurrentUser().getUid());
        // After sign-in the app marks the user online in Firebase and uploads the FCM token to the
        // server.
        assertEquals("online", firebaseValue("users/user-owner/online"));
        waitUntil("the FCM token upload", () -> "fcm-token-olivia".equals(
                Store.str(server.store().get("users", "user-owner"), "registrarId")));
    }

    @Test
    public void theFeedLoadsItsNextPageWhenScrolledToTheEnd() {
        // Adds 30 condo1 groups, each holding one notice and placed at positions 11 to 40.
        for (int i = 1; i <= 30; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("id", "ann-water");
            notice.addProperty("type", 1);
            notice.addProperty("title", "Older notice " + i);
            JsonArray notices = new JsonArray();
            notices.add(notice);
            JsonObject group = new JsonObject();
            group.addProperty("condoId", "condo1");
            group.addProperty("name", "Archive " + i);
            group.addProperty("type", 1);
            group.addProperty("isEnable", true);
            group.addProperty("position", 10 + i);
            group.add("noticeBoards", notices);
            server.store().insert("home-group", group);
        }
        // The expected total is counted before launch and covers seeded groups as well as the
        // added ones.
        long groups = server.store().all("home-group").stream()
                .filter(g -> "condo1".equals(Store.str(g, "condoId"))).count();
        HomeV3Activity home = home();
        // The first load holds 25 groups, fewer than the total, so a further page has to be
        // fetched.
        assertEquals("the first page", 25, feed(home).getAdapter().getItemCount());

        // Scrolling far past the end triggers loading of the next page.
        home.findViewById(R.id.homePage_content).scrollBy(0, 100000);
        // The adapter ends up holding every condo1 group, and the load-more indicator is hidden
        // afterwards.
        waitUntil("the next page", () -> feed(home).getAdapter().getItemCount() == groups);
        assertEquals(View.GONE, home.findViewById(R.id.homePage_loadMore).getVisibility());
    }

    @Test
    public void aTileWhoseSwitchIsOffIsHidden() {
        HomeV3Activity home = home("property");
        String property = string(R.string.home_menu_property);
        assertTrue(tiles(home).contains(property));
        assertFalse("no social switch is on", tiles(home).contains("Neighbours"));

        // Changed while home is open; the grid updates without being relaunched.
        FirebaseDatabase.getInstance().getReference("switches/condo1/property").setValue(false);
        waitUntil("the grid without Property", () -> !tiles(home).contains(property));
        // With Property off and Neighbours absent, six tiles remain.
        assertEquals(6, tiles(home).size());
    }

    @Test
    public void aBannerAndAFeedNoticeOpenTheirDetails() {
        HomeV3Activity home = home();
        ViewPager banners = home.findViewById(R.id.homePage_vpBannerTop);
        waitUntil("the banners", () -> texts(banners).contains("Water supply interruption on 12 May"));
        tapText(banners, "Water supply interruption on 12 May");
        Intent announcement = nextStartedActivity();
        assertEquals(DetailAnnouncementActivity.class.getName(), announcement.getComponent().getClassName());
        // The banner's intent carries the announcement's id as itemId; the feed event row does the
        // same for the event.
        assertEquals("ann-water", announcement.getStringExtra("itemId"));

        tapText(feed(home), "Residents' barbecue night");
        Intent event = nextStartedActivity();
        assertEquals(DetailWhatOnActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("event-bbq", event.getStringExtra("itemId"));
    }

    @Test
    public void anOfferInTheFeedOpensItsWebsiteAndTheServerLogsTheClick() {
        HomeV3Activity home = home();
        tapText(feed(home), "Spring cleaning for your unit");
        Intent web = nextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://cleaning.example/harbour-view", web.getStringExtra("url"));
        // Tapping the offer is recorded on the server as a mail-info flag for this user on that
        // banner.
        waitUntil("the click logged", () -> server.store().flagged("usefulcontacts-banner", "ucb-cleaning", "mail-info", "user-owner"));
    }

    @Test
    public void theBottomBarShowsNewChatsAndTheChatTabClearsTheMark() {
        HomeV3Activity home = home();
        Map<String, Object> flags = new HashMap<>();
        flags.put("isChatNew", true);
        flags.put("isMyCondoNew", true);
        // Both flags are written together; the selected chat icon is the new-chat mark, and the
        // notification dot shows for the other flag.
        FirebaseDatabase.getInstance().getReference("notification/user-owner").setValue(flags);
        waitUntil("the chat mark", () -> home.findViewById(R.id.bottomBar_iconChat).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.homePage_ivNewIconNotification).getVisibility());

        ViewGroup bar = home.findViewById(R.id.homepage_bottomBar);
        // Bottom-bar slot 3 opens the inbox and clears the chat flag in Firebase as well as on
        // screen.
        click(bar.getChildAt(3));
        assertEquals(InboxActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        waitUntil("the chat mark cleared", () -> !home.findViewById(R.id.bottomBar_iconChat).isSelected());
        assertEquals(false, firebaseValue("notification/user-owner/isChatNew"));
    }

    @Test
    public void theInfoIconShowsTheCondosInformation() throws Exception {
        HomeV3Activity home = home();
        click(home, R.id.homePage_ivInformation);
        Intent info = nextStartedActivity();
        assertEquals(CondoInfoActivity.class.getName(), info.getComponent().getClassName());

        CondoInfoActivity screen = follow(info);
        ShadowWebView web = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView));
        // The condo's page is loaded as HTML data through loadDataWithBaseURL, so its text is
        // checked in that data.
        waitUntil("the condo's page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Management office open Monday to Friday, 9 am to 6 pm."));
    }

    @Test
    public void theCallDialogListsTheCondosButtonsInPositionOrderAndACallStartsTheDialer() {
        // CALL_PHONE is granted so that confirming starts ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeV3Activity home = home();
        click(home, R.id.homePage_ivCall);
        DialogFragment dialog = shownFragment(home, CallButtonManagementFragment.class);
        waitUntil("the buttons", () -> texts(dialog.getView()).contains("Clubhouse"));
        String shown = texts(dialog.getView());
        // The buttons appear sorted by position, and only condo1's buttons are listed.
        assertTrue("in position order: " + shown, shown.contains("Concierge") && shown.indexOf("Concierge") < shown.indexOf("Clubhouse"));
        assertFalse("another condo's button", texts(dialog.getView()).contains("Guard house"));

        tapText(dialog.getView(), "Concierge");
        waitUntil("the confirmation", () -> latestDialogText().contains("Call the concierge desk?"));
        // The confirmation's right button accepts the call and starts the dialer with the
        // concierge number.
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonRight);
        click(yes);
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6561000005", call.getDataString());
    }

    @Test
    public void theCallIconOfAUserWithNoCondoYetShowsNoDialogAndHomeStaysOpen() {
        // The new user has no condo, so home() is not used here: it would wait for a feed this
        // user does not get.
        signIn("user-new");
        HomeV3Activity home = launch(HomeV3Activity.class);
        click(home, R.id.homePage_ivCall);
        // Gives any dialog time to appear before checking that none did and that home is still
        // open.
        idle(500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse("a call dialog", f instanceof CallButtonManagementFragment);
        }
        assertFalse(home.isFinishing());
    }

    @Test
    public void theSellAnItemQuickActionOpensTheGarageSaleAndItsPostForm() {
        HomeV3Activity home = home("garageSale");
        ViewGroup bar = home.findViewById(R.id.homepage_bottomBar);
        // Bottom-bar slot 2 opens the quick-action sheet; find-a-buddy is hidden because its
        // switch is off.
        click(bar.getChildAt(2));
        PlusButtonFragment actions = shownFragment(home, PlusButtonFragment.class);
        assertEquals("find a buddy is off", View.GONE, actions.getView().findViewById(R.id.homePlusButton_findABuddy).getVisibility());

        tapText(actions.getView(), "Sell an item");
        // one stack of two screens: the post form on top (the latest started), the list beneath
        assertEquals(PostNewItemGarageSaleActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        Intent list = nextStartedActivity();
        assertEquals(SocialActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is told through this extra which fragment to show first.
        assertEquals("GarageSaleV3Fragment", list.getStringExtra("INIT_FRAGMENT_TAG"));
    }

    @Test
    public void backFromAPaymentPushsBillOpensTheLegacyHomeWhoseTilesOpenTheirScreens() throws Exception {
        // A billing record with pay set to true is stored before sign-in and launch.
        JsonObject pays = new JsonObject();
        pays.addProperty("pay", true);
        server.store().insert("_billing", pays);
        signIn("user-owner");
        HashMap<String, String> push = new HashMap<>();
        push.put("type", "26");
        push.put("itemId", "pm-maintenance");
        push.put("userId", "user-owner");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The push payload reaches the splash screen as the "data" extra.
        start.putExtra("data", push);
        launch(SplashActivity.class, start);
        // Following the splash screen's next intent leads to the payment details and
        // HomeV3Activity being recorded, in that order.
        follow(nextStartedActivity());
        Intent pay = nextStartedActivity();
        assertEquals(PaymentTransactionDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(HomeV3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());

        PaymentTransactionDetailsActivity details = follow(pay);
        // Waits for the loaded amount before pressing next, so the summary opens for this bill.
        waitUntil("the amount", () -> "$250.00".equals(((TextView) details.findViewById(R.id.tvAmountStockUnLimitFixed)).getText().toString()));
        click(details, com.pontiacland.R.id.rpNext);
        PaymentCondoPaymentSummaryActivity summary = follow(nextStartedActivity());
        waitUntil("the summary", () -> summary.findViewById(R.id.rlSummaryInfo).getVisibility() == View.VISIBLE);
        click(summary, com.pontiacland.R.id.rpNext);
        PaymentCondoPaymentBillActivity bill = follow(nextStartedActivity());
        waitUntil("the bill", () -> ((TextView) bill.findViewById(R.id.tvAmountPaid)).getText().toString().equals("$250.00"));

        // Back from the bill offers a reminder; skipping it opens the legacy HomeActivity.
        bill.onBackPressed();
        waitUntil("the reminder offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvButtonSkip));
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity legacy = follow(next);
        RecyclerView grid = legacy.findViewById(R.id.gvContainer);
        // The legacy grid's "online forms" tile opens the online forms screen.
        waitUntil("the grid", () -> texts(grid).contains("online forms"));
        tapText(grid, "online forms");
        assertEquals(HomeOnlineFormActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
