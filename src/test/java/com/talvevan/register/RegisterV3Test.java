/*
 * Drives the V3 registration and the first update of an imported account through the real screens
 * against the stub server. registerUpToTheOtp takes a new user through the terms, the form and its
 * confirmation dialog, and returns the form and OTP screens so tests can answer the code and pass
 * the OTP result back to the form. The OTP screen reports by finishing with a result, which the
 * tests hand to the waiting screen with receiveResult before following the next started screen.
 * Where a screen shows a drop-down list, shown and pickSuggestion give it a visible, focused
 * window and tap the list through the framework's popup. The stored user record and the server's
 * outbox and files confirm what the app sent.
 */
package com.talvevan.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.authentication.otp.OtpV3Activity;
import com.talvevan.view.authentication.register.RegisterV3Activity;
import com.talvevan.view.authentication.terms_of_service.TermsOfServiceV3Activity;
import com.talvevan.view.authentication.thanks.ThankYouV3Activity;
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity;
import com.talvevan.view.authentication.update_info.add_proof.AddProofV3Activity;
import com.talvevan.view.authentication.welcome.WelcomeNewUserV3Activity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.user.profile.FirstUpdateProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * On the V3 screens: register an account with the OTP and link it to a unit; an imported
 * account's first update of its details.
 */
public class RegisterV3Test extends AppTestBase {

    /**
     * Not yet registered on the stub server, so each test creates a fresh account.
     */
    private static final String EMAIL = "rhea.new@residents.example";
    /**
     * The number the code goes to: the default "+65" dial code joined to the "91239998" typed on
     * the form.
     */
    private static final String PHONE = "+6591239998";

    @Test
    public void aNewResidentRegistersWithTheOtpAndAsksToJoinTheirUnit() throws Exception {
        // Index 0 is the registration form and index 1 the OTP screen, as registerUpToTheOtp
        // returns them.
        Activity[] screens = registerUpToTheOtp();
        Activity register = screens[0], otp = screens[1];
        type(otp, R.id.otpV3_code, codeSentTo(PHONE));
        click(otp, R.id.otpV3_next);
        // The OTP screen finishes with RESULT_OK once the server accepts the code.
        waitUntil("the OTP screen to finish", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // The result is passed to the form by hand, and the form then starts the welcome screen.
        shadowOf(register).receiveResult(new Intent(register, OtpV3Activity.class), Activity.RESULT_OK, null);

        Activity welcome = follow(expectScreen(WelcomeNewUserV3Activity.class));
        JsonObject user = server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString()));
        assertNotNull("the account is stored", user);
        // A new account starts as "NeedCondo" until it is linked to a unit.
        assertEquals("NeedCondo", user.get("userStatus").getAsString());
        assertEquals("+65", user.get("areaCode").getAsString());

        // where they live: the condo found by part of its name
        click(welcome, R.id.welcomeNewUserV3_next);
        Intent linkScreen = expectScreen(UpdateInfoAfterRegisterActivity.class);
        // Built through shown, because the condo search's suggestion list only opens over a
        // visible, focused window.
        FragmentActivity link = shown(UpdateInfoAfterRegisterActivity.class, linkScreen);
        AutoCompleteTextView search = link.findViewById(R.id.wdyl_search);
        // Focus is given first, because the suggestion list opens only for a focused field.
        search.requestFocus();
        type(link, R.id.wdyl_search, "harbour");
        // "harbour" matches part of a condo's name regardless of case, and only one condo matches
        // it.
        waitUntil("the condos found", () -> search.getAdapter().getCount() == 1);
        assertEquals("Harbour View Residences", search.getAdapter().getItem(0));
        pickSuggestion(search, 0);
        click(link, R.id.wdyl_next);

        // the unit, then the role
        waitUntil("the unit step", () -> link.findViewById(R.id.abu_block) != null);
        type(link, R.id.abu_block, "12");
        type(link, R.id.abu_floor, "5");
        type(link, R.id.abu_stack, "1");
        click(link, R.id.abu_next);
        waitUntil("the role step", () -> link.findViewById(R.id.selectUserRole_tenant) != null);
        click(link, R.id.selectUserRole_tenant);
        click(link, R.id.selectUserRole_next);

