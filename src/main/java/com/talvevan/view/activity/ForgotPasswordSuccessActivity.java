/*
 * Shows the confirmation after a password reset request and leads the user back to login. The
 * finish ripple and the back icon both call UserController.startLogin, while the system back key
 * keeps the default behaviour. Controller replies arrive in handleMessage, which hides the loading
 * bar on any message.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.fenrotor.activities.BaseFragmentActivity;

@Deprecated
public class ForgotPasswordSuccessActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    // Controllers
    private UserController controller;
    private ViewHolder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_success);

        initController();
        initView();
        initListener();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A success reply with a non-null result opens the forgot-password success screen
            // again through the controller.
            case IUserController.FOR_GOT_PASSWORD_SUCCESS:
                processAfterForgotPasswordSuccess(msg.obj);
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon goes to login rather than to the previous screen.
            case com.pontiacland.R.id.imgBack:
                controller.startLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * This method will init all controllers and add all handler
     */
    private void initController() {
        // Replies from the controller are delivered to this activity's handleMessage.
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }
    private void initView() {
        holder = new ViewHolder();
        holder.rpFinish = findViewById(R.id.rpFinish);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
    }
    private void initListener() {
        // Finish
        holder.rpFinish.setOnRippleCompleteListener((RippleView rippleView) -> {
            controller.startLogin();
        });
        // back
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }
    /**
     * Process after forgot password success.
     */
    private void processAfterForgotPasswordSuccess(Object rs) {
        // A null result opens nothing.
        if (rs != null) {
            controller.startForgotPasswordSuccess();
        }
    }
    /**
     * Display loading progress bar status
     */
    private void showHideLoadingBar(boolean isDisplay) {
        // Does nothing when the layout has no loading bar.
        if (holder.loadingBar != null) {
            if (isDisplay) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder{
        Button btnFinish;
        RippleView rpFinish;
        TextView tvScreenTitle,tvHelp;
        RelativeLayout loadingBar;

    }
}
