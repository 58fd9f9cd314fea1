/*
 * Shows a thank-you screen after feedback is sent, with the user's avatar in the title bar and an
 * OK button whose destination depends on flags in the app-wide config. If the flow began in My
 * Feedback, both OK and back set that screen's selected tab to the sent tab before leaving.
 * Otherwise, OK returns to My Condo when the feedback started there, clearing that flag, or else
 * simply goes back. The controller is used only for that navigation, and no Handler is registered
 * with it.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.FeedbackController;
import com.talvevan.controller.inf.IFeedbackController;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

public class FeedbackThankYouActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * INIT - MAIN OBJECT
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;

        RippleView rpOk;
    }
    private ViewHolder holder;
    private IFeedbackController controller;

    /**
     * INIT - OVERRIDE METHOD
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback_thank_you);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Applies to both the top-bar back button and the system back key, since onClick routes to
        // this method.
        if(AppConfig.getInstance() != null && AppConfig.getInstance().isStartFromMyFeedback()) {
            AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.SENT_TAB_INDEX);
        }
        super.onBackPressed();
    }

    /**
     * INIT - METHOD
     */
    private void initController() {
        controller = new FeedbackController(this);
    }

    private void initView() {
        holder = new ViewHolder();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_feedback));
        holder.rpOk = (RippleView) findViewById(R.id.rpOk);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.rpOk.setOnRippleCompleteListener(rippleView -> {
            // Read before the null check below. When both flags are set, the My Feedback branch
            // wins and this value is not used.
            boolean isFromMyCondo = AppConfig.getInstance().isStartFeedbackFromMyCondo();
            if(AppConfig.getInstance() != null && AppConfig.getInstance().isStartFromMyFeedback()) {
                AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.SENT_TAB_INDEX);
                onBackPressed();
            } else if(isFromMyCondo) {
                // Cleared before navigating, so a later feedback flow returns to My Condo only if
                // the flag is set again.
                AppConfig.getInstance().setStartFeedbackFromMyCondo(false);
                controller.startMyCondo();
            } else {
                // With neither flag set, OK behaves like back.
                onBackPressed();
            }
        });
    }

    private void initDataOfAvatarTop() {
        // Leaves the default avatar image when there is no user info or the avatar URL is empty.
        if(AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if(!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }
}
