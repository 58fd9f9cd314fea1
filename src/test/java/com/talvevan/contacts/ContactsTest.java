/*
 * Walks the useful contacts screens as a signed-in owner or vendor, starting from the home
 * Contacts tile or from MainUsefulContactActivity directly, and follows each category, service,
 * advertiser and banner to the screen it starts. Each step waits for the server's data to reach
 * the views, then asserts on the next started intent, and click logging is checked through flags
 * that the server store keeps per user. Display settings come from Firebase under
 * display_settings/condo1, which two tests change. Helpers find the banner page actually on screen
 * and send a user's tap on a chosen rating star.
 */
package com.talvevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.NewWebViewActivity;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.usefulcontact.contentpage.DetailAdvertiseActivity;
import com.talvevan.view.usefulcontact.individualcategorypage.IndividualCategoryPageActivity;
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity;
import com.talvevan.view.usefulcontact.subcategorypage.DetailUsefulContactActivity;
import com.talvevan.view.usefulcontact.vendorpage.VendorPageActivity;
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.VendorPageGalleryActivity;
import com.talvevan.view.usefulcontact.wysiwygpage.DetailWYSIWYGPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Useful contacts (home's Contacts tile; the vendor's home screen), categories and vendor pages. */
public class ContactsTest extends AppTestBase {

    @Test
    public void theContactsTileShowsTheCondosCategoriesAndBannerGroups() throws Exception {
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        RecyclerView tiles = home.findViewById(R.id.homePage_rvCategory);
        // Tiles come from the server, so their text is awaited before tapping.
        waitUntil("the Contacts tile", () -> texts(tiles).contains("Contacts"));
        tapText(tiles, "Contacts");
        Intent next = nextStartedActivity();
        assertEquals(MainUsefulContactActivity.class.getName(), next.getComponent().getClassName());

        MainUsefulContactActivity contacts = follow(next);
        ViewGroup categories = contacts.findViewById(R.id.muc_categories);
        // Two category children are expected for condo1; texts lists the views' texts, each
        // followed by a line break.
        waitUntil("the categories", () -> categories.getChildCount() == 2);
        assertEquals("Police\nStation Hotline\nPlumber\n", texts(categories));
        RecyclerView groups = contacts.findViewById(R.id.muc_data);
        waitUntil("the banner groups", () -> texts(groups).contains("Victor's Aircon Service"));
        // The first group's name comes before its banners.
        assertTrue(texts(groups).startsWith("Our partners\n"));
        assertTrue(texts(groups).contains("New residents' guide"));
        assertFalse(texts(groups).contains("Garden Park"));
    }

    @Test
    public void aCategoryListsItsServicesAndAServiceOpensItsPage() throws Exception {
        // contacts signs in and opens the contacts screen directly, skipping home.
        MainUsefulContactActivity contacts = contacts("user-owner");
        ViewGroup categories = contacts.findViewById(R.id.muc_categories);
        waitUntil("the categories", () -> categories.getChildCount() == 2);
        // The first category is the police one, whose page follows.
        click(categories.getChildAt(0));
        Intent next = nextStartedActivity();
        assertEquals(DetailUsefulContactActivity.class.getName(), next.getComponent().getClassName());

        DetailUsefulContactActivity category = follow(next);
        assertEquals("Police Station Hotline", ((TextView) category.findViewById(R.id.tvTitleCategory)).getText().toString());
        RecyclerView services = category.findViewById(R.id.gridSubCategory);
        waitUntil("the services", () -> services.getAdapter() != null && services.getChildCount() == 2);
        assertEquals("Neighbourhood police post\nTraffic police\n", texts(services));
        // The second service, Traffic police, opens its individual category page.
        click(services.getChildAt(1));
        Intent service = nextStartedActivity();
        assertEquals(IndividualCategoryPageActivity.class.getName(), service.getComponent().getClassName());

        IndividualCategoryPageActivity page = follow(service);
        RecyclerView advertisers = page.findViewById(R.id.listAdvertise);
        waitUntil("the advertisers", () -> advertisers.getChildCount() == 1);
        assertEquals("Harbour Driving School\nDriving lessons with pick-up at your block.\n", texts(advertisers));
        tapText(advertisers, "Harbour Driving School");
        Intent advertiser = nextStartedActivity();
        assertEquals(DetailAdvertiseActivity.class.getName(), advertiser.getComponent().getClassName());
        // The id travels under the same key that DetailAdvertiseActivity reads as
        // EXTRA_ADVERTISE_ID.
        assertEquals("adv-driving-school", advertiser.getStringExtra("ADVERTISE_ID"));

        DetailAdvertiseActivity detail = follow(advertiser);
        TextView heading = detail.findViewById(R.id.tvHeading);
        // The heading only takes the name once the detail reply is bound; a failed request would
        // show the no-title text instead.
        waitUntil("the advertiser's page", () -> "Harbour Driving School".equals(heading.getText().toString()));
        assertEquals("Driving lessons with pick-up at your block.",
                ((TextView) detail.findViewById(R.id.tvShortDesc)).getText().toString());
        // The bar stays an indicator until the detail is bound, and an indicator RatingBar ignores
        // touches, so rating is tried only after the heading wait.
        tapStar(detail.findViewById(R.id.ratingBar), 4);
        // One tap must give exactly one rating record; a second would mean the rating was sent
        // twice.
        waitUntil("the rating stored", () -> server.store().all("advertising/rating").size() == 1);
        JsonObject rating = server.store().all("advertising/rating").get(0);
        assertEquals("adv-driving-school", rating.get("templateId").getAsString());
        assertEquals("user-owner", rating.get("userId").getAsString());
        // The four-star float rating is stored as the whole number 4.
        assertEquals(4, rating.get("ratingValue").getAsInt());
    }

