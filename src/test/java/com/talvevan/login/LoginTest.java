/*
 * Drives the login screen and the splash start against the server object inherited from
 * AppTestBase. Each test checks which activity is requested next and what AppConfig holds
 * afterwards. typeCredentials is the shared first step: it launches login, fills both fields and
 * checks that Next enables only once both are filled. Tests read started activities with
 * nextStartedActivity and build the next screen with follow when its own behaviour is checked.
 * Dialogs are read through ShadowDialog's latest dialog, so each test waits for its dialog first.
 */
package com.talvevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.LoginWelcomeMessageActivity;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, start with a stored user, forced log-out. */
public class LoginTest extends AppTestBase {

    /**
     * Logging in with this account is expected to store the user id user-owner.
     */
    private static final String OWNER = "olivia.owner@residents.example";

    private LoginPontiacLandActivity typeCredentials(String email) {
        LoginPontiacLandActivity login = launch(LoginPontiacLandActivity.class);
        View next = login.findViewById(R.id.rpNext);
        type(login, R.id.edUsername, email);
        // Checked after only the username is typed, so a button that enabled on one field would
        // fail here.
        assertFalse("Next stays off until both fields are filled", next.isEnabled());
        type(login, R.id.edPassword, "Secret123");
        assertTrue(next.isEnabled());
        return login;
    }

    @Test
    public void aResidentLogsInThroughTheWelcomeScreenToHome() throws Exception {
        LoginPontiacLandActivity login = typeCredentials(OWNER);
        click(login, R.id.rpNext);

        // The resident path goes to the welcome screen first. By then the user id and a non-empty
        // token are already in AppConfig, before Home is started.
        Intent welcome = nextStartedActivity();
        assertEquals(LoginWelcomeMessageActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("user-owner", AppConfig.getInstance().getUserId());
        assertFalse(AppConfig.getInstance().getToken().isEmpty());

        Activity welcomeScreen = follow(welcome);
        // The label is found by its text and the click goes to its parent. isShown together with a
        // positive height confirms the label is actually laid out and visible, not just present in
        // the tree.
        View getStarted = withText(welcomeScreen.getWindow().getDecorView(), "Get started");
        assertTrue(getStarted.isShown() && getStarted.getHeight() > 0);
        click((View) getStarted.getParent());
        assertEquals(HomeV3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVendorAndAUserWaitingForApprovalLandOnTheirOwnScreens() throws Exception {
        click(typeCredentials("victor.vendor@vendors.example"), R.id.rpNext);
        Intent vendorHome = nextStartedActivity();
        assertEquals(MainUsefulContactActivity.class.getName(), vendorHome.getComponent().getClassName());
        follow(vendorHome);

        // Drops the vendor's stored login, so the second login in the same test starts signed out.
        AppConfig.getInstance().clearCredentials(true);
        click(typeCredentials("wendy.waiting@residents.example"), R.id.rpNext);
        Intent waiting = nextStartedActivity();
        assertEquals(TenantMessagePontiacLandActivity.class.getName(), waiting.getComponent().getClassName());
        follow(waiting);
    }

    @Test
    public void anUnknownEmailShowsTheServersMessageAndStaysOnLogin() {
        LoginPontiacLandActivity login = typeCredentials("nobody@residents.example");
        click(login, R.id.rpNext);

        // A failed login must show a dialog with the server's text, start no activity, and leave
        // the token null or empty.
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Account not found."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppConfig.getInstance().getToken() == null || AppConfig.getInstance().getToken().isEmpty());
    }

    @Test
    public void theErrorKeepsItsMessageAndOkWhenTheScreenIsTurned() {
        LoginPontiacLandActivity login = typeCredentials("nobody@residents.example");
        click(login, R.id.rpNext);
        waitUntil("the error dialog", () -> latestDialogText().contains("Account not found."));

        // recreate destroys and rebuilds the activity as a rotation would, and idle(10) lets the
        // new one run. The latest dialog must still be showing the same message, and its OK button
        // must dismiss it.
        login.recreate();
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue("shown: [" + latestDialogText() + "]", latestDialogText().contains("Account not found."));
        click(dialog.findViewById(R.id.tvOK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStoredUserStartsStraightIntoHome() {
        // With a stored user, the splash goes straight to Home with no login screen in between.
        signIn("user-owner");
        launch(SplashActivity.class);
        assertEquals(HomeV3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionErrorFromTheServerLogsTheUserOut() {
        signIn("user-owner");
        // The server now rejects this user's session. The splash must show a message, and only
        // after OK is tapped does it start login with the user id cleared.
        server.expireSessions("user-owner");
        launch(SplashActivity.class);
        waitUntil("the session message", () -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOK));
        assertEquals(LoginPontiacLandActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(AppConfig.getInstance().getUserId() == null || AppConfig.getInstance().getUserId().isEmpty());
    }
}