        // a tenant's proof: the condo says what to attach; a photo taken with the camera
        Intent proofScreen = expectScreen(AddProofV3Activity.class);
        Activity proof = follow(proofScreen);
        // The note comes from the condo's settings on the server, so the test waits for it to
        // load.
        waitUntil("the condo's note", () -> text(proof, R.id.uploadProofV3_termsConditions).startsWith("Owners: attach"));
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps permission prompts from interrupting the photo flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCamera(app);
        click(proof, R.id.uploadProofV3_groupText);
        // The first item in the source chooser is the one that opens the camera, as the assertion
        // below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names where the camera should save the photo; the test writes a blank 400×300
        // JPEG there, as a camera would.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpeg", out);
        }
        // Reports the capture as successful to the proof screen.
        shadowOf(proof).receiveResult(camera, Activity.RESULT_OK, new Intent());
        click(proof, R.id.uploadProofV3_next);
        waitUntil("the proof uploaded", proof::isFinishing);
        // The proof screen's own result is forwarded to the linking screen, which then starts the
        // thank-you screen.
        shadowOf(link).receiveResult(proofScreen, shadowOf(proof).getResultCode(), shadowOf(proof).getResultIntent());

        Activity thanks = follow(expectScreen(ThankYouV3Activity.class));
        // The title greets the user by the first name typed on the form.
        assertTrue(text(thanks, R.id.thanksNewUserV3_title), text(thanks, R.id.thanksNewUserV3_title).contains("Rhea!"));
        // Reloaded by id, because the earlier copy predates the unit, role and proof.
        user = server.store().get("users", user.get("id").getAsString());
        assertEquals("WaitingApprove", user.get("userStatus").getAsString());
        // Floor "5" and stack "1" are stored as "05" and "01" in the unit id; the block number is
        // not part of it.
        assertEquals("unit1-05-01", user.get("unitId").getAsString());
        assertEquals("condo1", user.get("condoId").getAsString());
        assertEquals("tenant", user.get("roleId").getAsString());
        JsonArray proofs = user.getAsJsonArray("proofUrls");
        // Exactly one proof URL, and the server holds a file under it.
        assertEquals(1, proofs.size());
        assertNotNull("the server keeps the photo", server.file(proofs.get(0).getAsString()));
    }

    @Test
    @Config(qualifiers = "en-rSG")
    public void onAPhoneSetToTheFoundCountryItsNumberIsAcceptedAndTheCodeSent() throws Exception {
        registerUpToTheOtp();
        assertNotNull(codeSentTo(PHONE));
    }

    @Test
    public void aWrongOtpIsRefusedOnItsScreen() throws Exception {
        Activity otp = registerUpToTheOtp()[1];
        String sent = codeSentTo(PHONE);
        // Picks a code sure to differ from the one sent, as in the PIN tests.
        type(otp, R.id.otpV3_code, sent.equals("0000") ? "1111" : "0000");
        click(otp, R.id.otpV3_next);
        // the screen empties the code when the answer is a refusal, and shows why
        waitUntil("the answer", () -> text(otp, R.id.otpV3_code).isEmpty());
        assertTrue(latestDialogText(), latestDialogText().contains("The PIN is not correct."));
        // The OTP screen stays open for another try.
        assertTrue(!otp.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused code must not create the account.
        assertNull(server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString())));
    }

    @Test
    public void theOtpCheckCarriesTheEncryptedPasswordNotTheTypedOne() throws Exception {
        JsonObject[] sent = new JsonObject[1];
        // Replaces the server's handler for this call: it records the request body and always
        // refuses, so the test sees what the app sends without the account being created.
        server.route("POST", "users/verify-pin-register", true, c -> {
            sent[0] = c.body();
            throw new StubServer.ApiError(400, 1114, "The PIN is not correct.");
        });
        Activity otp = registerUpToTheOtp()[1];
        type(otp, R.id.otpV3_code, codeSentTo(PHONE));
        click(otp, R.id.otpV3_next);
        waitUntil("the check sent", () -> sent[0] != null);
        assertTrue(sent[0].has("password"));
        // The password field is present but differs from the typed "Secret123", so the app
        // transforms it before sending.
        assertNotEquals("Secret123", sent[0].get("password").getAsString());
    }

    @Test
    public void theCodeInTheRetrievedSmsIsFilledInAndVerified() throws Exception {
        Activity otp = registerUpToTheOtp()[1];
        String code = codeSentTo(PHONE);
        // Play services hands the app its SMS: the text, then the app's hash on the next line.
        // Play services holds the permission that the screen asks of the sender; here the
        // broadcast is sent from the app's own process.
        Application app = RuntimeEnvironment.getApplication();
        // The OTP screen's receiver requires this permission of the sender; granting it to the app
        // lets the test's own broadcast through.
        shadowOf(app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        // Addressed to the app's package, with a success status and a message carrying the code on
        // its first line.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is " + code + "\nFA+9qCX9VSu"));
        // Lets the broadcast reach the receiver and the code be filled in.
        idle(10);
        assertEquals(code, text(otp, R.id.otpV3_code));
        // No tap on Next is needed: the filled code is verified and the screen finishes on its
        // own.
        waitUntil("the OTP screen to finish", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertNotNull(server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString())));
    }

    @Test
    public void anImportedResidentSetsTheirOwnDetailsWithACodeAndReachesHome() throws Exception {
        // This account was imported, so its first login goes through the terms and then the first
        // profile update.
        Activity login = launch(LoginV3Activity.class);
        type(login, R.id.loginV3_email, "irene.ho@harbourview.example");
        type(login, R.id.loginV3_password, "Welcome123");
        click(login, R.id.loginV3_submit);
        Activity terms = follow(expectScreen(TermsOfServiceV3Activity.class));
        waitUntil("the terms", () -> terms.findViewById(R.id.termsOfServiceV3_actionButton).isEnabled());
        click(terms, R.id.termsOfServiceV3_actionButton);

        Activity profile = follow(expectScreen(FirstUpdateProfileActivity.class));
        // The dial code fills in asynchronously, so the local phone number is typed only after
        // "+65" shows.
        waitUntil("the default country", () -> "+65".equals(text(profile, R.id.fup_dialCode)));
        type(profile, R.id.fup_email, "irene.ho@mail.example");
        type(profile, R.id.fup_password, "Garden456");
        type(profile, R.id.fup_confirmPassword, "Garden456");
        type(profile, R.id.fup_phone, "91239997");
        click(profile, R.id.fup_next);

        Activity otp = follow(expectScreen(OtpV3Activity.class));
        // The code goes to the new number typed here, joined to "+65".
        String sent = codeSentTo("+6591239997");
        type(otp, R.id.otpV3_code, sent.equals("0000") ? "1111" : "0000");
        click(otp, R.id.otpV3_next);
        waitUntil("the refusal", () -> latestDialogText().contains("The PIN is not correct."));
        // After a wrong code the account is still marked imported, so nothing was saved yet.
        assertTrue(server.store().get("users", "user-imported").get("isImported").getAsBoolean());

        type(otp, R.id.otpV3_code, sent);
        click(otp, R.id.otpV3_next);
        waitUntil("the OTP screen to finish", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // The OTP result is handed to the profile screen, which then starts the home screen.
        shadowOf(profile).receiveResult(new Intent(profile, OtpV3Activity.class), Activity.RESULT_OK, null);
        expectScreen(HomeV3Activity.class);

        JsonObject user = server.store().get("users", "user-imported");
        assertEquals("irene.ho@mail.example", user.get("email").getAsString());
        assertEquals("91239997", user.get("phoneNumber").getAsString());
        assertEquals("+65", user.get("areaCode").getAsString());
        // Both flags are cleared once the details are saved.
        assertTrue(!user.get("isImported").getAsBoolean() && !user.get("isNeedChangePass").getAsBoolean());
        // The signed-in user kept by the app also carries the new e-mail.
        assertEquals("irene.ho@mail.example", AppConfig.getInstance().getUserInfo().getEmail());
    }

    // ------------------------------------------------------------------ steps

    /** V3 login, "create new account", the terms, the typed form and its confirmation. */
    private Activity[] registerUpToTheOtp() throws Exception {
        // Every V3 registration starts at the login's "create new account" and must accept the
        // terms first.
        Activity login = launch(LoginV3Activity.class);
        click(login, R.id.loginV3_createNewAccount);
        Activity terms = follow(expectScreen(TermsOfServiceV3Activity.class));
        // The terms button enables only once the terms have loaded, so the tap waits for it.
        waitUntil("the terms", () -> terms.findViewById(R.id.termsOfServiceV3_actionButton).isEnabled());
        click(terms, R.id.termsOfServiceV3_actionButton);
        Activity register = follow(expectScreen(RegisterV3Activity.class));
        // Waits for the default dial code so the phone number is joined to "+65".
        waitUntil("the default country", () -> "+65".equals(text(register, R.id.registerV3_dialCode)));

        type(register, R.id.registerV3_firstName, "Rhea");
        type(register, R.id.registerV3_lastName, "Tan");
        type(register, R.id.registerV3_email, EMAIL);
        type(register, R.id.registerV3_phone, "91239998");
        type(register, R.id.registerV3_password, "Secret123");
        type(register, R.id.registerV3_confirmPassword, "Secret123");
        click(register, R.id.registerV3_next);
        View next = null;
        for (Fragment f : ((FragmentActivity) register).getSupportFragmentManager().getFragments())
            if (f instanceof NewTwoHorizontalButtonDialogWithTopImage) next = f.getView().findViewById(R.id.newTwoBtnDialogError_rightBtn);
        // The latest dialog's text becomes the failure message, showing what appeared instead.
        assertNotNull(latestDialogText(), next);
        click(next);
        Activity otp = follow(expectScreen(OtpV3Activity.class));
        return new Activity[] {register, otp};
    }

    /**
     * A screen as the system shows it: its window visible and focused, so that a field's
     * drop-down list can open over it.
     */
    private static <T extends Activity> T shown(Class<T> screen, Intent intent) throws Exception {
        // Focus is given to the window after setup, as the system does for a screen in front.
        T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        // The view root's class is hidden from the SDK, so it is held as Object and reached by
        // reflection.
        Object window = activity.getWindow().getDecorView().getViewRootImpl();
        // Marks the app's window visible, which the drop-down list needs before it can show.
        window.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(window, true);
        idle(10);
        return activity;
    }

    /** A tap on a suggestion in the field's drop-down list. */
    private static void pickSuggestion(AutoCompleteTextView field, int position) throws Exception {
        waitUntil("the suggestions", field::isPopupShowing);
        // The list inside the drop-down is reached through the text field's private popup field,
        // since no public getter returns it.
        java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        // The rows are laid out after the popup opens, so the test waits until the wanted row
        // exists.
        waitUntil("the suggestions shown", () -> list.getChildCount() > position);
        // A click at that position with its item id, as a tap on the row would give.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Lets the field take the picked text and its listeners run.
        idle(10);
    }

    private String codeSentTo(String to) {
        StubServer.Message message = server.lastMessageTo(to);
        assertNotNull("a code was sent", message);
        // Same four-digit rule as the PIN: the first standalone run of exactly four digits.
        Matcher m = Pattern.compile("\\b(\\d{4})\\b").matcher(message.text);
        assertTrue(message.text, m.find());
        return m.group(1);
    }

    private static Intent expectScreen(Class<? extends Activity> screen) {
        Intent next = nextStartedActivity();
        // Asserts by class name and returns the intent so callers can follow it or feed it back as
        // a result.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        // Null for a missing view, so waits built on it simply stay false.
        return view == null ? null : view.getText().toString();
    }
}
