/*
 * Shows the agreement step, with links to the privacy policy and the terms of use, and on Next
 * submits the user model to update the condo unit. UserController carries the update, and
 * MainController opens the policy and terms screens. Each controller has its own Handler callback,
 * and both callbacks hide the loading bar on every reply. The user model is read from the intent
 * when the window attaches. After a successful update the returned token is stored as credentials,
 * and the owner or tenant success screen opens according to the model's role id.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Explain about the agreement service
 *
 */
public class AgreementActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewHolder holder;
    private UserController userController;
    private MainController mainController;
    private UserModel userModel;
    private boolean isOwner = false;

    /**
     * Only USER_UPDATE_CONDO_UNIT_SUCCESS is acted on, with its payload cast to TokenModel. Every
     * reply, success or not, ends the loading state.
     */
    private final Handler.Callback userControllerHandler = message -> {
        switch (message.what) {
            case IUserController.USER_UPDATE_CONDO_UNIT_SUCCESS:
                processAfterUpdateCondoUnitSuccess((TokenModel) message.obj);
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    /**
     * Replies from MainController need no handling here beyond clearing the loading bar.
     */
    private final Handler.Callback mainControllerHandler = message -> {
        showHideLoadingBar(false);
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Stays false when the extra is absent.
            isOwner = getIntent().getExtras().getBoolean("IS_OWNER", false);
        }

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The policy and the terms each have two tappable views, a label and a "here" view, and
        // both views of a pair trigger the same action.
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            case R.id.tvPrivacyPolicy:
            case R.id.tvPrivacyPolicyHere:
                mainController.startPrivacyPolicy();
                break;

            case R.id.tvTermService:
            case R.id.tvTermServiceHere:
                mainController.startTermOfUse();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * Separate Handlers route each controller's replies to its own callback.
     */
    private void initController() {
        userController = new UserController(this);
        userController.addHandler(new Handler(userControllerHandler));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);

        holder.tvPrivacyPolicy = (CustomTextView) findViewById(R.id.tvPrivacyPolicy);
        holder.tvPrivacyPolicyHere = (CustomTextView) findViewById(R.id.tvPrivacyPolicyHere);
        holder.tvTermService = (CustomTextView) findViewById(R.id.tvTermService);
        holder.tvTermServiceHere = (CustomTextView) findViewById(R.id.tvTermServiceHere);

        holder.tvHelp = (CustomTextView) findViewById(R.id.tvHelp);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initData() {
        // Starts from an empty model and replaces it with the USER_MODEL extra when the intent has
        // extras.
        userModel = new UserModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }
    }

    private void initListener() {
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            doAgreement();
        });

        holder.tvPrivacyPolicy.setOnClickListener(this);
        holder.tvPrivacyPolicyHere.setOnClickListener(this);
        holder.tvTermService.setOnClickListener(this);
        holder.tvTermServiceHere.setOnClickListener(this);

        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void doAgreement() {
        // The update is sent, and the loading bar shown, only when the controller's constraint
        // check passes.
        if (userController.checkConstraintUpdateCondoUnit(userModel)) {
            userController.handleMessage(IUserController.USER_UPDATE_CONDO_UNIT, userModel);
            showHideLoadingBar(true);
        }
    }

    private void processAfterUpdateCondoUnitSuccess(TokenModel token) {
        // The credentials are saved before either success screen starts.
        AppConfig.getInstance().setCredentials(token, false);

        // The role comparison ignores case, so "Owner" and "OWNER" also match. Any other role
        // leaves the user on this screen, with only the credentials updated.
        if (userModel.getRoleId().equalsIgnoreCase("owner")) {
            userController.startOwnerSuccess(false);
        } else if (userModel.getRoleId().equalsIgnoreCase("tenant")) {
            userController.startTenantSuccess(false);
        }
    }

    private void showHideLoadingBar(boolean show) {
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }


    private static class ViewHolder {
        TextView tvScreenTitle;

        CustomTextView tvHelp;

        CustomTextView tvPrivacyPolicy;
        CustomTextView tvPrivacyPolicyHere;
        CustomTextView tvTermService;
        CustomTextView tvTermServiceHere;

        Button btnNext;
        RippleView rpNext;

        RelativeLayout loadingBar;
    }
}
