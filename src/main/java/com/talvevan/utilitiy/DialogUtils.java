/*
 * Static helpers that build and show the app's dialogs in three ways. Plain framework AlertDialogs
 * are built with AlertDialog.Builder, and the int-resource overloads all lead into createDialog,
 * where -1 means "leave this part out". Custom DialogFragments are shown through the host
 * activity's support FragmentManager under a fixed tag; each helper first looks the tag up and
 * returns without showing if a fragment already holds it, so repeated calls do not stack copies.
 * V3 error dialogs with a top image go through showOneButtonErrorDialogV3 to
 * NewDialogErrorWithTopImage. Most fragment helpers cast the Context to BaseFragmentActivity, so
 * callers must pass one.
 */
package com.talvevan.utilitiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.talvevan.R;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.dialogs.NewDialogErrorWithTopImage;
import com.talvevan.dialogs.NewDialogFragment;
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage;
import com.talvevan.entities.models.AvatarDefaultModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment;
import com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadReminderDialogFragment;
import com.talvevan.view.fragment.CustomCreditCardCVCDialogFragment;
import com.talvevan.view.fragment.CustomDialogConnerSilverTreeFragment;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.fragment.CustomDialogWithAvatarDialogFragment;
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment;
import com.talvevan.view.homepage.v3.callbutton.CallButtonManagementFragment;
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel;
import com.talvevan.view.homepage.v3.settingmenu.SettingsMenuFragment;
import com.talvevan.view.pontiacland.customview.CustomDialogPontiacLandFragment;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordPontiacLandActivity;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordSuccessPontiacLandActivity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.login.LoginWelcomeMessagePontiacLandActivity;
import com.talvevan.view.pontiacland.register.AgreementPontiacLandActivity;
import com.talvevan.view.pontiacland.register.RegisterPontiacLandActivity;
import com.talvevan.view.pontiacland.register.RegisterShowErrorPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.pontiacland.register.VerifyPinCodePontiacLandActivity;
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity;
import com.talvevan.view.pontiacland.splashscreen.SplashScreenPontiacLandActivity;
import com.talvevan.view.pontiacland.webview.WebViewPontiacLandActivity;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * Tag used in FragmentManager lookups; the avatar-list dialog and the CVC tutorial both use
     * it, so while either one is showing, the other helper returns without showing.
     */
    private static final String DIALOG_ALERT = "dialog_alert";
    /**
     * Each of these three tags is used by a single show helper, which checks it before showing.
     */
    private static final String PLAN_AHEAD_PAYMENT = "PlanAheadPayment";
    private static final String SETTING_MENU = "SettingsMenuFragment";
    private static final String CALL_BUTTON_MANAGEMENT = "CallButtonManagementFragment";

    /**
     * Holds the last CustomDialogFragment built by the custom alert helpers. Each helper
     * overwrites it before calling show, and it stays referenced after dismissal until the next
     * helper replaces it.
     */
    private static CustomDialogFragment alertDialog;
    /**
     * Written only by showCustomAlertCancelDeleteWithListenerNew. It gets either the fragment
     * found under CustomDialogFragment.TAG, when that fragment has this type, or the new instance.
     */
    private static CustomDialogConnerSilverTreeFragment alertDialogNew;
    /**
     * Holds the last CustomDialogPontiacLandFragment built by the helpers that show under
     * CustomDialogPontiacLandFragment.TAG.
     */
    private static CustomDialogPontiacLandFragment alertDialogPontiacLand; // pontic land
    /**
     * Written by showDialogWithAvatarOnChatterBox, from either the tag lookup or the new instance;
     * showDialogWithAvatarOnFindABuddy keeps its instance in a local variable and leaves this
     * field alone.
     */
    private static CustomDialogWithAvatarDialogFragment alertDialogWithAvatar;
    /**
     * Written only by showDialogWithListAvatarDefault.
     */
    private static CustomDialogWithListAvatarDefaultFragment alertDialogWithListAvatarDefaultFragment;

    /**
     * Builds the dialog with create() and then setButton, instead of using the Builder's button
     * setters. Title and message are set as given, even when empty, and cancelability stays at the
     * framework default.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The lambda's first parameter, named $, is the DialogInterface; i is the button id and is
        // ignored.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,context.getString(android.R.string.ok), ($, i) -> $.dismiss());
        alertDialog.show();
    }

    /**
     * Passing -1 for the title and for both buttons makes createDialog skip them. The result has
     * only a message and no buttons, and because cancelable is true, back press or an outside
     * touch closes it.
     */
    public static void showDialog(Context context, int message) {
        showDialog(context, -1, message, null /*view*/, -1, -1, null, null);
    }

    public static void showDialog(Context context, int title, int message) {
        showDialog(context, title, message, null /*view*/, -1, -1, null, null);
    }

    /**
     * A single positive button with no listener; createDialog swaps in a listener that only
     * dismisses.
     */
    public static void showDialog(Context context, int title, int message, int positiveButton) {
        showDialog(context, title, message, null /*view*/, positiveButton, -1, null, null);
    }

    /**
     * This String variant uses the four-argument createDialog, which sets every part
     * unconditionally instead of testing for -1.
     */
    public static void showDialog(Context context, String title, String message, String positiveButton) {
        AlertDialog dialog = createDialog(context, title, message, positiveButton);
        dialog.show();
    }

    public static void showDialog(Context context, int title, int message, int positiveButton, DialogInterface.OnClickListener onClickListener) {
        showDialog(context, title, message, null /*view*/, positiveButton, -1, onClickListener, null);
    }

    public static void showDialog(Context context, int title, int message, int positiveButton, int negativeButton, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showDialog(context, title, message, null /*view*/, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    /**
     * Adds a custom view with one button; the negative button is -1, so it is left out.
     */
    public static void showDialog(Context context, int title, int message, View view, int positiveButton, DialogInterface.OnClickListener positivListener) {
        showDialog(context, title, message, view, positiveButton, -1, positivListener, null);
    }

    /**
     * Every int overload above ends here. The dialog is always built cancelable and shown at once.
     */
    public static void showDialog(Context context, int title, int message, View view, int positiveButton, int negativeButton, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = createDialog(context, title, message, view, positiveButton, negativeButton, positiveListener, negativeListener, true);
        dialog.show();
    }

    /**
     * Any resource id that is not above zero means "omit this part", which is why callers pass -1;
     * real resource ids are positive. A present button with a null listener gets one that only
     * dismisses. Example: title -1, message R.string.x, positive R.string.ok and negative -1 give
     * an untitled dialog with a message and one OK button. The dialog comes back unshown, so
     * callers can adjust it before show.
     */
    public static AlertDialog createDialog(Context context, int title, int message, View view, int positiveButton, int negativeButton, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        if (title > 0) builder.setTitle(title);
        if (message > 0) builder.setMessage(message);
        if (view != null) builder.setView(view);
        if (positiveButton > 0) builder.setPositiveButton(positiveButton, positiveListener != null ? positiveListener : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (negativeButton > 0) builder.setNegativeButton(negativeButton, negativeListener != null ? negativeListener : (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    /**
     * Nothing here is optional: title, message and button text go to the builder as given.
     * Cancelable is fixed at true, and the single button only dismisses.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String positiveButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    public static void showDialogNavigateGPSSettings(Context context, int title, int message, int positiveButton) {
        // The only button opens the system location settings through
        // ACTION_LOCATION_SOURCE_SETTINGS, started from the given context. There is no negative
        // button, so back or an outside touch closes the dialog without opening settings.
        showDialog(context, title, message, positiveButton, ($, i) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }

    /**
     * The title is set only when it is non-empty, so a null or empty title gives a dialog with no
     * title. OK runs the caller's listener as passed; Cancel only dismisses.
     */
    public static void showAlertOkCancelWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if (!TextUtils.isEmpty(title))
            alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), ($, i) -> $.dismiss());
        alertDialog.show();
    }

    /**
     * Same layout as showAlertOkCancelWithListener, but the buttons use the app's yes and no
     * strings instead of the framework's OK and Cancel.
     */
    public static void showAlertYesNoWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if (!TextUtils.isEmpty(title))
            alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,context.getString(R.string.yes), listener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), ($, i) -> $.dismiss());
        alertDialog.show();
    }

    /**
     * Shows nothing unless the context is a BaseFragmentActivity whose isAttachedWindow() returns
     * true; the other overloads check isDestroyed instead. Both branches build a non-cancelable
     * dialog with a single OK button and pass no listener.
     */
    public static void showCustomAlertOk(Context context, String title, String message) {
        if(context != null && context instanceof BaseFragmentActivity){
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) context;
            if(baseFragmentActivity.isAttachedWindow()){
                if (context != null && baseFragmentActivity.getSupportFragmentManager() != null) {
                    FragmentManager fm = baseFragmentActivity.getSupportFragmentManager();
                    // Screens listed in showLayoutDialogPontiacLand get
                    // CustomDialogPontiacLandFragment and every other screen gets
                    // CustomDialogFragment. Each branch checks only its own tag.
                    if (showLayoutDialogPontiacLand(context)){
                        Fragment prev = fm.findFragmentByTag(CustomDialogPontiacLandFragment.TAG);
                        // A fragment with this tag is already added, so returning here keeps a
                        // second copy from stacking on top.
                        if (prev != null) {
                            return;
                        }
                        alertDialogPontiacLand = CustomDialogPontiacLandFragment.newInstance(title, message, context.getString(R.string.ok));
                        // setCancelable(false) on a DialogFragment blocks both back press and
                        // outside touch, so the user closes the dialog through its button.
                        alertDialogPontiacLand.setCancelable(false);
                        alertDialogPontiacLand.show(fm, CustomDialogPontiacLandFragment.TAG);
                    }else {
                        Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
                        if (prev != null) {
                            return;
                        }
                        alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.ok));
                        alertDialog.setCancelable(false);
                        alertDialog.show(fm, CustomDialogFragment.TAG);
                    }
                }
            }
        }
    }

    /**
     * Compares simple class names without regard to case against a fixed list of activity classes.
     * Only the simple name is compared, so a subclass of a listed activity, which has its own
     * simple name, returns false. The context must be non-null.
     */
    public static boolean showLayoutDialogPontiacLand(Context context){
        Class[] mList = {
                SplashScreenPontiacLandActivity.class,
                LoginPontiacLandActivity.class,
                LoginWelcomeMessagePontiacLandActivity.class,
                RegisterPontiacLandActivity.class,
                RegisterShowErrorPontiacLandActivity.class,
                VerifyPinCodePontiacLandActivity.class,
                WhereYouLivePontiacLandActivity.class,
                WebViewPontiacLandActivity.class,
                ForgotPasswordPontiacLandActivity.class,
                ForgotPasswordSuccessPontiacLandActivity.class,
                AgreementPontiacLandActivity.class,
                TenantMessagePontiacLandActivity.class
        };
        for (Class mClass: mList) {
            // Example: a LoginPontiacLandActivity instance gives "LoginPontiacLandActivity", which
            // matches the second entry, so the method returns true. An application context matches
            // no entry and falls through to false.
            if (mClass.getSimpleName().equalsIgnoreCase(context.getClass().getSimpleName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Requires an Activity that has not been destroyed, and the cast then expects a
     * BaseFragmentActivity. Unlike the three-argument overload, it skips the screen check, always
     * uses CustomDialogFragment and passes the listener through.
     */
    public static void showCustomAlertOk(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.ok), listener);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    /**
     * Same guard and duplicate check as the overload above, but for
     * CustomDialogPontiacLandFragment, with the button text from
     * R.string.pontiac_land_text_button_ok.
     */
    public static void showCustomAlertOkPontiacLand(Context context, String title, String message, CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogPontiacLandFragment.TAG);
            if (prev != null) {
                return;
            }
            alertDialogPontiacLand = CustomDialogPontiacLandFragment.newInstance(title, message, context.getString(R.string.pontiac_land_text_button_ok), listener);
            alertDialogPontiacLand.setCancelable(false);
            alertDialogPontiacLand.show(fm, CustomDialogPontiacLandFragment.TAG);
        }
    }

    /**
     * Behaves the same as showCustomAlertOkPontiacLand; the two names differ only in the case of
     * one letter.
     */
    public static void showCustomAlertOkPontiacland(Context context, String title, String message, CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogPontiacLandFragment.TAG);
            if (prev != null) {
                return;
            }
            alertDialogPontiacLand = CustomDialogPontiacLandFragment.newInstance(title, message, context.getString(R.string.pontiac_land_text_button_ok), listener);
            alertDialogPontiacLand.setCancelable(false);
            alertDialogPontiacLand.show(fm, CustomDialogPontiacLandFragment.TAG);
        }
    }

    /**
     * Takes the FragmentManager directly, so it makes no activity check and takes the OK text from
     * the application instance instead of a context. It shows only when nothing is registered
     * under CustomDialogFragment.TAG.
     */
    public static void showCustomAlertOk(FragmentManager fm, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (fm.findFragmentByTag(CustomDialogFragment.TAG) == null) {
            alertDialog = CustomDialogFragment.newInstance(title, message, TalveVanApplication.getInstance().getString(R.string.ok), listener);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    public static void showCustomAlertOk(Context context, String title, String message, boolean isCanCancel, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.ok), listener);
            alertDialog.setCancelable(false);
            // isCanCancel goes only to setCanceledOnTouchOutside; setCancelable stays false
            // whatever the flag is.
            alertDialog.setCanceledOnTouchOutside(isCanCancel);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    /**
     * Chooses the fragment by screen, like the three-argument showCustomAlertOk, but labels the
     * button R.string.yes and guards with isDestroyed instead of isAttachedWindow.
     */
    public static void showCustomAlertYes(Context context, String title, String message) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            if (showLayoutDialogPontiacLand(context)){
                Fragment prev = fm.findFragmentByTag(CustomDialogPontiacLandFragment.TAG);
                if (prev != null) {
                    return;
                }
                alertDialogPontiacLand = CustomDialogPontiacLandFragment.newInstance(title, message, context.getString(R.string.yes));
                alertDialogPontiacLand.setCancelable(false);
                alertDialogPontiacLand.show(fm, CustomDialogPontiacLandFragment.TAG);
            }else {
                Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
                if (prev != null) {
                    return;
                }
                alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.yes));
                alertDialog.setCancelable(false);
                alertDialog.show(fm, CustomDialogFragment.TAG);
            }
        }
    }

    public static void showCustomAlertYes(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            // Unlike its siblings, this one passes an extra false to newInstance and calls
            // setCancel(false) instead of setCancelable(false).
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.yes), listener, false);
            alertDialog.setCancel(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    /**
     * Has no instanceof or isDestroyed guard: the context is cast straight to
     * BaseFragmentActivity, so callers must pass a live one. OK is the first button text and
     * Cancel the second.
     */
    public static void showCustomAlertOkCancelWithListener(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
        if (prev != null) {
            return;
        }
        alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.ok), context.getString(R.string.cancel), listener);
        alertDialog.setCancelable(false);
        alertDialog.show(fm, CustomDialogFragment.TAG);
    }

    public static void showCustomAlertYesNoWithListener(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            // Yes goes in as the first button text and No as the second, the same order as OK and
            // Cancel in showCustomAlertOkCancelWithListener.
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.yes), context.getString(R.string.no), listener);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    public static void showCustomAlertYesNoWithListenerPontiacLand(Context context, String title, String message, CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogPontiacLandFragment.TAG);
            if (prev != null) {
                return;
            }
            // Uses the Pontiac-land yes and no strings and its own tag, so a CustomDialogFragment
            // showing under CustomDialogFragment.TAG does not block it.
            alertDialogPontiacLand = CustomDialogPontiacLandFragment.newInstance(title, message, context.getString(R.string.pontiac_land_text_button_yes), context.getString(R.string.pontiac_land_text_button_no), listener);
            alertDialogPontiacLand.setCancelable(false);
            alertDialogPontiacLand.show(fm, CustomDialogPontiacLandFragment.TAG);
        }
    }

    public static void showCustomAlertCancelDeleteWithListener(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            // Delete is the first button text and Cancel the second.
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.delete), context.getString(R.string.cancel), listener);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }
    /**
     * The order is the reverse of showCustomAlertCancelDeleteWithListener: Cancel first, Delete
     * second. It shows under CustomDialogFragment.TAG, so any CustomDialogFragment alert that is
     * showing blocks it, and it blocks them in turn.
     */
    public static void showCustomAlertCancelDeleteWithListenerNew(Context context, String title, String message, CustomDialogConnerSilverTreeFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            // The field is set before the early return. If a CustomDialogConnerSilverTreeFragment
            // already holds the tag, the field points to it; if some other fragment holds the tag,
            // the field becomes null.
            alertDialogNew = prev instanceof CustomDialogConnerSilverTreeFragment ? (CustomDialogConnerSilverTreeFragment) prev : null;
            if (prev != null) {
                return;
            }
            alertDialogNew = CustomDialogConnerSilverTreeFragment.newInstance(title, message, context.getString(R.string.cancel), context.getString(R.string.delete), listener);
            alertDialogNew.setCancelable(false);
            alertDialogNew.show(fm, CustomDialogFragment.TAG);
        }
    }

    public static void showCustomAlertCancelCallWithListener(Context context, String title, String message, CustomDialogFragment.ConfirmOrCancelDialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(CustomDialogFragment.TAG);
            if (prev != null) {
                return;
            }
            // Call is the first button text and Cancel the second; the listener decides what each
            // button does.
            alertDialog = CustomDialogFragment.newInstance(title, message, context.getString(R.string.call), context.getString(R.string.cancel), listener);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, CustomDialogFragment.TAG);
        }
    }

    public static void showDialogWithAvatarOnChatterBox(Context context, String date, String buildingName, String buildingUnit, boolean isDeleted, CustomDialogWithAvatarDialogFragment.CustomDialogWithAvatarListener listener) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
            // The lookup result goes straight into alertDialogWithAvatar. If the tag is taken, the
            // field keeps pointing to that dialog and nothing new is shown.
            alertDialogWithAvatar = (CustomDialogWithAvatarDialogFragment) fm.findFragmentByTag(CustomDialogWithAvatarDialogFragment.TAG);
            if (alertDialogWithAvatar != null) {
                return;
            }
            alertDialogWithAvatar = CustomDialogWithAvatarDialogFragment.newInstance(context, date, buildingName, buildingUnit, isDeleted, listener);
            // Cancelable, unlike the alert helpers, so back press or an outside touch can close
            // it.
            alertDialogWithAvatar.setCancelable(true);
            alertDialogWithAvatar.show(fm, CustomDialogWithAvatarDialogFragment.TAG);
        }
    }

    public static void showDialogWithListAvatarDefault(Activity activity, List<AvatarDefaultModel> listAvatarDefault, CustomDialogWithListAvatarDefaultFragment.CustomDialogWithListAvatarDefaultListener listener){
        // An empty list shows nothing, and a null list throws on size(). There is no isDestroyed
        // check, and the activity must be a BaseFragmentActivity.
        if (listAvatarDefault.size() > 0){
            FragmentManager fm = ((BaseFragmentActivity) activity).getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(DIALOG_ALERT);
            if (prev != null) {
                return;
            }
            alertDialogWithListAvatarDefaultFragment = CustomDialogWithListAvatarDefaultFragment.newInstance(activity, listAvatarDefault, listener);
            alertDialogWithListAvatarDefaultFragment.setCancelable(true);
            FragmentTransaction ft = fm.beginTransaction();
            // show(ft, tag) adds the fragment and commits the transaction begun above.
            alertDialogWithListAvatarDefaultFragment.show(ft, DIALOG_ALERT);
        }
    }

    public static void showDialogWithAvatarOnFindABuddy(Context context, String title, String description, String messageNegativeButton, String messagePositiveButton, CustomDialogWithAvatarDialogFragment.CustomDialogWithAvatarListener listener){
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) context;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            // The fragment is built before the tag check, so when the tag is taken the new
            // instance is dropped without being shown.
            CustomDialogWithAvatarDialogFragment popupFindOrOffer = CustomDialogWithAvatarDialogFragment.newInstance(context, title, description, messageNegativeButton, messagePositiveButton, listener);
            popupFindOrOffer.setCancelable(false);
            // Uses CustomDialogFragment.TAG instead of the avatar dialog's own tag, so this dialog
            // and the CustomDialogFragment alerts block each other, while
            // showDialogWithAvatarOnChatterBox does not block it.
            if (fm.findFragmentByTag(CustomDialogFragment.TAG) == null){
                popupFindOrOffer.show(fm, CustomDialogFragment.TAG);
            }
        }
    }

    /**
     * Has no context guard. It shares DIALOG_ALERT with showDialogWithListAvatarDefault, so either
     * dialog showing blocks the other; this one is cancelable.
     */
    public static void showTutorialCreditCardCVC(Context context) {
        FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(DIALOG_ALERT);
        if (prev != null) {
            return;
        }
        CustomCreditCardCVCDialogFragment dialogFrg = CustomCreditCardCVCDialogFragment.newInstance(context);
        dialogFrg.setCancelable(true);
        FragmentTransaction ft = fm.beginTransaction();
        dialogFrg.show(ft, DIALOG_ALERT);
    }

    public static void showPlanAheadPayment(Context context, SelectedDateModel selectedDate,boolean isCancel, CustomPlanAheadPaymentDialogFragment.ISetReminderListener setReminderListener, CustomPlanAheadPaymentDialogFragment.ISkipReminderListener skipReminderKListener) {
        // Non-cancelable. isCancel, selectedDate and both reminder callbacks pass straight to the
        // fragment's factory, and it shows only while PLAN_AHEAD_PAYMENT is free.
        FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(PLAN_AHEAD_PAYMENT);
        if (prev == null) {
            CustomPlanAheadPaymentDialogFragment dialogFrg = CustomPlanAheadPaymentDialogFragment.newInstance(context, isCancel, selectedDate, setReminderListener, skipReminderKListener);
            dialogFrg.setCancelable(false);
            FragmentTransaction ft = fm.beginTransaction();
            dialogFrg.show(ft, PLAN_AHEAD_PAYMENT);
        }
    }

    public static void showPlanAheadReminder(Context context, SelectedDateModel selectedDate,List<PaymentMethodModel> newListAccounts, boolean isCancel,CustomPlanAheadReminderDialogFragment.ISetReminderListener setReminderListener) {
        FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
        // Uses the literal tag "PlanAheadReminder" in both the lookup and the show call, so the
        // two must stay identical. It never calls setCancelable, so the DialogFragment default of
        // cancelable applies.
        Fragment prev = fm.findFragmentByTag("PlanAheadReminder");
        if (prev == null) {
            CustomPlanAheadReminderDialogFragment.newInstance(context, isCancel, selectedDate, newListAccounts,setReminderListener).show(fm, "PlanAheadReminder");
        }
    }

    public static void showSettingMenu(Context context){
        // Shown with its default cancelable state; the context must be a BaseFragmentActivity.
        FragmentManager fm = ((BaseFragmentActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(SETTING_MENU);
        if (prev == null) {
            SettingsMenuFragment.newInstance().show(fm, SETTING_MENU);
        }
    }

    public static void showCallButtonManagement(Context context, Activity activity, CondoModel condoModel,
            ArrayList<CondoButtonModel> listCondoButtonModel){
        // The FragmentManager comes from context cast to AppCompatActivity, while the separate
        // activity argument goes to the Kotlin companion factory.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(CALL_BUTTON_MANAGEMENT);
        if (prev == null) {
            CallButtonManagementFragment.Companion.newInstance(activity, condoModel, listCondoButtonModel).show(fm, CALL_BUTTON_MANAGEMENT);
        }
    }

    /**
     * Call the management.
     * Showing dialog
     */
    public static void showConfirmCallManagementDialog(FragmentActivity context, String managementNumber) {

        // Has no tag and no duplicate check, so each call adds another dialog. The left No button
        // gets no listener; the right Yes button dials managementNumber through
        // CommonUtils.doCallPhoneDirectly.
        NewDialogFragment dialog = new NewDialogFragment.Builder()
                .setMessage(context.getString(R.string.call_the_management_message))
                .setTextAlignmentCenter(true)
                .setLeftButtonText(context.getString(R.string.no))
                .setRightButtonText(context.getString(R.string.yes))
                .setDimBackground(ContextCompat.getColor(context, R.color.colorNewHomeBgDialog))
                .setRightButtonClickListener(() -> CommonUtils.doCallPhoneDirectly(context, managementNumber))
                .create();

        // With a null tag, findFragmentByTag cannot find this dialog later.
        dialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Email the management.
     * Showing dialog
     */
    public static void showConfirmEmailManagementDialog(FragmentActivity context, String managementEmail) {

        // Built the same way as the call dialog, but with the email message string and
        // CommonUtils.sendEmail as the right button's action.
        NewDialogFragment dialog = new NewDialogFragment.Builder()
                .setMessage(context.getString(R.string.emmail_the_management_message))
                .setTextAlignmentCenter(true)
                .setLeftButtonText(context.getString(R.string.no))
                .setRightButtonText(context.getString(R.string.yes))
                .setDimBackground(ContextCompat.getColor(context, R.color.colorNewHomeBgDialog))
                .setRightButtonClickListener(() -> CommonUtils.sendEmail(context, managementEmail))
                .create();

        dialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Uses dialog id 0. Use the six-argument overload to pass another dialog id.
     */
    public static void showOneButtonErrorDialogV3(@DrawableRes int icon,
                                                  String title,
                                                  String message,
                                                  String leftButtonText,
                                                  FragmentManager fragmentManager) {
        showOneButtonErrorDialogV3(icon, title, message, leftButtonText, fragmentManager, 0);
    }

    public static void showOneButtonErrorDialogV3(@DrawableRes int icon,
                                                  String title,
                                                  String message,
                                                  String leftButtonText,
                                                  FragmentManager fragmentManager,
                                                  int dialogId) {

        // All the one-button V3 error helpers end here, and the dialog id is passed through
        // unchanged.
        NewDialogErrorWithTopImage.Companion.show(icon,
                title,
                message,
                leftButtonText,
                fragmentManager,
                dialogId);
    }

    /**
     * Passes dialog id 1, while the other error helpers use the default 0. showNoInternetDialogV3
     * uses the same image, but with dialog id 0 and different title, message and button text.
     */
    public static void showInternetIssueDialogV3(Context context, FragmentManager fragmentManager) {

        // The only one-button V3 helper whose button reads Refresh.
        showOneButtonErrorDialogV3(R.drawable.img_no_connection,
                context.getString(R.string.dialog_title_oops),
                context.getString(R.string.internet_error_msg),
                context.getString(R.string.refresh), fragmentManager, Constants.DialogId.CAN_NOT_CALL_API_DIALOG);
    }

    /**
     * With errorMsg, the caller's text becomes the message; the overload below shows
     * R.string.wrong_password_format_msg instead.
     */
    public static void showPasswordRuleInvalidDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.img_wrong_password_format,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }


    public static void showPasswordRuleInvalidDialogV3(Context context, FragmentManager fragmentManager) {
        showOneButtonErrorDialogV3(R.drawable.img_wrong_password_format,
                context.getString(R.string.dialog_title_oops),
                context.getString(R.string.wrong_password_format_msg),
                context.getString(R.string.ok),
                fragmentManager);
    }


    /**
     * The message is fixed to R.string.pass_and_confirm_pass_not_match, so there is no errorMsg
     * overload.
     */
    public static void showPassAndConfirmNotMatchDialogV3(Context context, FragmentManager fragmentManager) {
        showOneButtonErrorDialogV3(R.drawable.img_pass_and_confirm_pass_not_match,
                context.getString(R.string.dialog_title_oops),
                context.getString(R.string.pass_and_confirm_pass_not_match),
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showEmailAlreadyRegisteredDialogV3(Context context, FragmentManager fragmentManager,
                                                          String errorMsg) {
        // The caller's errorMsg is shown as it is, under the generic oops title.
        showOneButtonErrorDialogV3(R.drawable.img_email_registered,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    /**
     * With errorMsg, the caller's text is shown; the overload below falls back to
     * R.string.email_wrong_format_error_msg.
     */
    public static void showEmailWrongFormatDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.img_email_wrong_format,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showEmailWrongFormatDialogV3(Context context,
                                                    FragmentManager fragmentManager) {
        showOneButtonErrorDialogV3(R.drawable.img_email_wrong_format,
                context.getString(R.string.dialog_title_oops),
                context.getString(R.string.email_wrong_format_error_msg),
                context.getString(R.string.ok),
                fragmentManager);
    }

    /**
     * With errorMsg, the caller's text is shown; the overload below falls back to
     * R.string.wrong_phone_format_error_msg.
     */
    public static void showPhoneNumberWrongFormatDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.img_phone_wrong_format,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showPhoneNumberWrongFormatDialogV3(Context context, FragmentManager fragmentManager) {
        showOneButtonErrorDialogV3(R.drawable.img_phone_wrong_format,
                context.getString(R.string.dialog_title_oops),
                context.getString(R.string.wrong_phone_format_error_msg),
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showOtpWrongDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // The OTP helpers here and below differ only in their image; each shows the caller's
        // errorMsg.
        showOneButtonErrorDialogV3(R.drawable.img_otp_wrong,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showOtpTimeOutDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.img_otp_timeout,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showOutOfTriesCountOtpDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.img_otp_out_of_tries_left,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    /**
     * The only two-button error helper here: Back and Email us, with dialog id 0. This method passes
     * no click listeners.
     */
    public static void showCondoNotRegisteredError(Context context, FragmentManager fragmentManager, String errorMsg) {
        NewTwoHorizontalButtonDialogWithTopImage.Companion.show(R.drawable.img_condo_not_found,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.back),
                context.getString(R.string.email_us), fragmentManager, Constants.DialogId.CONDO_NOT_REGISTERED_DIALOG);
    }

    public static void showBlockOrUnitNotFoundDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // The caller's errorMsg is shown under the generic oops title with the block-or-unit
        // image.
        showOneButtonErrorDialogV3(R.drawable.img_block_or_unit_not_found,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showNoInternetDialogV3(Context context, FragmentManager fragmentManager) {
        // Title and message both come from the no-internet strings instead of the oops title.
        showOneButtonErrorDialogV3(R.drawable.img_no_connection,
                context.getString(R.string.no_internet_title),
                context.getString(R.string.no_internet_msg),
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showWrongUserNameOrPasswordDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // The button text comes from R.string.btn_ok rather than R.string.ok, as it does in the
        // next two helpers.
        showOneButtonErrorDialogV3(R.drawable.img_wrong_user_or_pass_error,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.btn_ok),
                fragmentManager);
    }

    public static void showWrongPasswordDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        showOneButtonErrorDialogV3(R.drawable.iv_oops_change_password,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.btn_ok),
                fragmentManager);
    }

    public static void showAccountNotFoundDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // The only V3 helper with a title other than dialog_title_oops or no_internet_title.
        showOneButtonErrorDialogV3(R.drawable.img_404_error,
                context.getString(R.string.dialog_error_title_account_not_found),
                errorMsg,
                context.getString(R.string.btn_ok),
                fragmentManager);
    }

    public static void showEmailAndMobilePhoneCombinationNotFoundDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // The caller's errorMsg is shown under the generic oops title with the email-and-phone
        // mismatch image.
        showOneButtonErrorDialogV3(R.drawable.image_oops_email_and_phone_not_match,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }

    public static void showErrorPasswordUsedBeforeDialogV3(Context context, FragmentManager fragmentManager, String errorMsg) {
        // Reuses the forgot-password image and shows the caller's errorMsg with an OK button.
        showOneButtonErrorDialogV3(R.drawable.iv_forgot_password,
                context.getString(R.string.dialog_title_oops),
                errorMsg,
                context.getString(R.string.ok),
                fragmentManager);
    }
}
