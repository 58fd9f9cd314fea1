/*
 * Shows a greeting screen built from the user model passed in the launching intent, then hands off
 * to the home screen through the user controller. onCreate sets the layout and then creates the
 * controller, the views and the Next listener, in that order. initData runs later, from
 * onAttachedToWindow, so the views in the holder already exist when the greeting texts are filled
 * in. A ripple on Next calls the controller's startHome, and any message the controller posts to
 * this activity's handler hides the loading bar.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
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
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragmentActivity;

public class GetStartActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Filled once in initView. initData and showHideLoadingBar read its views, so initView must
     * run before either of them.
     */
    private ViewHolder holder;
    private UserController controller;
    private UserModel userModel;

    private static class ViewHolder {
        TextView tvHello, tvWelcome, tvScreenTitle;
        Button btnNext;
        RippleView rpNext;
        RelativeLayout loadingBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
        // Creating the controller first means its handler is registered before any view can
        // trigger a controller call.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after onCreate has built the holder, which the greeting texts need.
        initData();
    }

    /**
     * Every message hides the loading bar, whatever its content. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    private void initController() {
        controller = new UserController(this);
        // The Handler takes this activity as its callback and binds to the looper of the thread
        // running onCreate, so controller messages arrive in handleMessage on that thread.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        // The same asset font is loaded separately for each view, which creates a new Typeface
        // object on each call.
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvHello = (TextView) findViewById(R.id.tvHello);
        holder.tvHello.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvWelcome = (TextView) findViewById(R.id.tvWelcome);
        holder.tvWelcome.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));


        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initData() {
        // Starts from an empty model. It is replaced only when the intent carries extras, by the
        // value stored under the "USER_MODEL" key.
        userModel = new UserModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }
        // Appends to the text the layout already holds. For example, layout text "Hello" with
        // first name "Sam" becomes "Hello Sam!".
        holder.tvHello.setText(holder.tvHello.getText() + " " + userModel.getFirstName() + "!");
        // Builds three lines: the existing welcome text, the condo name in lower case, and the
        // smart-community string resource. Because the text is appended, each call to initData
        // adds another copy.
        holder.tvWelcome.setText(holder.tvWelcome.getText() + "\n" + userModel.getCondo().getName().toLowerCase() + "\n" + getString(R.string.get_start_smart_community));
    }

    private void initListener() {
        // Fires when the ripple animation finishes, not at the moment of the touch.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> doGetStarted());
    }

    private void doGetStarted() {
        controller.startHome();
    }

    /**
     * Does nothing if the layout had no loading bar. GONE removes the bar from layout space,
     * rather than only hiding it.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
