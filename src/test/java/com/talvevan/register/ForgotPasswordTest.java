/*
 * Drives the forgot-password flows through the real screens against the stub server, for both the
 * Pontiac Land screens and the V3 screens. Every test starts at a login screen, opens the reset
 * form, types an address and submits, then checks which screen was started next and what the
 * server's outbox holds. expectScreen asserts the class of the next started activity and returns
 * its intent so that follow can bring that screen up. text yields null while a field is absent, so
 * the waitUntil conditions built on it stay false until the view appears.
 */
package com.talvevan.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.authentication.forgotpassword.MainForgotPasswordV3Activity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordPontiacLandActivity;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordSuccessPontiacLandActivity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Forgot password, on the Pontiac Land screens and on the V3 screens. */
public class ForgotPasswordTest extends AppTestBase {

    /**
     * Address of an account the stub server knows, so a reset for it succeeds and lands in the
     * outbox.
     */
    private static final String OWNER = "olivia.owner@residents.example";

    @Test
    public void aResidentAsksForANewPasswordAndGoesBackToLogin() throws Exception {
        Activity forgot = openPontiacForgotPassword();
        type(forgot, R.id.edEmail, OWNER);
        click(forgot, R.id.rpReset);

        // The success screen is checked before the outbox, so a failure here means the app never
        // reached it, not that the mail was late.
        Activity success = follow(expectScreen(ForgotPasswordSuccessPontiacLandActivity.class));
        assertNotNull("the reset e-mail was sent", server.lastMessageTo(OWNER));
        click(success, R.id.rpFinish);
        expectScreen(LoginPontiacLandActivity.class);
    }

    @Test
    public void theEmailTypedBeforeTheScreenIsTurnedIsStillSent() throws Exception {
        Activity login = launch(LoginPontiacLandActivity.class);
        click(login, R.id.tvForgotPassword);
        // The screen is built through Robolectric directly rather than follow, because the test
        // needs the controller to recreate it.
        ActivityController<ForgotPasswordPontiacLandActivity> screen = Robolectric.buildActivity(
                ForgotPasswordPontiacLandActivity.class, expectScreen(ForgotPasswordPontiacLandActivity.class)).setup();
        type(screen.get(), R.id.edEmail, OWNER);

        // recreate destroys the activity and builds a new instance from its saved state, as a
        // rotation does; the old reference is stale, so the tap goes to the instance it returns.
        Activity turned = screen.recreate().get();
        // Lets queued work on the recreated screen run before the tap.
        idle(10);
        click(turned, R.id.rpReset);
        follow(expectScreen(ForgotPasswordSuccessPontiacLandActivity.class));
        assertNotNull("the reset e-mail was sent", server.lastMessageTo(OWNER));
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() throws Exception {
        Activity forgot = openPontiacForgotPassword();
        type(forgot, R.id.edEmail, "nobody@residents.example");
        click(forgot, R.id.rpReset);

        // The refusal text comes from the server's error, so the test waits for the dialog rather
        // than checking at once.
        waitUntil("the refusal", () -> latestDialogText().contains("This email is not registered."));
        // A null here means the refusal started no screen, so the success page never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.outbox().isEmpty());
    }

    @Test
    public void theV3FormSendsTheResetAndReturnsToTheV3Login() throws Exception {
        Activity form = openV3ForgotPassword();
        // The dial code is filled in after the screen opens, so the test waits for the default
        // "+65" before typing a local phone number.
        waitUntil("the default country", () -> "+65".equals(text(form, R.id.forgotPassword_dialCode)));
        type(form, R.id.forgotPw_email, OWNER);
        type(form, R.id.forgotPassword_phone, "9123 0001");
        click(form, R.id.forgotPassword_next);

        // The V3 success page shows inside the same activity, so its presence is detected by a
        // view id rather than a started screen.
        waitUntil("the success page", () -> form.findViewById(R.id.forgotPasswordSuccess_message) != null);
        assertNotNull("the reset e-mail was sent", server.lastMessageTo(OWNER));
        click(form, R.id.forgotPasswordSuccess_next);
        expectScreen(LoginV3Activity.class);
        // Returning to login also closes the form, so Back cannot lead to it again.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theV3DefaultCountryComesFromTheGeoIpLookupAndThePickerChangesIt() throws Exception {
        JsonObject malaysia = new JsonObject();
        malaysia.addProperty("countryCode", "MY");
        malaysia.addProperty("country", "Malaysia");
        // Rewrites the first geo-IP record to Malaysia, so the lookup the form makes returns "MY"
        // and the dial code becomes "+60" instead of "+65".
        server.store().update("geoip", server.store().all("geoip").get(0).get("id").getAsString(), malaysia);

        Activity form = openV3ForgotPassword();
        waitUntil("the looked-up country", () -> "+60".equals(text(form, R.id.forgotPassword_dialCode)));

        click(form, R.id.forgotPassword_flag);
        // A one-element array lets the lambda below hand the found list back out, since a lambda
        // may only capture effectively final locals.
        RecyclerView[] countries = new RecyclerView[1];
        waitUntil("the country picker", () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Both the dialog and the list may be missing at first; either leaves the slot null
            // and the wait keeps polling.
            countries[0] = dialog == null ? null : dialog.findViewById(R.id.selectCountry_countries);
            return countries[0] != null && countries[0].getChildCount() > 0;
        });
        // the app's own list: Singapore, Australia, ...
        click(countries[0].getChildAt(1));
        // Picking index 1 should switch the dial code to Australia's "+61"; the idle lets the
        // dialog's callback reach the form.
        idle(100);
        assertEquals("+61", text(form, R.id.forgotPassword_dialCode));
    }

    // ------------------------------------------------------------------ steps

    private Activity openPontiacForgotPassword() throws Exception {
        // Shared path from the Pontiac Land login to its reset form, returning the form ready for
        // typing.
        Activity login = launch(LoginPontiacLandActivity.class);
        click(login, R.id.tvForgotPassword);
        return follow(expectScreen(ForgotPasswordPontiacLandActivity.class));
    }

    private Activity openV3ForgotPassword() throws Exception {
        // The V3 path is the same shape, starting from the V3 login's own link.
        Activity login = launch(LoginV3Activity.class);
        click(login, R.id.loginV3_forgotPassword);
        return follow(expectScreen(MainForgotPasswordV3Activity.class));
    }

    /**
     * Asserts by class name, so a wrong next screen fails here with both names in the message.
     */
    private static Intent expectScreen(Class<? extends Activity> screen) {
        Intent next = nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null for a missing view instead of throwing, so polling conditions can run
        // before the view exists.
        return view == null ? null : view.getText().toString();
    }
}
