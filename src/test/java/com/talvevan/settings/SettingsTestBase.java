package com.talvevan.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.homepage.v3.settingmenu.SettingsMenuFragment;

/** The settings menu's tests start on home with a signed-in user, at its settings icon. */
abstract class SettingsTestBase extends AppTestBase {

    /** Home, opened with the user's stored session as the app keeps it after login. */
    protected HomeV3Activity home(String userId) {
        signIn(userId);
        HomeV3Activity home = launch(HomeV3Activity.class);
        idle(500);
        return home;
    }

    /** Taps home's settings icon; the menu that opens. */
    protected static SettingsMenuFragment openSettingsMenu(FragmentActivity home) {
        click(home, R.id.homePage_ivSettings);
        idle(100);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsMenuFragment && f.getView() != null) return (SettingsMenuFragment) f;
        }
        throw new AssertionError("the settings menu did not open");
    }

    /** Taps one of the menu's items. */
    protected static void choose(SettingsMenuFragment menu, int item) {
        click(menu.requireView().findViewById(item));
    }

    /** Answers the app's yes/no question (CustomDialogFragment) with yes. */
    protected static void answerYes(FragmentActivity activity) {
        CustomDialogFragment question = (CustomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        if (question == null || question.getDialog() == null) throw new AssertionError("no question was asked");
        click(question.getDialog().findViewById(R.id.tvOK));
    }
}
