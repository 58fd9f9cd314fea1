/*
 * Runs the address step of registration: the user picks a condo from a server-loaded list and
 * enters a floor and a stack number. Two controllers, one for condos and one for the user, post
 * their results to this activity's handleMessage. Next is enabled only when both fields hold
 * non-blank text and a condo has been picked. Next sends the unit to UserController for
 * verification, and on success saves the returned unit id and opens the agreement step. Back asks
 * whether to log out instead of leaving.
 */
package com.talvevan.view.pontiacland.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.CondoController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.controller.inf.TalveVanController;
import com.talvevan.entities.models.AppCondoModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;
import com.talvevan.view.pontiacland.customview.CustomDialogPontiacLandFragment;
import com.talvevan.view.pontiacland.customview.CustomEditTextPontiacLand;
import com.fenrotor.entities.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WhereYouLivePontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener, Handler.Callback {

    private ViewHolder holder;
    private UserModel userModel;
    private UserController controller;
    private CondoController condoController;
    /**
     * Holds only non-null condos, in the same order as the spinner items, so a spinner position
     * indexes straight into this list.
     */
    private List<CondoModel> condoModelList = new ArrayList<>();
    /**
     * Set on the first condo pick; nothing in this class sets it back to false.
     */
    private boolean isCondoSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pontiac_land_where_you_live);
        initController();
        initView();
        initListener();
        // The condo fetch starts as soon as the views exist; the loading bar it shows is hidden by
        // handleMessage.
        getListCondoForServer();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // userModel is read here, after onCreate, and stays null if the intent had no extras.
        initData();
    }

    private void getListCondoForServer() {
        condoController.handleMessage(TalveVanController.GET_LIST_APP_CONDO, "");
        showHideLoadingBar(true);
    }

    @Override
    public boolean handleMessage(Message msg) {

        int requestCode = msg.what;

        switch (requestCode) {
            case TalveVanController.GET_LIST_APP_CONDO_SUCCESS:
                if (msg.obj != null) {
                    // The cast is unchecked: the list elements are assumed to be AppCondoModel.
                    List<AppCondoModel> appCondoModelList = (List<AppCondoModel>) msg.obj;
                    processAfterGetListAppCondoSuccess(appCondoModelList);
                }
                break;
            case IUserController.USER_VERIFY_UNIT_BLOCK_SUCCESS:
                if (msg.obj != null) {
                    processAfterVerifyUnitBlockSuccess((BaseModel) msg.obj);
                }
                break;
            default: {
                break;
            }
        }
        // Any message, matched or not, hides the loading bar.
        showHideLoadingBar(false);
        return false;
    }

    private void processAfterGetListAppCondoSuccess(List<AppCondoModel> appCondoModelList) {
        // Entries without a condo are skipped. For example, three app condos where the second has
        // none give a two-item spinner whose position 1 maps to the third condo.
        for (AppCondoModel appCondoModel : appCondoModelList) {
            if (appCondoModel.getCondoModel() != null) {
                condoModelList.add(appCondoModel.getCondoModel());
            }
        }
        // A List<CondoModel> cannot be passed as a List<PopUpModel>, so the items are copied;
        // addAll compiles only because CondoModel is a PopUpModel.
        List<PopUpModel> mutableList = new ArrayList<>();
        mutableList.addAll(condoModelList);
        holder.spinnerListCondoName.setItems(mutableList);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog's OK button asks the controller to log out. Cancel only closes the dialog, so
        // the user stays on this screen.
        DialogUtils.showCustomAlertYesNoWithListenerPontiacLand(this, "", getString(R.string.setting_logout_alert), new CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                controller.callLogoutOnWhereYouLive();
            }

            @Override
            public void onCancelButtonPressed() {

            }

            // The listener type also requires Parcelable methods; this one writes no state into
            // the parcel.
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
        CommonUtils.hideKeyBoard(WhereYouLivePontiacLandActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initController() {
        controller = new UserController(this);
        // Each controller gets its own Handler, but both wrap this activity, so all results reach
        // the same handleMessage.
        controller.addHandler(new Handler(this));
        condoController = new CondoController(this);
        condoController.addHandler(new Handler(this));
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        SemiSpinner spinnerListCondoName;
        CustomEditTextPontiacLand edFloorNumber;
        TextView tvFloorNumber;
        CustomEditTextPontiacLand edStackNumber;
        TextView tvStackNumber;
        Button btnNext;
        RippleView rpNext;
        RelativeLayout loadingBar;
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register).toUpperCase());
        holder.spinnerListCondoName = (SemiSpinner) findViewById(R.id.spinnerListCondoName);
        holder.edFloorNumber = (CustomEditTextPontiacLand) findViewById(R.id.edFloorNumber);
        holder.tvFloorNumber = (TextView) findViewById(R.id.tvFloorNumber);
        holder.edStackNumber = (CustomEditTextPontiacLand) findViewById(R.id.edStackNumber);
        holder.tvStackNumber = (TextView) findViewById(R.id.tvStackNumber);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private static final String TAG = "WhereYouLiveActivity";

    private void initListener() {
        holder.spinnerListCondoName.setOnDropdownItemClick(new OnDropDownClickListener() {
            @Override
            public void onDropdownDismiss() {
            }

            @Override
            public void onDropdownOpen() {
            }

            @Override
            public void onItemClick(int position) {
                // The flag is set before the null checks, so a pick counts as selected even when
                // userModel is still null and no condo is stored.
                isCondoSelected = true;
                if (userModel != null && condoModelList != null && condoModelList.get(position) != null) {
                    userModel.setCondo(condoModelList.get(position));
                    userModel.setCondoId(condoModelList.get(position).getId());
                    checkCanSubmitForm();
                }
            }
        });
        holder.rpNext.setOnRippleCompleteListener(v -> verifyUnitNumber());
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.edFloorNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the spaced echo under the field and re-evaluates whether
                // Next can be enabled.
                formatTextUnitNumber(s, holder.tvFloorNumber);
                checkCanSubmitForm();
            }
        });
        holder.edStackNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                formatTextUnitNumber(s, holder.tvStackNumber);
                checkCanSubmitForm();
            }
        });
    }

    private void checkCanSubmitForm() {
        String strFloorNumber = holder.edFloorNumber.getText().toString().trim();
        String strStackNumber = holder.edStackNumber.getText().toString().trim();
        // Trimming means blank input does not count: floor " " with stack "5" keeps Next disabled
        // even after a condo is picked.
        if (strFloorNumber.length() > 0 && strStackNumber.length() > 0 && isCondoSelected) {
            enableNextButton(true);
        } else {
            enableNextButton(false);
        }
    }

    private void enableNextButton(boolean isEnable) {
        // Background, text colour and enabled state change together, so the button never looks
        // active while it is disabled.
        if (isEnable) {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_active_radius_0dp_color_b49d89);
            holder.btnNext.setTextColor(getResources().getColor(R.color.white));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    private void formatTextUnitNumber(Editable s, TextView tvEnter) {
        String text = s.toString();
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append(c).append("  ");
        }
        // Characters are separated by two spaces and the trailing ones are trimmed, so "12" is
        // shown as "1  2".
        tvEnter.setText(builder.toString().trim());
    }

    private void doStartAgreement() {
        controller.startAgreement(userModel);
    }

    private void verifyUnitNumber() {
        // Nothing is sent, and no loading bar appears, while userModel is null. The floor and
        // stack are stored untrimmed, unlike the check in checkCanSubmitForm.
        if (userModel != null) {
            String strFloorNumber = holder.edFloorNumber.getText().toString();
            String strStackNumber = holder.edStackNumber.getText().toString();
            userModel.setFloorNumber(strFloorNumber);
            userModel.setStackNumber(strStackNumber);
            controller.handleMessage(IUserController.USER_VERIFY_UNIT_BLOCK, userModel);
            showHideLoadingBar(true);
        }
    }

    private void processAfterVerifyUnitBlockSuccess(BaseModel baseModel) {
        // The verify reply's value becomes the unit id, and the agreement step then receives the
        // fully filled userModel.
        userModel.setUnitId(baseModel.getValue());
        doStartAgreement();
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }
    }

    private void showHideLoadingBar(boolean isVisible) {
        // The bar is toggled only if findViewById found it in the layout.
        if (holder.loadingBar != null) {
            if (isVisible) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

}
