/*
 * Covers two settings menu actions that each ask a yes/no question first. Logout is checked
 * everywhere the session lives: the login screen starts and home finishes. The app's token, cached
 * user and stored preference are emptied. The Firebase user is signed out, the realtime database
 * shows the user offline, and the server refuses the old token. Changing condo is followed through
 * the registration screens, with the server user moving from NeedCondo to WaitingApprove on the
 * new condo and unit. firebaseValue and statusOfGetMe read the database and the server directly
 * rather than through the app.
 */
package com.talvevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.utilitiy.TalveVanPreference;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.AgreementPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log out, and change condo, from the settings menu. */
public class SettingsMenuTest extends SettingsTestBase {

    @Test
    public void loggingOutClearsTheStoredUserAndShowsLogin() throws Exception {
        HomeV3Activity home = home("user-owner");
        // The token is captured before logout so it can be replayed against the server once the
        // app has dropped it.
        String token = AppConfig.getInstance().getToken();
        choose(openSettingsMenu(home), R.id.stvLogoutButton);
        // Both actions wait for the question dialog on home; answerYes fails if none was asked.
        answerYes(home);

        assertEquals(LoginPontiacLandActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue("home is closed", home.isFinishing());
        // Logout leaves an empty string as the token, not null.
        assertEquals("", AppConfig.getInstance().getToken());
        assertNull(AppConfig.getInstance().getUserInfo());
        // The persisted user info preference is cleared to an empty string as well, so a restart
        // would not restore the session.
        assertEquals("", TalveVanPreference.getUserInfo(RuntimeEnvironment.getApplication()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The user's online entry in the realtime database reads "offline" after logout.
        assertEquals("offline", firebaseValue("users/user-owner/online"));
        // A 401 for the old token shows the server revoked the session, not only that the app
        // forgot it.
        assertEquals(401, statusOfGetMe(token));
    }

    @Test
    public void changingCondoEndsWaitingForApprovalOnTheNewUnit() throws Exception {
        HomeV3Activity home = home("user-owner");
        // Kept to show that changing condo replaces the stored token.
        String token = AppConfig.getInstance().getToken();
        choose(openSettingsMenu(home), R.id.menu_change_condo);
        answerYes(home);

        Intent next = nextStartedActivity();
        assertEquals(WhereYouLivePontiacLandActivity.class.getName(), next.getComponent().getClassName());
        // The server already marks the user NeedCondo as soon as the change is confirmed, before
        // any condo is picked.
        assertEquals("NeedCondo", server.store().get("users", "user-owner").get("userStatus").getAsString());
        assertNotEquals("the new token is stored", token, AppConfig.getInstance().getToken());
        Activity whereYouLive = follow(next);
        pickCondo(whereYouLive, "Garden Park Condominium");
        // Floor 02 and stack 01 are the values behind the unit id unit2-02-01 asserted at the end.
        type(whereYouLive, R.id.edFloorNumber, "02");
        type(whereYouLive, R.id.edStackNumber, "01");
        // The Next button's id comes from another module's R class.
        click(whereYouLive, com.pontiacland.R.id.rpNext);

        next = nextStartedActivity();
        assertEquals(AgreementPontiacLandActivity.class.getName(), next.getComponent().getClassName());
        // Tapping Next on the agreement screen leads on to the tenant message screen.
        click(follow(next), com.pontiacland.R.id.rpNext);
        assertEquals(TenantMessagePontiacLandActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        JsonObject owner = server.store().get("users", "user-owner");
        assertEquals("WaitingApprove", owner.get("userStatus").getAsString());
        // The new condo and unit are stored only after the agreement is accepted, together with
        // the WaitingApprove status.
        assertEquals("condo2", owner.get("condoId").getAsString());
        assertEquals("unit2-02-01", owner.get("unitId").getAsString());
    }

    private static Object firebaseValue(String path) {
        // A one-element array lets the anonymous listener hand its result back, since inner
        // classes may only capture effectively final locals.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue gives the snapshot as plain Java objects, e.g. a String for an online
                // entry.
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Waits a fixed idle(10) rather than for the callback, so a read that has not completed by
        // then returns null.
        idle(10);
        return value[0];
    }

    private static int statusOfGetMe(String token) throws Exception {
        // Connects to the local server on loopback at PORT directly, so the check does not go
        // through any state the app holds.
        java.net.HttpURLConnection me = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + PORT + "/api/me").openConnection();
        // Sends the token in the Bearer scheme of the Authorization header.
        me.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode sends the request and returns its status, e.g. 401 for a revoked token.
        return me.getResponseCode();
    }

    private static void pickCondo(Activity whereYouLive, String name) {
        // Selects the spinner entry whose text matches name.
        pick(whereYouLive.findViewById(R.id.spinnerListCondoName), name);
    }
}