    @Test
    public void aCategorysBannerStillShowsAndOpensItsAdvertiserAfterTheScreenTurns() throws Exception {
        // Adds a type 2 banner to the police category whose advertising template is
        // adv-driving-school, the advertiser the previous test opens.
        server.store().insert("usefulcontacts-banner", new JsonParser().parse("{\"id\": \"ucb-police-lost\", "
                + "\"condoId\": \"condo1\", \"bannerType\": 2, \"categoryId\": \"ucc-police\", \"position\": 1, "
                + "\"containerColor\": \"#E3F2FD\", \"firstLineText\": \"Lost something?\", \"firstLineColor\": \"#0D47A1\", "
                + "\"secondLineText\": \"Report it at the neighbourhood police post\", \"secondLineColor\": \"#1565C0\", "
                + "\"isDefault\": false, \"advertisingTemplate\": {\"id\": \"adv-driving-school\", \"templateType\": \"Premium\"}}")
                .getAsJsonObject());
        MainUsefulContactActivity contacts = contacts("user-owner");
        ViewGroup categories = contacts.findViewById(R.id.muc_categories);
        waitUntil("the categories", () -> categories.getChildCount() == 2);
        click(categories.getChildAt(0));
        // Built through Robolectric's ActivityController, unlike follow, so that the same screen
        // can be recreated below.
        ActivityController<DetailUsefulContactActivity> screen =
                Robolectric.buildActivity(DetailUsefulContactActivity.class, nextStartedActivity()).setup();
        waitUntil("the banner", () -> "Lost something?".equals(bannerTitle(screen.get())));

        // recreate destroys the activity and builds a new one from its saved state, as on a screen
        // turn; the banner must show again and still link to its advertiser.
        DetailUsefulContactActivity turned = screen.recreate().get();
        waitUntil("the banner after the turn", () -> "Lost something?".equals(bannerTitle(turned)));
        // ivPhoto1 on the page actually shown is tapped, not one kept off screen.
        click(shownBanner(turned).findViewById(R.id.ivPhoto1));
        Intent advertiser = nextStartedActivity();
        assertEquals(DetailAdvertiseActivity.class.getName(), advertiser.getComponent().getClassName());
        assertEquals("adv-driving-school", advertiser.getStringExtra("ADVERTISE_ID"));
    }

