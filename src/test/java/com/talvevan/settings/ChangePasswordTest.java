/*
 * Checks password changes from the settings menu and the forced change after a V3 login, reading
 * the stub server's user record and the app's stored session. fillIn signs in as the owner,
 * records the current token, opens the change screen from the menu, types the three fields and
 * submits. Refusals are checked locally: the mismatch dialog appears, the screen stays open, and
 * the server record gains no "_password" field, which it gains only after an accepted change.
 */
package com.talvevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.view.activity.ChangePasswordActivity;
import com.talvevan.view.authentication.changepassword.ChangePassWordV3Activity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.homepage.v3.HomeV3Activity;

import org.junit.Test;

/** Change password (PUT me/password), from the menu and after a V3 login. */
public class ChangePasswordTest extends SettingsTestBase {

    /**
     * Set by fillIn before the submit, so the tests can tell whether the change replaced the
     * session token.
     */
    private String tokenBefore;

    private ChangePasswordActivity fillIn(String oldPassword, String newPassword, String confirmation) throws Exception {
        // Signs in as the owner and opens the home screen, so the token below belongs to that
        // user.
        HomeV3Activity home = home("user-owner");
        tokenBefore = AppConfig.getInstance().getToken();
        choose(openSettingsMenu(home), R.id.menu_change_password);
        ChangePasswordActivity screen = follow(nextStartedActivity());
        type(screen, R.id.edOldPassword, oldPassword);
        type(screen, R.id.edNewPass, newPassword);
        type(screen, R.id.edConfirmPass, confirmation);
        click(screen, R.id.rpSubmit);
        return screen;
    }

    @Test
    public void aPasswordChangeIsSentForTheSignedInUser() throws Exception {
        fillIn("Secret123", "Better456", "Better456");
        waitUntil("the change confirmed", () -> latestDialogText().contains("Your password has been changed."));

        JsonObject owner = server.store().get("users", "user-owner");
        // The server stores the new password under "_password" only when a change is accepted.
        assertTrue(owner.has("_password"));
        // A new token is issued and saved, while the user id stays the same.
        assertNotEquals(tokenBefore, AppConfig.getInstance().getToken());
        assertEquals("user-owner", AppConfig.getInstance().getUserId());
    }

    @Test
    public void aMismatchedConfirmationIsRefusedByTheScreen() throws Exception {
        assertConfirmationRefused("Better789");
    }

    @Test
    public void aConfirmationDifferingOnlyInLetterCaseIsRefused() throws Exception {
        // Differing only in letter case still counts as a mismatch.
        assertConfirmationRefused("better456");
    }

    /** The new password Better456 with this confirmation is refused on the screen, and nothing is sent. */
    private void assertConfirmationRefused(String confirmation) throws Exception {
        ChangePasswordActivity screen = fillIn("Secret123", "Better456", confirmation);
        // Gives any call time to reach the server before the record is checked.
        idle(1000);
        assertTrue(latestDialogText(), latestDialogText().contains("The passwords do not match."));
        // Nothing reached the server: the record has no "_password".
        assertFalse(server.store().get("users", "user-owner").has("_password"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aUserWhoMustChangeThePasswordDoesSoAfterLoggingIn() throws Exception {
        // This user's account requires a password change, so the login goes straight to the change
        // screen instead of home.
        LoginV3Activity login = launch(LoginV3Activity.class);
        type(login, R.id.loginV3_email, "ian.poh@residents.example");
        type(login, R.id.loginV3_password, "Secret123");
        click(login, R.id.loginV3_submit);
        Activity change = follow(nextStartedActivity());
        assertEquals(ChangePassWordV3Activity.class, change.getClass());

        type(change, R.id.changePassWord_oldPassword, "Secret123");
        type(change, R.id.changePassWord_newPassword, "Better456");
        type(change, R.id.changePassWord_confirmNewPassword, "Better456");
        click(change, R.id.changePassWord_next);

        // After the change the app goes to home without a dialog in between.
        assertEquals(HomeV3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
        JsonObject user = server.store().get("users", "user-needpass");
        assertTrue(user.has("_password"));
        // The server clears the flag, and the app's stored user info clears it too.
        assertFalse(user.get("isNeedChangePass").getAsBoolean());
        assertFalse(AppConfig.getInstance().getUserInfo().isNeedChangePass);
    }
}
