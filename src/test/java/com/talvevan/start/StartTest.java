/*
 * Exercises the app's startup routing through the test base's helpers: each test launches an
 * activity, reads the intent it started next and checks its target class, sometimes following it
 * to inspect views. Two tests cover where the splash sends a user depending on whether a session
 * from an earlier login is still held. One makes the stub server fail the profile request and
 * checks that the splash still falls back to the login screen. The last writes a maintenance
 * record to the Firebase database and checks that the overlay appears with the bold tags gone from
 * its text, then disappears once the flag is cleared.
 */
package com.talvevan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity;

import org.junit.Test;

import stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

/** The app's start: the splash leads to login, and the maintenance switch. */
public class StartTest extends AppTestBase {

    @Test
    public void withNoStoredUserTheSplashOpensTheLoginScreen() throws Exception {
        launch(SplashActivity.class);
        Intent next = nextStartedActivity();
        // Comparing the intent's component class name shows that the splash named its target
        // screen explicitly.
        assertEquals(LoginPontiacLandActivity.class.getName(), next.getComponent().getClassName());

        // Checking the two credential fields confirms that the started screen is the plain
        // username and password login.
        Activity login = follow(next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edUsername).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edPassword).getVisibility());
    }

    @Test
    public void aStoredUserWithNoCondoYetIsSentToTheV3Login() throws Exception {
        // Nina's login leads to the unit screen; she opens the app again from the launcher while
        // its process still holds her session.
        Activity login = launch(LoginPontiacLandActivity.class);
        type(login, R.id.edUsername, "nina.new@residents.example");
        type(login, R.id.edPassword, "Secret123");
        click(login, R.id.rpNext);
        assertEquals(WhereYouLivePontiacLandActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The login above ran in this same test, so its session is still present when the splash
        // starts.
        launch(SplashActivity.class);
        Intent next = nextStartedActivity();
        assertEquals(LoginV3Activity.class.getName(), next.getComponent().getClassName());
        Activity loginV3 = follow(next);
        assertEquals(View.VISIBLE, loginV3.findViewById(R.id.loginV3_submit).getVisibility());
    }

    @Test
    public void whenTheStoredUsersProfileCannotBeLoadedTheSplashGoesOnToLogin() throws Exception {
        signIn("user-owner");
        // The route answers the profile request with a server error, so the test passes only if
        // the splash treats that failure as having no usable session.
        server.route("GET", "me", false, c -> {
            throw new StubServer.ApiError(500, 500, "The server is busy.");
        });
        launch(SplashActivity.class);
        assertEquals(LoginPontiacLandActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMaintenanceSwitchShowsAndHidesItsOverlay() throws Exception {
        Activity login = launch(LoginPontiacLandActivity.class);
        Map<String, Object> maintenance = new HashMap<>();
        maintenance.put("isMaintenance", true);
        maintenance.put("message", "<b>Back soon</b>");
        FirebaseDatabase.getInstance().getReference("maintenance").setValue(maintenance);
        // The wait gives the database change time to reach the screen before the overlay view is
        // looked up.
        idle(2000);
        TextView message = login.findViewById(R.id.maintenance_msg);
        assertNotNull(message);
        assertEquals("Back soon", message.getText().toString());

        maintenance.put("isMaintenance", false);
        FirebaseDatabase.getInstance().getReference("maintenance").setValue(maintenance);
        idle(100);
        // A null lookup means the overlay view was taken out of the layout, not merely hidden.
        assertNull(login.findViewById(R.id.maintenance_msg));
    }
}
