/*
 * Drives the payment centre end to end under Robolectric against a local stub server, whose Store
 * both seeds the data and records what the app sends. Before each test, openPaymentCentre signs in
 * as user-owner and launches PaymentCenterActivity. Helpers (tab, condoTab, cards) then move
 * through the outer and inner tabs, and the tests assert on both the views and the Store's
 * collections. The payment tests share summaryOfMaintenanceFee, which walks the method, terms,
 * amount and note screens to the summary; the card tests share filledAddCardForm. A "_billing"
 * record built by billingPays, inserted before a flow starts, decides whether a charge or card is
 * accepted.
 */
package com.talvevan.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.AddCardActivity;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.talvevan.view.payment.condo.PaymentCondoFragment;
import com.talvevan.view.payment.condo.history.PaymentCondoHistoryFragment;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentBillActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentFragment;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentSummaryActivity;
import com.talvevan.view.payment.condo.payment.PaymentTransactionDetailsActivity;
import com.talvevan.view.payment.condo.payment.TermsAndConditionsPaymentCondoPaymentActivity;
import com.talvevan.view.payment.condo.payment.WebView3DSecureInAppActivity;
import com.talvevan.view.payment.condo.reminder.PaymentCondoReminderFragment;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.Store;

/** The payment centre: pay a condo charge, saved cards, payment reminders and history. */
public class PaymentCenterTest extends AppTestBase {

    /**
     * The activity launched before each test. Tab switching, fragment lookup and answerYes all go
     * through it, so openPaymentCentre must have set it first.
     */
    private PaymentCenterActivity center;

    /**
     * Signs in before launching, so the activity starts as that user and loads that user's cards,
     * reminders and history.
     */
    @Before
    public void openPaymentCentre() {
        signIn("user-owner");
        center = launch(PaymentCenterActivity.class);
    }

    /**
     * Billing pays here, so Next on the summary must start the bill activity. The stored
     * transaction, located by its note, must hold the succeeded status, the 250.00 amount, the
     * default card as source and the maintenance method, and the bill's receipt must show its id.
     */
    @Test
    public void aCondoChargeIsPaidWithTheDefaultCardAndItsBillShown() throws Exception {
        server.store().insert("_billing", billingPays());
        PaymentCondoPaymentSummaryActivity summary = summaryOfMaintenanceFee("May");

        click(summary, com.pontiacland.R.id.rpNext);
        Intent next = nextStartedActivity();
        assertEquals(PaymentCondoPaymentBillActivity.class.getName(), next.getComponent().getClassName());

        // The record is matched on the note typed in summaryOfMaintenanceFee, which is why each
        // payment test passes its own note ("May", "June").
        JsonObject paid = server.store().find("payment-transaction", t -> "May".equals(Store.str(t, "note")));
        assertEquals("succeeded", Store.str(paid, "status"));
        assertEquals("250.00", Store.str(paid, "totalAmount"));
        assertEquals("card_visa_4242", Store.str(paid, "sourceId"));
        assertEquals("pm-maintenance", Store.str(paid, "paymentMethodId"));
        PaymentCondoPaymentBillActivity bill = follow(next);
        waitUntil("the bill", () -> text(bill.getWindow().getDecorView(), R.id.tvPaymentReceipt).contains(Store.str(paid, "transactionId")));
    }

    /**
     * No "_billing" record is inserted, so the charge is refused. The test expects the declined
     * message and no transaction stored under the note "May".
     */
    @Test
    public void aDeclinedCardChargesNothing() throws Exception {
        PaymentCondoPaymentSummaryActivity summary = summaryOfMaintenanceFee("May");

        click(summary, com.pontiacland.R.id.rpNext);
        waitUntil("the refusal", () -> latestDialogText().contains("Your card was declined."));
        assertNull(server.store().find("payment-transaction", t -> "May".equals(Store.str(t, "note"))));
    }

