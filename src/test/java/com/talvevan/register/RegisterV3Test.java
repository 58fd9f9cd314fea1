package com.talvevan.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.authentication.otp.OtpV3Activity;
import com.talvevan.view.authentication.register.RegisterV3Activity;
import com.talvevan.view.authentication.terms_of_service.TermsOfServiceV3Activity;
import com.talvevan.view.authentication.welcome.WelcomeNewUserV3Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** jobs.md 2.4: register an account with the OTP, on the V3 screens. */
public class RegisterV3Test extends AppTestBase {

    private static final String EMAIL = "rhea.new@residents.example";

    @Test
    public void aNewResidentRegistersWithTheOtpAndIsWelcomed() throws Exception {
        Activity[] screens = registerUpToTheOtp();
        Activity register = screens[0], otp = screens[1];
        type(otp, R.id.otpV3_code, codeSentTo(EMAIL));
        click(otp, R.id.otpV3_next);
        waitUntil("the OTP screen to finish", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        shadowOf(register).receiveResult(new Intent(register, OtpV3Activity.class), Activity.RESULT_OK, null);

        expectScreen(WelcomeNewUserV3Activity.class);
        JsonObject user = server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString()));
        assertNotNull("the account is stored", user);
        assertEquals("NeedCondo", user.get("userStatus").getAsString());
        assertEquals("+65", user.get("areaCode").getAsString());
    }

    @Test
    public void aWrongOtpIsRefusedOnItsScreen() throws Exception {
        Activity otp = registerUpToTheOtp()[1];
        String sent = codeSentTo(EMAIL);
        type(otp, R.id.otpV3_code, sent.equals("0000") ? "1111" : "0000");
        click(otp, R.id.otpV3_next);
        // the screen empties the code when the answer is a refusal, and shows why
        waitUntil("the answer", () -> text(otp, R.id.otpV3_code).isEmpty());
        assertTrue(latestDialogText(), latestDialogText().contains("The PIN is not correct."));
        assertTrue(!otp.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.store().find("users", u -> EMAIL.equals(u.get("email").getAsString())));
    }

    // ------------------------------------------------------------------ steps

    /** V3 login, "create new account", the terms, the typed form and its confirmation. */
    private Activity[] registerUpToTheOtp() throws Exception {
        Activity login = launch(LoginV3Activity.class);
        click(login, R.id.loginV3_createNewAccount);
        Activity terms = follow(expectScreen(TermsOfServiceV3Activity.class));
        waitUntil("the terms", () -> terms.findViewById(R.id.termsOfServiceV3_actionButton).isEnabled());
        click(terms, R.id.termsOfServiceV3_actionButton);
        Activity register = follow(expectScreen(RegisterV3Activity.class));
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
        assertNotNull(latestDialogText(), next);
        click(next);
        Activity otp = follow(expectScreen(OtpV3Activity.class));
        return new Activity[] {register, otp};
    }

    private String codeSentTo(String to) {
        StubServer.Message message = server.lastMessageTo(to);
        assertNotNull("a code was sent", message);
        Matcher m = Pattern.compile("\\b(\\d{4})\\b").matcher(message.text);
        assertTrue(message.text, m.find());
        return m.group(1);
    }

    private static Intent expectScreen(Class<? extends Activity> screen) {
        Intent next = nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
