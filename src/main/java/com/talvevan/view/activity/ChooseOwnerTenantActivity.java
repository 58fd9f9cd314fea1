/*
 * Lets the user pick an owner or tenant role, then passes the user model on to the next step. The
 * chosen option gets a blue border and primary text colour, and the other is greyed. The model
 * comes from the launching intent's "USER_MODEL" extra once the window is attached, so the role is
 * written into the model the previous screen passed in, or into a new empty one. Tapping Next
 * sends owners to the agreement step and any other role to proof submission, and records the role
 * as awaiting approval in the app-wide config. Controller results return through handleMessage.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragmentActivity;

public class ChooseOwnerTenantActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * INIT - MAIN OBJECT
     */
    private static class ViewHolder {
        TextView tvScreenTitle;

        RippleView rpNext;
        Button btnNext;

        /**
         * Holds the rlOwner container, not the btnOwner button. The border is drawn on this
         * layout, while the text colour is set on the inner button, which is looked up by id each
         * time.
         */
        RelativeLayout btnOwner;
        RelativeLayout btnTenant;

        RelativeLayout loadingBar;
    }
    private ViewHolder holder;
    private IUserController controller;

    /**
     * Stores the chosen role. It is created in initData, which runs when the window attaches,
     * after onCreate has already wired the listeners.
     */
    private UserModel userModel;

    /**
     * INIT - OVERRIDE METHOD
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_owner_or_tenant);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds userModel once the window is attached, which happens after onCreate has set up
        // the views and click listeners.
        initData();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the forgot-password success code gets extra handling. Every message, whatever its
        // code, hides the loading bar below.
        if (message.what == IUserController.FOR_GOT_PASSWORD_SUCCESS) {
            processAfterForgotPasswordSuccess(message.obj);
        }

        showHideLoadingBar(false);

        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The owner case sits after this block, so owner clicks go straight to it. Tenant clicks
        // return early, and back clicks reach onBackPressed.
        if (id != R.id.btnOwner) {
            if (id == R.id.btnTenant) {
                // Stores lowercase "tenant". doSubmitCondo compares ignoring case and sends any
                // role other than "owner" to proof submission.
                userModel.setRoleId("tenant");
                holder.btnTenant.setBackgroundResource(R.drawable.blue_corner_border_bg);
                ((Button) findViewById(R.id.btnTenant)).setTextColor(getResources().getColor(R.color.primary));
                holder.btnOwner.setBackgroundResource(R.drawable.gray_corner_border_bg);
                ((Button) findViewById(R.id.btnOwner)).setTextColor(getResources().getColor(R.color.secondary_text));
                // Next takes the same blue style as the selected role once either role is picked.
                // No branch sets it back to grey.
                holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
                holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
                return;
            }

            // A click from any other view ends here with no effect.
            if (id != com.pontiacland.R.id.imgBack) {
                return;
            }
            onBackPressed();
            return;
        }

        userModel.setRoleId("owner");
        holder.btnOwner.setBackgroundResource(R.drawable.blue_corner_border_bg);
        ((Button) findViewById(R.id.btnOwner)).setTextColor(getResources().getColor(R.color.primary));
        holder.btnTenant.setBackgroundResource(R.drawable.gray_corner_border_bg);
        ((Button) findViewById(R.id.btnTenant)).setTextColor(getResources().getColor(R.color.secondary_text));
        holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
        holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * INIT - METHOD
     */
    private void initController() {
        // The Handler is created on the thread running onCreate, and its callback is this
        // activity, so controller results arrive in handleMessage.
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.btnOwner = (RelativeLayout) findViewById(R.id.rlOwner);
        ((Button)findViewById(R.id.btnOwner)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.btnTenant = (RelativeLayout) findViewById(R.id.rlTenant);
        ((Button)findViewById(R.id.btnTenant)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initData() {
        userModel = new UserModel();
        // Each check guards the next one. Without an intent, extras, or the "USER_MODEL" key, the
        // empty model from the line above is kept.
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("USER_MODEL")) {
            userModel = (UserModel) this.getIntent().getExtras().get("USER_MODEL");
        }
    }

    private void initListener() {
        // Submission runs when the ripple animation completes, not on the raw tap.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> doSubmitCondo());
        findViewById(R.id.btnOwner).setOnClickListener(this);
        findViewById(R.id.btnTenant).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void doSubmitCondo() {
        // With no role chosen, the tap does nothing: there is no navigation and no config change.
        if(!TextUtils.isEmpty(userModel.getRoleId())) {
            if(userModel.getRoleId().equalsIgnoreCase("owner")) {
                controller.startAgreement(userModel);
            } else {
                controller.startSubmitProof(userModel);
            }

            // Records the role with the waiting flag set to true, after the next screen has been
            // started.
            AppConfig.getInstance().setUserRoleWaitApprove(userModel.getRoleId(), true);
        }
    }

    /**
     * INIT - PROCESS METHOD
     */
    private void processAfterForgotPasswordSuccess(Object object) {
        controller.startForgotPasswordSuccess();
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