    @Test
    public void aVendorBannerOpensTheVendorsPageAndItsClicksAreLogged() throws Exception {
        MainUsefulContactActivity contacts = contacts("user-owner");
        RecyclerView groups = contacts.findViewById(R.id.muc_data);
        waitUntil("the banner groups", () -> texts(groups).contains("Victor's Aircon Service"));
        tapText(groups, "Victor's Aircon Service");
        Intent next = nextStartedActivity();
        assertEquals(VendorPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vendor-victor", next.getStringExtra("vendor_id"));
        // The tap is logged as a mail-info flag for user-owner on the banner record ucb-victor.
        waitUntil("the click logged", () -> server.store().flagged("usefulcontacts-banner", "ucb-victor", "mail-info", "user-owner"));

        VendorPageActivity vendor = follow(next);
        TextView name = vendor.findViewById(R.id.tvVendorName);
        waitUntil("the vendor's page", () -> "Victor's Aircon Service".equals(name.getText().toString()));
        assertEquals("Servicing, gas top-up and repairs for all brands.",
                ((TextView) vendor.findViewById(R.id.tvVendorCaption)).getText().toString());

        View gallery = vendor.findViewById(R.id.vendorPage_actionButton2);
        // Action button 2 is the gallery, labelled "Our work".
        assertEquals("Our work\n", texts(gallery));
        click(gallery);
        Intent pictures = nextStartedActivity();
        assertEquals(VendorPageGalleryActivity.class.getName(), pictures.getComponent().getClassName());
        // The gallery screen gets the vendor's two pictures as a parcelable list extra.
        assertEquals(2, pictures.getParcelableArrayListExtra("gallery_page_galleries").size());

        // an action button's link opens, and the server logs the click
        click(vendor, R.id.vendorPage_actionButton3);
        // Button 3's link opens in NewWebViewActivity, and this click is flagged on the vendor
        // record rather than the banner.
        Intent link = nextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://aircon.example/victor/book", link.getStringExtra("url"));
        waitUntil("the button's click logged", () -> server.store().flagged("vendor", "vendor-victor", "mail-info", "user-owner"));
    }

    @Test
    public void aPageBannerOpensItsPageWhoseButtonClickIsLogged() throws Exception {
        MainUsefulContactActivity contacts = contacts("user-owner");
        RecyclerView groups = contacts.findViewById(R.id.muc_data);
        waitUntil("the banner groups", () -> texts(groups).contains("New residents' guide"));
        tapText(groups, "New residents' guide");
        Intent next = nextStartedActivity();
        assertEquals(DetailWYSIWYGPageActivity.class.getName(), next.getComponent().getClassName());
        // The banner tap is logged before the page itself loads.
        waitUntil("the click logged", () -> server.store().flagged("usefulcontacts-banner", "ucb-house-guide", "mail-info", "user-owner"));

        DetailWYSIWYGPageActivity page = follow(next);
        TextView title = page.findViewById(R.id.tvScreenTitle);
        waitUntil("the page", () -> "New residents' guide".equals(title.getText().toString()));

        // its action button's link opens, and the server logs the click, not the page's change
        click(page, R.id.cvActionButton);
        assertEquals("https://harbourview.example/office", nextStartedActivity().getStringExtra("url"));
        waitUntil("the button's click logged", () -> server.store().flagged("wysiwyg-page", "page-house-guide", "mail-info", "user-owner"));
        // No buttonNumber on the page record shows the button click was only logged, not written
        // onto the page.
        assertFalse(server.store().get("wysiwyg-page", "page-house-guide").has("buttonNumber"));
    }

    @Test
    public void aPhoneBannerAsksFirstAndOnlyYesCallsAndLogsTheClick() {
        // Granting CALL_PHONE up front lets the final ACTION_CALL intent start without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainUsefulContactActivity contacts = contacts("user-owner");
        RecyclerView groups = contacts.findViewById(R.id.muc_data);
        waitUntil("the banner groups", () -> texts(groups).contains("Security hotline"));
        tapText(groups, "Security hotline");
        // The confirmation dialog shows the banner's own lines before the question.
        waitUntil("the confirmation", () -> latestDialogText().contains("Call the security hotline now?"));
        assertTrue(latestDialogText().startsWith("Security\n24-hour hotline\n"));
        // After half a second the click is still not flagged, so asking alone logs nothing.
        idle(500);
        assertFalse(server.store().flagged("usefulcontacts-banner", "ucb-security", "mail-info", "user-owner"));

        // dialogButtonRight is Yes; only this logs the click and brings up the number.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonRight));
        waitUntil("the click logged", () -> server.store().flagged("usefulcontacts-banner", "ucb-security", "mail-info", "user-owner"));
        waitUntil("the number to call", () -> latestDialogText().contains("+6561000009"));
        // The number dialog's OK places the call.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOK));
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI holds the number exactly as shown in the dialog.
        assertEquals("tel:+6561000009", call.getDataString());
    }

    @Test
    public void aVendorStartsOnContactsAndBackDoesNotLeaveIt() throws Exception {
        signIn("user-vendor");
        // For a vendor account the splash screen goes straight to contacts.
        launch(SplashActivity.class);
        Intent next = nextStartedActivity();
        assertEquals(MainUsefulContactActivity.class.getName(), next.getComponent().getClassName());

        MainUsefulContactActivity contacts = follow(next);
        // INVISIBLE rather than GONE: the back button keeps its space in the header but can't be
        // seen or tapped.
        assertEquals(View.INVISIBLE, contacts.findViewById(R.id.muc_back).getVisibility());
        // The back key goes straight to onKeyDown; the screen must not start finishing, as it is
        // the vendor's home.
        contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(contacts.isFinishing());
    }

    @Test
    public void theCondosDisplaySettingHidesTheCategoryBar() {
        MainUsefulContactActivity contacts = contacts("user-owner");
        View categories = contacts.findViewById(R.id.muc_categories);
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Setting the flag in the Firebase database while the screen is open must hide the bar
        // without reopening it.
        FirebaseDatabase.getInstance().getReference("display_settings/condo1/isHideUsefulCategory").setValue(true);
        waitUntil("the bar hidden", () -> categories.getVisibility() == View.GONE);
    }

    @Test
    public void withTheCategoryBarHiddenScrollingToTheEndLoadsTheNextGroups() {
        // Twenty extra groups with no banners are added under condo1.
        for (int i = 1; i <= 20; i++) {
            server.store().insert("usefulcontacts-banner-group", new JsonParser().parse("{\"id\": \"ucg-more-" + i
                    + "\", \"condoId\": \"condo1\", \"name\": \"More partners " + i + "\", \"isDisplayName\": true, "
                    + "\"type\": 1, \"banners\": []}").getAsJsonObject());
        }
        // The hide flag is set before opening, so the screen starts with the bar gone.
        FirebaseDatabase.getInstance().getReference("display_settings/condo1/isHideUsefulCategory").setValue(true);
        MainUsefulContactActivity contacts = contacts("user-owner");
        RecyclerView groups = contacts.findViewById(R.id.muc_data);
        // The first page holds 20 groups.
        waitUntil("the first page", () -> groups.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, contacts.findViewById(R.id.muc_categories).getVisibility());

        NestedScrollView content = contacts.findViewById(R.id.muc_content);
        // With the bar hidden, scrolling the outer NestedScrollView to its child's full height
        // reaches the end, which must load the next page and bring the count to 22.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        waitUntil("the next page", () -> groups.getAdapter().getItemCount() == 22);
    }

    // ---------------------------------------------------------------- helpers

    /** The banner page that the category's pager shows. */
    private static View shownBanner(Activity screen) {
        // A pager keeps neighbouring pages attached, so the loop returns the first page with some
        // area on screen and a tvTitle1; null means none yet.
        ViewGroup pager = screen.findViewById(R.id.pageBanner);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getGlobalVisibleRect(new Rect()) && page.findViewById(R.id.tvTitle1) != null) return page;
        }
        return null;
    }

    private static String bannerTitle(Activity screen) {
        View page = shownBanner(screen);
        // null while no banner page is shown, so a wait on the title keeps polling.
        return page == null ? null : ((TextView) page.findViewById(R.id.tvTitle1)).getText().toString();
    }

    /** A user's tap on the star of that number (1 to 5) of a rating bar. */
    private static void tapStar(RatingBar bar, int star) {
        // A hidden or disabled bar fails at once; an indicator bar passes this check but ignores
        // the touch.
        if (!bar.isShown() || !bar.isEnabled()) throw new AssertionError("a user can't rate on " + bar);
        long t = SystemClock.uptimeMillis();
        // x is the middle of the chosen star within the padded width: with width 500, padding 10
        // on each side, 5 stars and star 4, x = 10 + 480 × 3.5 / 5 = 346.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        // A DOWN and an UP 40 ms apart at the same point make a tap; the bar takes its rating from
        // the touch position.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        // The short idle lets the change listener run before the caller checks the result.
        idle(10);
    }

    private MainUsefulContactActivity contacts(String userId) {
        // Signs in first so the contacts screen loads that user's condo data.
        signIn(userId);
        return launch(MainUsefulContactActivity.class);
    }

}
