/*
 * Walks the Pontiac Land registration through the UI: filled form, e-mail confirmation, PIN, unit
 * and agreement, then a login once the server approves. The helpers chain, so openTheFilledForm
 * leaves a filled but unsubmitted form, registerUpToThePin submits it and returns the PIN screen,
 * and pinSentTo reads the PIN from the stub server's last mail to that address. After each step
 * the test asserts the next started screen and follows it, then checks the stored user record to
 * confirm what the app sent. Refusals are checked three ways: the dialog text, no new screen
 * started, and nothing stored or mailed.
 */
package com.talvevan.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.LoginWelcomeMessageActivity;
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.AgreementPontiacLandActivity;
import com.talvevan.view.pontiacland.register.RegisterPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.pontiacland.register.VerifyPinCodePontiacLandActivity;
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Register an account (Pontiac Land) through the PIN, the unit and the agreement. */
public class RegisterTest extends AppTestBase {

    /**
     * Not yet registered on the stub server, so the registration creates a new user for it.
     */
    private static final String EMAIL = "rita.new@residents.example";

    @Test
    public void aNewResidentRegistersWaitsForApprovalAndLogsInOnceApproved() throws Exception {
        Activity pin = registerUpToThePin(EMAIL);
        // The PIN is taken from the mail the server sent, so the test never hard-codes it.
        type(pin, R.id.edPin, pinSentTo(EMAIL));
        click(pin, R.id.rpContinue);

        Activity whereYouLive = follow(expectScreen(WhereYouLivePontiacLandActivity.class));
        pickCondo(whereYouLive, "Harbour View Residences");
        type(whereYouLive, R.id.edFloorNumber, "06");
        type(whereYouLive, R.id.edStackNumber, "01");
        // The Next button comes from the com.pontiacland resources, not the app's own R.
        click(whereYouLive, com.pontiacland.R.id.rpNext);

        Activity agreement = follow(expectScreen(AgreementPontiacLandActivity.class));
        click(agreement, com.pontiacland.R.id.rpNext);
        Activity waiting = follow(expectScreen(TenantMessagePontiacLandActivity.class));

        // The user is found by e-mail, because its id is assigned by the server during
        // registration.
        JsonObject user = server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString()));
        assertEquals("WaitingApprove", user.get("userStatus").getAsString());
        // The stored unit id carries the floor "06" and stack "01" typed above, under the chosen
        // condo's unit.
        assertEquals("unit1-06-01", user.get("unitId").getAsString());
        assertEquals("condo1", user.get("condoId").getAsString());
        assertEquals("tenant", user.get("roleId").getAsString());

        click(waiting, R.id.rpContinue);
        Activity login = follow(expectScreen(LoginPontiacLandActivity.class));
        // Approval happens on the server only after the waiting screen, so the login below
        // succeeds instead of landing on the waiting message again.
        server.approveUser(user.get("id").getAsString());
        type(login, R.id.edUsername, EMAIL);
        type(login, R.id.edPassword, "Secret123");
        click(login, com.pontiacland.R.id.rpNext);
        expectScreen(LoginWelcomeMessageActivity.class);
    }

    @Test
    public void aWrongPinIsRefusedAndAResentPinCountsDown() throws Exception {
        Activity pin = registerUpToThePin(EMAIL);
        String sent = pinSentTo(EMAIL);
        // Picks a PIN sure to differ from the one sent: "1111" if the real PIN is "0000",
        // otherwise "0000".
        type(pin, R.id.edPin, sent.equals("0000") ? "1111" : "0000");
        click(pin, R.id.rpContinue);
        waitUntil("the refusal", () -> latestDialogText().contains("The PIN is not correct."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused PIN must not create the account.
        assertNull(server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString())));
        // The refusal dialog is closed so the screen's own views can be read and tapped.
        dismissDialogs((FragmentActivity) pin);

        // The screen starts with 3 tries; one resend lowers it to 2 and adds exactly one mail to
        // the outbox.
        assertEquals("3", text(pin, R.id.tvTriesLeft));
        int before = server.outbox().size();
        click(pin, R.id.rpResend);
        // Waits because the count updates only after the resend call returns.
        waitUntil("the tries left", () -> "2".equals(text(pin, R.id.tvTriesLeft)));
        assertEquals(before + 1, server.outbox().size());
    }

    @Test
    public void aMalformedEmailIsRefusedOnTheFormWithoutACall() throws Exception {
        // The address has no dot after the "@" part, so the form refuses it locally.
        Activity register = openTheFilledForm("rita.new@residents");
        click(register, com.pontiacland.R.id.rpNext);
        assertTrue(latestDialogText(), latestDialogText().contains(register.getString(R.string.email_not_valid)));
        // Gives any background call time to run, so the empty outbox below shows that none was
        // made.
        idle(1000);
        assertTrue(server.outbox().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aUnitThatTheCondoLacksIsRefused() throws Exception {
        // Nina has an account but no unit yet: her login leads to the unit screen.
        Activity login = launch(LoginPontiacLandActivity.class);
        type(login, R.id.edUsername, "nina.new@residents.example");
        type(login, R.id.edPassword, "Secret123");
        click(login, com.pontiacland.R.id.rpNext);
        Activity whereYouLive = follow(expectScreen(WhereYouLivePontiacLandActivity.class));

        // Garden Park Condominium has no floor 06 stack 01, so the server refuses the unit.
        pickCondo(whereYouLive, "Garden Park Condominium");
        type(whereYouLive, R.id.edFloorNumber, "06");
        type(whereYouLive, R.id.edStackNumber, "01");
        click(whereYouLive, com.pontiacland.R.id.rpNext);
        waitUntil("the refusal", () -> latestDialogText().contains("This unit is not found in the condo."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The user keeps "NeedCondo", so the refused unit was not saved.
        assertEquals("NeedCondo", server.store().get("users", "user-new").get("userStatus").getAsString());
    }

    // ------------------------------------------------------------------ steps

    /** Login, "create account", a default avatar and the typed form (Next not yet tapped). */
    private Activity openTheFilledForm(String email) throws Exception {
        // The form is reached from the login's "create new account" button, as a user would reach
        // it.
        Activity login = launch(LoginPontiacLandActivity.class);
        click(login, R.id.rpCreateNewAccount);
        Activity register = follow(expectScreen(RegisterPontiacLandActivity.class));

        click(register, com.pontiacland.R.id.imgAvatar);
        // The avatar list lives in a dialog and fills asynchronously; the wait needs it present
        // and non-empty before tapping its first item.
        waitUntil("the avatar list", () -> avatarList(register) != null && avatarList(register).getChildCount() > 0);
        click(avatarList(register).getChildAt(0).findViewById(R.id.ivAvatarDefault));
        // The progress bar hides once the chosen avatar is applied, so the fields are typed only
        // after that.
        waitUntil("the avatar", () -> register.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        type(register, R.id.edFirstName, "Rita");
        type(register, R.id.edLastName, "Goh");
        type(register, R.id.edEmail, email);
        type(register, R.id.edPhone, "91239999");
        type(register, R.id.edPassword, "Secret123");
        type(register, R.id.edConfirmPass, "Secret123");
        // Next is enabled only once every field holds a value, so this fails early if any field id
        // or entry is wrong.
        assertTrue("Next is on once the form is full", register.findViewById(com.pontiacland.R.id.rpNext).isEnabled());
        return register;
    }

    /** Fills the form, confirms the e-mail and phone, and lands on the PIN screen. */
    private Activity registerUpToThePin(String email) throws Exception {
        Activity register = openTheFilledForm(email);
        click(register, com.pontiacland.R.id.rpNext);
        // The confirmation dialog echoes the typed address, and OK in it is what actually sends
        // the registration.
        assertTrue(latestDialogText(), latestDialogText().contains(email));
        clickInDialog(R.id.tvOK);
        return follow(expectScreen(VerifyPinCodePontiacLandActivity.class));
    }

    private String pinSentTo(String email) {
        StubServer.Message message = server.lastMessageTo(email);
        assertNotNull("a PIN was e-mailed", message);
        // Takes the first run of exactly four digits standing alone, e.g. "Your PIN is 4821."
        // gives "4821", while "12345" gives no match because no word boundary falls after four
        // digits.
        Matcher m = Pattern.compile("\\b(\\d{4})\\b").matcher(message.text);
        assertTrue(message.text, m.find());
        return m.group(1);
    }

    private static Intent expectScreen(Class<? extends Activity> screen) {
        Intent next = nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void pickCondo(Activity whereYouLive, String name) {
        SemiSpinner spinner = whereYouLive.findViewById(R.id.spinnerListCondoName);
        // pick chooses the entry by name; the assertion confirms the spinner now shows it.
        pick(spinner, name);
        assertEquals(name, spinner.getText().toString());
    }

    private static RecyclerView avatarList(Activity register) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists or the latest one is hidden, so waiting on it stays
        // false until the avatar list is showing.
        return dialog == null || !dialog.isShowing() ? null : (RecyclerView) dialog.findViewById(R.id.rvLisAvatarDefault);
    }

    private static void clickInDialog(int id) {
        // Taps a view in the most recent dialog; it assumes a dialog has been shown.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void dismissDialogs(FragmentActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // dismissAllowingStateLoss avoids a failure if the activity's state was already saved.
            if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
        }
        // The dismissals are committed asynchronously, so the idle lets them finish before the
        // caller reads the screen.
        idle(10);
    }

    private static String text(Activity activity, int id) {
        // Unlike text in the other tests, this throws if the view is missing, so a wrong id fails
        // loudly.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
