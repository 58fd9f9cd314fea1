/*
 * Intro screen shown before adding a payment card. It shows a fixed title, the signed-in user's
 * avatar and a Next button. Next passes the flags, order model and title read from the intent
 * extras to CardController.startAddCard. The button disables itself on tap and is re-enabled in
 * onResume, so each visit allows a single tap. The card controller and a MainController each get
 * their own Handler. Replies from the card controller are ignored, and every MainController
 * message only hides the loading bar.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

public class WelcomeToOnlinePaymentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private ViewHolder holder;
    private ICardController controller;
    private boolean isFromListCard;
    private Object formModel;
    private MainController mainController;
    private String screenTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_to_online_payment);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Defaults to true when the extra is absent; the order model is passed through as an
            // untyped object.
            isFromListCard = getIntent().getExtras().getBoolean("IS_FROM_PAYMENT_MANAGE_LIST_CARD", true);
            formModel = getIntent().getExtras().get("ORDER_MODEL");
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
        }
        initController();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables Next when the user returns, undoing the disable done on tap.
        holder.rpNext.setEnabled(true);
    }

    /*Private*/
    private static class ViewHolder {
        private Button btnNext;
        private RippleView rpNext;
        private ImageView imgAvatar;
        private TextView tvScreenTitle;
        private RelativeLayout loadingBar;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    private void initController() {
        controller = new CardController(this);
        controller.addHandler(new Handler(this));

        mainController = new MainController(this);
        // The main controller gets its own callback, so its messages stay separate from the card
        // controller's replies handled by this activity.
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.add_card));

        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        initDataOfAvatarTop();
    }

    private void initListener() {
        holder.rpNext.setOnRippleCompleteListener(view -> {
            // Disabling first blocks repeated taps from starting the add-card flow twice.
            holder.rpNext.setEnabled(false);
            controller.startAddCard(isFromListCard, formModel, screenTitle);
        });

        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void initDataOfAvatarTop() {
        // The avatar loads only when user info exists and has a non-empty URL. It is cropped to a
        // circle and kept in Glide's disk cache.
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgAvatar);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Card controller replies are not handled here; returning false lets the Handler process
        // them itself.
        return false;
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

    private final Handler.Callback mainControllerHandler = msg -> {
        // The switch has only a default case, so every message just falls through to hiding the
        // loading bar.
        switch (msg.what) {
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };
}
