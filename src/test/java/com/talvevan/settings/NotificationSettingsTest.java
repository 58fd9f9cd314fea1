/*
 * Drives the notification settings screen opened from the home settings menu. It checks that
 * flipping a row's switch is written to the server's me/settings record, and that the switch is
 * read back when the screen opens again. openSettings taps the menu item, follows the started
 * activity and waits for the list to load; switchOf finds a row's Switch by adapter position.
 * storedSettings looks up user-owner's record in the server store. The test expects that record to
 * start with chat on and garage sale off, and checks both switches before and after the change.
 */
package com.talvevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.view.activity.SettingNotificationsActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.homepage.v3.settingmenu.SettingsMenuFragment;

import org.junit.Test;

import stubserver.Store;

/** Notification settings (GET and PUT me/settings). */
public class NotificationSettingsTest extends SettingsTestBase {

    /**
     * Adapter positions of the chat row and the garage sale row in the settings list; switchOf and
     * the description lookup index by them.
     */
    private static final int CHAT = 0, GARAGE_SALE = 1;

    /**
     * Both tests call this, so every opening of the screen goes through the same wait before any
     * row is touched.
     */
    private SettingNotificationsActivity openSettings(HomeV3Activity home, SettingsMenuFragment menu) throws Exception {
        choose(menu, R.id.menu_notifications_settings);
        SettingNotificationsActivity screen = follow(nextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.rvMenuNotifications);
        // The wait needs seven rows and a bound view holder at GARAGE_SALE, not just a count.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, and
        // the callers dereference it straight away.
        waitUntil("the stored settings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7
                && list.findViewHolderForAdapterPosition(GARAGE_SALE) != null);
        return screen;
    }

    private static Switch switchOf(SettingNotificationsActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.rvMenuNotifications);
        // Throws NullPointerException if the row has no bound holder, so use it only after
        // openSettings has returned.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemSwitch);
    }

    private JsonObject storedSettings() {
        // Selects the record whose userId is user-owner; Store.str guards the lookup, so records
        // without a userId simply don't match.
        return server.store().find("me/settings", r -> "user-owner".equals(Store.str(r, "userId")));
    }

    @Test
    public void aChangedSettingIsSavedAndShownAgain() throws Exception {
        HomeV3Activity home = home("user-owner");
        SettingsMenuFragment menu = openSettingsMenu(home);
        SettingNotificationsActivity screen = openSettings(home, menu);
        RecyclerView list = screen.findViewById(R.id.rvMenuNotifications);
        TextView description = list.findViewHolderForAdapterPosition(GARAGE_SALE).itemView.findViewById(R.id.tvDescription);
        // Position 1 carries the garage sale description, which confirms GARAGE_SALE points at the
        // intended row before its switch is flipped.
        assertEquals("When a neighbour posts an item for sale", description.getText().toString());
        assertTrue(switchOf(screen, CHAT).isChecked());
        assertFalse(switchOf(screen, GARAGE_SALE).isChecked());

        // Only the garage sale switch is clicked; chat is left on so the next assertions can show
        // the save changed one field.
        click(switchOf(screen, GARAGE_SALE));
        // The click saves in the background, so the stored flag is polled rather than read once.
        waitUntil("the setting saved", () -> storedSettings().get("isReceiverPushGarageSale").getAsBoolean());
        // Chat must still be true after the save, so the request did not reset the fields it was
        // not asked to change.
        assertTrue(storedSettings().get("isReceiverPushChat").getAsBoolean());

        // The first screen is finished before the second is opened, so the switches checked below
        // belong to a new activity that loaded its own settings.
        screen.finish();
        SettingNotificationsActivity again = openSettings(home, menu);
        // Garage sale now shows on, read back from the stored value set by the click above.
        assertTrue(switchOf(again, GARAGE_SALE).isChecked());
        assertTrue(switchOf(again, CHAT).isChecked());
    }
}
