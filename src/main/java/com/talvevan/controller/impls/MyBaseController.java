/*
 * Common base for the app's controllers. It holds the context, supplies no-op defaults for request
 * handling and API setup, and turns server and system errors into dialogs for the user. Subclasses
 * call handleRestfulError from their API callbacks. It shows an error dialog whose OK button runs
 * processButtonPressed, which finishes the screen, calls CommonUtils.startMarket, or logs the user
 * out, depending on the error code. handleSystemError is the fallback for exceptions, including
 * those raised while logging out.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IMyBaseController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.pontiacland.customview.CustomDialogPontiacLandFragment;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.controller.BaseController;
import com.fenrotor.entities.model.BaseModel;

public class MyBaseController extends BaseController implements IMyBaseController {
    /**
     * Private to this class; each subclass keeps its own field set to the same context object.
     */
    private Context mContext;

    public MyBaseController() {
        // With the application context, handleRestfulError shows nothing, because that context is
        // not a BaseFragmentActivity.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public MyBaseController(Context context) {
        super();
        mContext = context;
    }

    @Override
    public boolean handleMessage(int what) {
        return super.handleMessage(what);
    }

    @Override
    public boolean handleMessage(int what, Object o) {
        // The default returns false and does nothing; each concrete controller overrides it with
        // its own dispatch.
        return false;
    }

    @Override
    public void initApis() {

    }

    @Override
    public void handleSystemError(Exception e) {
        // A null exception, or one with an empty message, shows nothing.
        if (e != null && e != null && !TextUtils.isEmpty(e.getMessage())) {
            DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title), e.getMessage());
        }

    }

    private void processButtonPressed(BaseModel error) {
        // Close the current screen.
        if (error.getCode() == Constants.ErrorCode.RESOURCE_NOT_FOUND) {
            // Only an Activity context can be finished; for any other context RESOURCE_NOT_FOUND
            // has no effect.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else if (error.getCode() == Constants.ErrorCode.FORCE_UPDATE) {
            CommonUtils.startMarket(mContext);
        } else {
            // Any of these six authorization codes triggers logout; every other code does nothing
            // after the dialog is dismissed.
            if (error.getCode() == Constants.ErrorCode.NOT_AUTHORIZED_CODE ||
                    error.getCode() == Constants.ErrorCode.WAITING_APPROVE ||
                    error.getCode() == Constants.ErrorCode.TOKEN_NOT_FOUND ||
                    error.getCode() == Constants.ErrorCode.INVALID_AUTHORIZATION_HEADER ||
                    error.getCode() == Constants.ErrorCode.INVALID_TOKEN ||
                    error.getCode() == Constants.ErrorCode.TOKEN_EXPIRE
                    ) {
                //Call Logout
                callLogout();
            }
        }
    }


    private void callLogout() {
        try {
            // Logout runs through a new UserController on the same context, and any exception is
            // shown through handleSystemError rather than thrown to the caller.
            new UserController(mContext).callLogout(false);
        } catch (Exception e) {
            handleSystemError(e);
        }
    }

    @Override
    public void handleRestfulError(final BaseModel error) {
        if (error != null) {
            // DialogUtils.showLayoutDialogPontiacLand decides which of two dialog styles is used;
            // both branches apply the same checks and both send OK to processButtonPressed.
            if (DialogUtils.showLayoutDialogPontiacLand(mContext)) {

                if (!TextUtils.isEmpty(error.getMessage())) {
                    // The dialog appears only when the message is non-empty and the context is a
                    // BaseFragmentActivity attached to a window. Otherwise nothing is shown and
                    // processButtonPressed never runs, so no logout or finish happens.
                    if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                        DialogUtils.showCustomAlertOkPontiacland(mContext, mContext.getString(R.string.dialog_title_oops), error.getMessage(), new CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {
                                processButtonPressed(error);
                            }

                            @Override
                            public void onCancelButtonPressed() {

                            }

                            // The listener type also declares Parcelable methods; these stubs
                            // write nothing, so the listener carries no state if it is parcelled.
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {

                            }
                        });
                    }
                }
            } else {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                        DialogUtils.showCustomAlertOk(mContext, mContext.getString(R.string.dialog_title_oops), error.getMessage(), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {
                                processButtonPressed(error);
                            }

                            @Override
                            public void onCancelButtonPressed() {

                            }

                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {

                            }
                        });

                    }
                }
            }
        }
    }
}
