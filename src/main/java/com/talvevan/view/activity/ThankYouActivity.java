/*
 * Shows a thank-you screen that asks a UserController to log out once the next ripple finishes.
 * The activity receives the controller's replies through a Handler whose callback is this
 * activity. onCreate builds the controller, binds views into a ViewHolder and wires the listeners.
 * The role-based layout change waits for onAttachedToWindow, which reads the USER_MODEL intent
 * extra. A USER_CHANGE_CONDO_UNIT_SUCCESS message starts the where-you-live flow, and every
 * message hides the loading bar.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragmentActivity;

public class ThankYouActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = ThankYouActivity.class.getSimpleName();

    /**
     * Built in initController; its results arrive as Messages in handleMessage.
     */
    private UserController controller;
    private ViewHolder     holder;
    /**
     * Set only by initData, so it stays null until the window is attached.
     */
    private UserModel      userModel;

    /**
     * The order matters: initView needs the content view to find its children, and initListener
     * reads holder fields that initView fills.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        initController();
        initView();
        initListener();
    }

    /**
     * Runs after onCreate, so holder is already filled when initData changes its views.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }



    /**
     * Returns false, so the message is not marked as consumed by this callback. The loading bar is
     * hidden for every message code, unknown ones included.
     */
    @Override
    public boolean handleMessage( Message message ) {
        switch (message.what) {
            case IUserController.USER_CHANGE_CONDO_UNIT_SUCCESS:
                controller.startWhereYouLive();
                break;

            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    /**
     * Only the imgBack id leads to back navigation; any other id is ignored.
     */
    @Override
    public void onClick( View view ) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // =========================================================================
    // view
    // =========================================================================

    private void initController() {
        // The Handler is built on the thread running onCreate, which is the main thread, so
        // handleMessage runs there and may touch views.
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        // The same Montserrat asset font is applied to the button and to all three thank-you
        // lines.
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvThankYouLine1 = (TextView) findViewById(R.id.tvThankYouLine1);
        holder.tvThankYouLine1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvThankYouLine2 = (TextView) findViewById(R.id.tvThankYouLine2);
        holder.tvThankYouLine2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvThankYouLine3 = (TextView) findViewById(R.id.tvThankYouLine3);
        holder.tvThankYouLine3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.containerInfo = (LinearLayout) findViewById(R.id.containerInfo);
        holder.tvChangeCondo = (TextView) findViewById(R.id.tvChangeCondo);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // CommonUtils prepares the loading bar here; showHideLoadingBar later only toggles its
        // visibility.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    // =========================================================================
    // data
    // =========================================================================

    private void initData() {
        // A fresh model is the default when the intent has no USER_MODEL extra; otherwise that
        // extra replaces it.
        userModel = new UserModel();
        // Each check guards the next call, so a missing intent, bundle or extra leaves the default
        // model in place.
        if ((getIntent() != null) && (getIntent().getExtras() != null)
                && (getIntent().getExtras().get("USER_MODEL") != null)) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }

        // fix layout with differrent role
        if ("owner".equalsIgnoreCase(userModel.getRoleId())) {
            // hide the third line of the thank you screen
            holder.tvThankYouLine3.setVisibility(View.GONE);

            // This applies only when the role id equals owner, ignoring case; the literal comes
            // first, so a null role id fails the test without throwing. The cast needs
            // tvThankYouLine1's parent to be a LinearLayout, or it throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvThankYouLine1
                    .getLayoutParams();
            // Layout margins are in pixels, so this is 300 px at any screen density. The params
            // are then set back on the view so the new margin is laid out.
            layoutParams.topMargin = 300;
            holder.tvThankYouLine1.setLayoutParams(layoutParams);
        }

    }

    // =========================================================================
    // func
    // =========================================================================

    private void initListener() {
        // next
        holder.rpNext.setOnRippleCompleteListener((view) -> doThankYou());

        // tvChangeCondo
        holder.tvChangeCondo.setOnClickListener(this);
    }

    /**
     * Invoked by the rpNext ripple listener once its animation completes, and passes callLogout a
     * true flag.
     */
    private void doThankYou() {
        boolean shouldCallServer = true;
        controller.callLogout(shouldCallServer);
    }

    // loading bar
    private void showHideLoadingBar( boolean show ) {
        // Does nothing when the layout has no loadingBar view, since findViewById then returned
        // null.
        if (holder.loadingBar != null) {
            if (show)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }

    // =========================================================================
    // class
    // =========================================================================

    private static class ViewHolder {
        /**
         * Carries the ripple-complete listener that starts the logout; btnNext is only given a
         * font.
         */
        RippleView     rpNext;
        Button         btnNext;

        TextView       tvScreenTitle;

        TextView       tvChangeCondo;
        LinearLayout   containerInfo;

        TextView       tvThankYouLine1;
        TextView       tvThankYouLine2;
        TextView       tvThankYouLine3;

        RelativeLayout loadingBar;
    }

}
