/*
 * Shows a registration error screen whose controls lead back: the header's back image and the
 * ripple back control both end in onBackPressed, which defers to the base activity. A user
 * controller gets a handler bound to this activity's callback, but every message it delivers is
 * left unhandled here.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.fenrotor.activities.BaseFragmentActivity;

public class RegisterShowErrorActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    private UserController controller;
    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_error);
        // initView must run before initListener, because initListener reads holder.rpBack, which
        // stays null until initView assigns it.
        initController();
        initView();
        initListener();
    }

    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        // The title and back-image ids come from another package's R class, while the ripple and
        // button ids come from the app's own R.
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        holder.rpBack = (RippleView) findViewById(R.id.rpBack);
        holder.btnBack = (Button) findViewById(R.id.btnBack);

    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Navigation fires after the ripple animation completes, not on the first touch.
        holder.rpBack.setOnRippleCompleteListener(rippleView -> onBackPressed());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message unconsumed, so the Handler passes it on to its own
        // handleMessage.
        return false;
    }

    private static class ViewHolder {
        RippleView rpBack;
        Button btnBack;
        TextView tvScreenTitle;
    }
}