    /**
     * The card goes through a redirect before being paid: the app opens the verification web view,
     * the bank page is confirmed over HTTP, and the returned deep link must open the bill for the
     * now succeeded transaction.
     */
    @Test
    public void aCardNeeding3DSecureIsPaidThroughTheBanksPageAndItsBillShown() throws Exception {
        JsonObject billing = billingPays();
        // Lists the default card's id under "threeDSecure", so this card's charge is left at
        // requires_redirect rather than settled, as asserted a few lines below.
        billing.add("threeDSecure", new com.google.gson.JsonParser().parse("[\"card_visa_4242\"]"));
        server.store().insert("_billing", billing);
        PaymentCondoPaymentSummaryActivity summary = summaryOfMaintenanceFee("June");

        click(summary, com.pontiacland.R.id.rpNext);
        Intent next = nextStartedActivity();
        assertEquals(WebView3DSecureInAppActivity.class.getName(), next.getComponent().getClassName());
        WebView3DSecureInAppActivity secure = follow(next);
        assertEquals("Card verification", text(secure.getWindow().getDecorView(), com.pontiacland.R.id.tvScreenTitle));
        JsonObject waiting = server.store().find("payment-transaction", t -> "June".equals(Store.str(t, "note")));
        assertEquals("requires_redirect", Store.str(waiting, "status"));

        // the web view shows the bank's page (a Robolectric WebView loads none: read as it would)
        WebView page = secure.findViewById(R.id.webView3DSecure);
        // Robolectric's WebView only records the URL it was asked to load, so the page is fetched
        // directly from that URL and its HTML checked for the amount and card wording.
        String html = read((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection());
        assertTrue(html, html.contains("Harbour View MCST asks for $250.00 from your visa card ending 4242."));
        // the user confirms; the bank's return answers with a redirect to the app's return URL,
        // which the web view hands to its client
        String confirm = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">Confirm"));
        // The Confirm link's path is cut from the HTML between 'href="' (six characters, hence the
        // +6) and '">Confirm', then requested against the local server on PORT.
        HttpURLConnection back = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + confirm).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable. That
        // Location is then handed to the web view's client exactly as a navigation would be.
        back.setInstanceFollowRedirects(false);
        assertEquals(302, back.getResponseCode());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back.getHeaderField("Location"));

        // the deep link opens the bill, as the system resolves it from the manifest
        Intent link = nextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filters, so the
        // assertion proves that the return link is declared for the bill activity, not merely that
        // some intent was started.
        android.content.pm.ResolveInfo target = center.getPackageManager().resolveActivity(link, 0);
        assertEquals(PaymentCondoPaymentBillActivity.class.getName(), target.activityInfo.name);
        // The resolved class name is set on the link intent so that launch opens that activity
        // with the link's data.
        PaymentCondoPaymentBillActivity bill = launch(PaymentCondoPaymentBillActivity.class, link.setClassName(center, target.activityInfo.name));
        // Re-reads the same record by id: confirming on the bank page must have moved it from
        // requires_redirect to succeeded.
        JsonObject paid = server.store().get("payment-transaction", Store.id(waiting));
        assertEquals("succeeded", Store.str(paid, "status"));
        // Here the receipt text must equal "receipt " plus the transaction id exactly, which is
        // stricter than the contains check in the first test.
        waitUntil("the paid bill", () -> text(bill.getWindow().getDecorView(), R.id.tvPaymentReceipt).equals("receipt " + Store.str(paid, "transactionId")));
        assertEquals("Payment successful", text(bill.getWindow().getDecorView(), R.id.tvLabelPaymentStatus));
    }

    /**
     * Returns the whole response body as one string. The "\\A" delimiter matches only at the start
     * of input, so the first token is the entire stream. An empty body makes next() throw
     * NoSuchElementException. The try-with-resources closes the scanner and, with it, the stream.
     */
    private static String read(HttpURLConnection http) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Payment tab: the maintenance fee, its terms, its amount with a note, then its summary. */
    private PaymentCondoPaymentSummaryActivity summaryOfMaintenanceFee(String note) throws Exception {
        // Inner tab 0 is the payment tab. Exactly one method row is expected, and tapping it opens
        // the terms screen.
        RecyclerView methods = condoTab(0, PaymentCondoPaymentFragment.class);
        waitUntil("the payment methods", () -> methods.getChildCount() == 1);
        click(methods.getChildAt(0));
        TermsAndConditionsPaymentCondoPaymentActivity terms = follow(nextStartedActivity());
        waitUntil("the terms", () -> "Maintenance fee".equals(text(terms.getWindow().getDecorView(), com.pontiacland.R.id.tvScreenTitle)));
        click(terms, com.pontiacland.R.id.btnNext);
        PaymentTransactionDetailsActivity details = follow(nextStartedActivity());
        // The amount is fixed at $250.00 before the note is typed. The payment tests later expect
        // "250.00" as the stored totalAmount.
        waitUntil("the amount", () -> "$250.00".equals(text(details.getWindow().getDecorView(), R.id.tvAmountStockUnLimitFixed)));
        type(details, R.id.etNote, note);
        click(details, com.pontiacland.R.id.rpNext);
        PaymentCondoPaymentSummaryActivity summary = follow(nextStartedActivity());
        View screen = summary.getWindow().getDecorView();
        // The summary counts as loaded only once rlSummaryInfo is visible; the text checks below
        // would read empty fields without this wait.
        waitUntil("the summary", () -> screen.findViewById(R.id.rlSummaryInfo).getVisibility() == View.VISIBLE);
        assertEquals("Olivia Tan", text(screen, R.id.tvPaymentUserName));
        assertEquals("Block 12 Unit #05-01", text(screen, R.id.tvBlockAndUnit));
        assertEquals("$250.00", text(screen, R.id.tvPaymentAmount));
        // Pins the default card, ending 4242, which the payment tests expect as the transaction's
        // sourceId.
        assertEquals("Card ending 4242", text(screen, R.id.tvEndingCard));
        return summary;
    }

    /** The test's own call that sets the billing stand-in to pay (it declines otherwise). */
    private static JsonObject billingPays() {
        // Only the "pay" flag is set. Tests insert this object under "_billing" in the Store
        // before starting a flow.
        JsonObject o = new JsonObject();
        o.addProperty("pay", true);
        return o;
    }

    @Test
    public void aCardAddedFromTheCardsTabIsSavedAndListed() throws Exception {
        server.store().insert("_billing", billingPays());
        // cards() has already waited for the two seeded cards, so a count of 3 below means exactly
        // one card was added.
        RecyclerView cards = cards();
        click(center, R.id.rpAddCard);
        Intent next = nextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        AddCardActivity form = follow(next);
        // The fields are typed only after the loading bar is no longer visible.
        waitUntil("the gateway", () -> form.findViewById(com.pontiacland.R.id.loadingBar).getVisibility() != View.VISIBLE);

        type(form, R.id.edNameOnCard, "Olivia Tan");
        type(form, R.id.edCardNumber, "5555555555554444");
        type(form, R.id.edMonth, "11");
        type(form, R.id.edYear, "2031");
        type(form, R.id.edCVC, "123");
        click(form, R.id.rpProceed);

        waitUntil("the card saved", () -> server.store().all("me/card").size() == 3);
        waitUntil("the form closed", form::isFinishing);
        // card-master, the seeded card, also ends in 4444, so it is excluded to pick out the new
        // card.
        JsonObject added = server.store().find("me/card", c -> "4444".equals(Store.str(c, "last4")) && !"card-master".equals(Store.id(c)));
        assertEquals("mastercard", Store.str(added, "cardType"));
        assertEquals("Olivia Tan", Store.str(added, "cardholderName"));
        assertFalse(added.get("isDefault").getAsBoolean());
        // The full card number must not appear anywhere in the stored card's JSON.
        assertFalse(added.toString().contains("5555555555554444"));
    }

    /**
     * Proceed's enabled state must follow the fields: enabled with all of them filled, disabled
     * once the number is cleared.
     */
    @Test
    public void deletingTheCardNumberDisablesProceed() throws Exception {
        AddCardActivity form = filledAddCardForm("5555555555554444");
        assertTrue(form.findViewById(R.id.rpProceed).isEnabled());

        type(form, R.id.edCardNumber, "");
        assertFalse(form.findViewById(R.id.rpProceed).isEnabled());
    }

    /**
     * With no billing record the card is refused, and the Store keeps only its two seeded cards.
     */
    @Test
    public void aDeclinedCardIsNotSaved() throws Exception {
        addCardFromTheCardsTab("4000000000000002");
        waitUntil("the refusal", () -> latestDialogText().contains("Your card was declined."));
        assertEquals(2, server.store().all("me/card").size());
    }

    /**
     * Billing pays here, yet this number is still refused. The message must start with the "Card
     * not added" title line, followed by the reason.
     */
    @Test
    public void aMistypedCardNumberIsRefusedEvenWhenBillingPays() throws Exception {
        server.store().insert("_billing", billingPays());
        addCardFromTheCardsTab("4012888888881882");
        waitUntil("the refusal", () -> latestDialogText().startsWith("Card not added\nYour card number is incorrect."));
        assertEquals(2, server.store().all("me/card").size());
    }

    private void addCardFromTheCardsTab(String number) throws Exception {
        // Fills the form through filledAddCardForm, then taps Proceed without waiting for the
        // outcome; callers wait for it.
        click(filledAddCardForm(number), R.id.rpProceed);
    }

    /** From the cards tab, opens Add card and fills it in with the given number. */
    private AddCardActivity filledAddCardForm(String number) throws Exception {
        // The returned list is unused; the call is made for the tab switch and the wait for both
        // saved cards.
        cards();
        click(center, R.id.rpAddCard);
        AddCardActivity form = follow(nextStartedActivity());
        waitUntil("the gateway", () -> form.findViewById(com.pontiacland.R.id.loadingBar).getVisibility() != View.VISIBLE);
        type(form, R.id.edNameOnCard, "Olivia Tan");
        type(form, R.id.edCardNumber, number);
        type(form, R.id.edMonth, "11");
        type(form, R.id.edYear, "2031");
        type(form, R.id.edCVC, "123");
        return form;
    }

    /**
     * Ticking cbDefault on the 4444 row must make card-master the only default in the Store. The
     * row is looked up afresh after the reload, because the list rebinds its rows.
     */
    @Test
    public void anotherSavedCardIsMadePrimary() {
        RecyclerView cards = cards();
        View master = row(cards, R.id.tvCardNumber, "Card ending in 4444");
        assertEquals("Set as primary", text(master, R.id.tvCardPrimary));

        click(master.findViewById(R.id.cbDefault));

        waitUntil("the new primary stored", () -> isDefault("card-master") && !isDefault("card-visa"));
        waitUntil("the list reloaded", () -> "Primary card".equals(
                text(row(cards, R.id.tvCardNumber, "Card ending in 4444"), R.id.tvCardPrimary)));
    }

    @Test
    public void aDeletedCardLeavesTheServerAndTheList() {
        RecyclerView cards = cards();
        // Deletion goes through the app's yes/no question, which answerYes confirms.
        click(row(cards, R.id.tvCardNumber, "Card ending in 4242").findViewById(R.id.rlDeleteCard));
        answerYes(center);

        waitUntil("the card deleted", () -> server.store().get("me/card", "card-visa") == null);
        // Only the 4444 card remains, so it must be the first child.
        waitUntil("one card left", () -> cards.getAdapter().getItemCount() == 1);
        assertEquals("Card ending in 4444", text(cards.getChildAt(0), R.id.tvCardNumber));
    }

    /**
     * The seeded reminder shows its title and formatted date, and deleting it after confirmation
     * removes it from both the Store and the adapter.
     */
    @Test
    public void aReminderIsListedAndDeleted() {
        RecyclerView reminders = condoTab(1, PaymentCondoReminderFragment.class);
        waitUntil("the reminder", () -> reminders.getChildCount() == 1);
        View reminder = reminders.getChildAt(0);
        assertEquals("Maintenance fee", text(reminder, R.id.tvTitleReminder));
        assertEquals("Monday 01 Jun 2099", text(reminder, R.id.tvDateReminder));

        click(reminder.findViewById(R.id.ivIconReminderDelete));
        answerYes(center);

        waitUntil("the reminder deleted", () -> server.store().get("payment-reminder", "rem-maintenance") == null);
        waitUntil("the list emptied", () -> reminders.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noReminderIsSkippedWhenScrollingOnAfterADelete() {
        // 22 reminders: a page of 20 and 2 more
        JsonObject reminder = server.store().get("payment-reminder", "rem-maintenance");
        // One object is reused for all 21 inserts. Its id and timestamps are dropped, and only
        // remindedDate changes, so the seeded reminder plus 21 copies make 22.
        reminder.remove("id");
        for (int day = 1; day <= 21; day++) {
            // Day 5, for example, gives "2099-07-05T04:00:00.000Z"; days 1 to 21 keep each date
            // distinct.
            reminder.addProperty("remindedDate", String.format("2099-07-%02dT04:00:00.000Z", day));
            reminder.remove("createdDate");
            reminder.remove("updatedDate");
            server.store().insert("payment-reminder", reminder);
        }
        RecyclerView reminders = condoTab(1, PaymentCondoReminderFragment.class);
        // Only the first page of 20 is loaded before any scrolling.
        waitUntil("the first page", () -> reminders.getAdapter().getItemCount() == 20);

        click(reminders.getChildAt(0).findViewById(R.id.ivIconReminderDelete));
        answerYes(center);
        // The delete leaves 19 rows loaded and 21 reminders on the server.
        waitUntil("the row gone", () -> reminders.getAdapter().getItemCount() == 19);

        scrollToEnd(reminders);
        // After scrolling, the adapter must hold all 21 reminders. If the next page were fetched
        // from offset 20 despite the delete, the reminder that moved up into position 19 would be
        // missed and the list would stop at 20.
        waitUntil("every remaining reminder listed", () ->
                reminders.getAdapter().getItemCount() == server.store().all("payment-reminder").size());
    }

    @Test
    public void aPlanAheadReminderIsSetForAChosenDay() throws Exception {
        RecyclerView reminders = condoTab(1, PaymentCondoReminderFragment.class);
        waitUntil("the reminder", () -> reminders.getChildCount() == 1);
        click(center, R.id.ivAddNew);
        // The plan-ahead dialog is a DialogFragment tagged "PlanAheadReminder"; its Dialog holds
        // the spinner, calendar and Set button.
        waitUntil("the plan-ahead question", () -> center.getSupportFragmentManager().findFragmentByTag("PlanAheadReminder") != null);
        android.app.Dialog planner = ((android.support.v4.app.DialogFragment) center.getSupportFragmentManager()
                .findFragmentByTag("PlanAheadReminder")).getDialog();

        View spinner = planner.findViewById(R.id.paymentReminder_spinner);
        click(spinner);
        idle(10);
        // The spinner's dropdown shows in a popup window, so its ListView is found by searching
        // the latest popup's content view.
        android.widget.ListView methods = listIn(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView());
        assertEquals("Maintenance fee", String.valueOf(methods.getAdapter().getItem(0)));
        // tapRow sends real touch events, so the selection happens through the list's own click
        // handling.
        tapRow(methods, 0);
        idle(10);
        com.prolificinteractive.materialcalendarview.MaterialCalendarView calendar = planner.findViewById(R.id.calendar);
        // If the shown month has no enabled, visible day, the calendar moves to the next month and
        // searches again.
        View day = firstOpenDay(calendar);
        if (day == null) {
            calendar.goToNext();
            idle(500);
            day = firstOpenDay(calendar);
        }
        // The day is read through reflection from the DayView found by class name; setAccessible
        // lets the call go through even if getDate is not public.
        java.lang.reflect.Method date = day.getClass().getMethod("getDate");
        date.setAccessible(true);
        com.prolificinteractive.materialcalendarview.CalendarDay chosen =
                (com.prolificinteractive.materialcalendarview.CalendarDay) date.invoke(day);
        click(day);
        click(planner.findViewById(R.id.stButtonSet));

        // CalendarDay's month is treated as zero-based, hence the +1. For example, year 2099,
        // month 4, day 14 gives the prefix "2099-05-14T04:00".
        String noonAtTheCondo = String.format(java.util.Locale.US, "%04d-%02d-%02dT04:00", chosen.getYear(), chosen.getMonth() + 1, chosen.getDay());
        waitUntil("the reminder stored", () -> server.store().find("payment-reminder",
                r -> String.valueOf(Store.str(r, "remindedDate")).startsWith(noonAtTheCondo)) != null);
        JsonObject set = server.store().find("payment-reminder", r -> String.valueOf(Store.str(r, "remindedDate")).startsWith(noonAtTheCondo));
        assertEquals("pm-maintenance", Store.str(set, "paymentMethodId"));
        assertEquals("user-owner", Store.str(set, "userId"));
        // The new reminder joins the seeded one, so the list must grow to two.
        waitUntil("both reminders listed", () -> reminders.getAdapter().getItemCount() == 2);
    }

    /**
     * Searches the view tree depth first, in child order, for a view whose class is named DayView
     * and which is enabled and actually shown. It returns the first such view, or null if there is
     * none.
     */
    private static View firstOpenDay(View view) {
        if (view.getClass().getSimpleName().equals("DayView") && view.isEnabled() && view.getVisibility() == View.VISIBLE
                && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstOpenDay(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** A user's tap on a list's row: a touch at the row's middle, as the list sees it. */
    private static void tapRow(android.widget.ListView list, int position) {
        // The position is converted to a child index by subtracting the first visible position. A
        // row that is not shown or has zero height fails the test rather than being tapped.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (!row.isShown() || row.getHeight() == 0) throw new AssertionError("a user can't tap row " + position);
        long t = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // DOWN at the row's centre and UP at the same point 40 ms later, so the list treats the
        // pair as a tap on that row.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * Depth-first search like firstOpenDay, matching by type; returns the first ListView found, or
     * null.
     */
    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void aPastPaymentOpensItsBill() throws Exception {
        // Inner tab 2 is the history tab. The seeded past payment is its only row, and tapping it
        // opens its bill with receipt, status, amount and card.
        RecyclerView history = condoTab(2, PaymentCondoHistoryFragment.class);
        waitUntil("the history", () -> history.getChildCount() == 1);
        View payment = history.getChildAt(0);
        assertEquals("Maintenance fee", text(payment, R.id.tvTitleAmount));

        click(payment);
        Intent next = nextStartedActivity();
        assertEquals(PaymentCondoPaymentBillActivity.class.getName(), next.getComponent().getClassName());
        PaymentCondoPaymentBillActivity bill = follow(next);
        waitUntil("the bill", () -> text(bill.getWindow().getDecorView(), R.id.tvPaymentReceipt).contains("ch_april_0001"));
        assertEquals("Payment successful", text(bill.getWindow().getDecorView(), R.id.tvLabelPaymentStatus));
        assertEquals("$250.00", text(bill.getWindow().getDecorView(), R.id.tvAmountPaid));
        assertEquals("Card ending 4242", text(bill.getWindow().getDecorView(), R.id.tvEndingCard));
    }

    // ---------------------------------------------------------------- helpers

    private RecyclerView cards() {
        // Outer tab 2 is the cards tab. Exactly two rows, the seeded cards, are awaited, so
        // callers count added or removed cards from that baseline.
        tab(2);
        RecyclerView cards = center.findViewById(R.id.lvCard);
        waitUntil("the saved cards", () -> cards.getChildCount() == 2);
        return cards;
    }

    private void tab(int index) {
        TabLayout tabs = center.findViewById(com.pontiacland.R.id.tabs);
        // Clicks the parent of the tab's custom view, which is the tab's own view, so the
        // selection goes through the tab's click handling.
        click((View) tabs.getTabAt(index).getCustomView().getParent());
        idle(100);
    }

    /** Opens the condo tab's inner tab (payment, reminder, history) and gives its list. */
    private RecyclerView condoTab(int index, Class<? extends Fragment> page) {
        tab(1);
        // Outer tab 1 holds PaymentCondoFragment. Its inner tabs are rows of a RecyclerView,
        // clicked by index (0 payment, 1 reminder, 2 history). The page is then taken from the
        // condo fragment's child manager without waiting, so it must already be attached.
        PaymentCondoFragment condo = (PaymentCondoFragment) fragment(center.getSupportFragmentManager().getFragments(), PaymentCondoFragment.class);
        RecyclerView inner = condo.getView().findViewById(R.id.recyclerTabLayout);
        click(inner.getChildAt(index));
        return fragment(condo.getChildFragmentManager().getFragments(), page).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment fragment(java.util.List<Fragment> fragments, Class<? extends Fragment> cls) {
        // Returns the first fragment of the class, and fails with the class's simple name if none
        // is present.
        for (Fragment f : fragments) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private boolean isDefault(String cardId) {
        // Reads the stored card's isDefault flag. A missing card or flag ends in a
        // NullPointerException rather than false.
        JsonObject card = server.store().get("me/card", cardId);
        return card.get("isDefault").getAsBoolean();
    }

    private static View row(RecyclerView list, int id, String text) {
        // Only rows attached as children are searched, so a row scrolled off screen is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        throw new AssertionError("no row showing " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Answers the app's yes/no question (CustomDialogFragment) with yes. */
    private static void answerYes(FragmentActivity activity) {
        // The question is found by CustomDialogFragment.TAG. A missing fragment, or one whose
        // dialog is not showing, fails the test; otherwise tvOK is clicked.
        CustomDialogFragment question = (CustomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        if (question == null || question.getDialog() == null) throw new AssertionError("no question was asked");
        click(question.getDialog().findViewById(R.id.tvOK));
        idle(10);
    }
}
