/*
 * Opens the terms of use and the privacy policy from the settings menu. For each, it checks the
 * screen shows its title and the HTML the server returned. shownHtml taps a menu item, checks the
 * class of the started screen, and waits until the WebView has been given data. It returns the
 * title and that data joined by a newline, so one string can be checked for both. The two screens
 * are opened one after the other from the same menu fragment.
 */
package com.talvevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.view.activity.PrivacyPolicyActivity;
import com.talvevan.view.activity.TermOfUseActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.homepage.v3.settingmenu.SettingsMenuFragment;

import org.junit.Test;

/** The terms of use and the privacy policy show the server's HTML. */
public class TermsAndPrivacyTest extends SettingsTestBase {

    private String shownHtml(int item, Class<? extends Activity> screenClass, SettingsMenuFragment menu) throws Exception {
        choose(menu, item);
        // The started intent is turned into a live activity.
        Activity screen = follow(nextStartedActivity());
        // The class is compared exactly, so each menu item must open its own screen class.
        assertEquals(screenClass, screen.getClass());
        WebView web = screen.findViewById(R.id.display_webview);
        // Robolectric's WebView shadow does not render; it records the last loadDataWithBaseURL
        // call, which stays null until the page's HTML arrives.
        waitUntil("the page's text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Title and body are joined with "\n", so a caller can test the title with startsWith,
        // e.g. "TERMS OF USE\n" followed by the HTML.
        return ((TextView) screen.findViewById(R.id.tvScreenTitle)).getText() + "\n"
                + shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theTermsAndThePrivacyPolicyShowTheServersText() throws Exception {
        HomeV3Activity home = home("user-owner");
        SettingsMenuFragment menu = openSettingsMenu(home);

        // The terms screen is opened first from the shared menu fragment.
        String terms = shownHtml(R.id.menu_term_of_service, TermOfUseActivity.class, menu);
        assertTrue(terms, terms.startsWith("TERMS OF USE\n"));
        assertTrue(terms, terms.contains("provided by the condo management for residents"));

        // The same menu fragment is reused for the second item; the terms screen is not finished
        // first.
        String privacy = shownHtml(R.id.menu_privacy_policy, PrivacyPolicyActivity.class, menu);
        assertTrue(privacy, privacy.startsWith("PRIVACY POLICY\n"));
        assertTrue(privacy, privacy.contains("share them with no one outside the management"));
    }
}
