/*
 * Confirmation screen that shows the housing-loan title and the user's avatar. The OK ripple and
 * the back image both leave through onBackPressed. It creates no controller, and its handleMessage
 * consumes no message.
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
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

public class LatestHousingLoanThankYouActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Holds the three views the screen uses after lookup.
     */
    private static class ViewHolder {
        ImageView imgAvatar;
        CustomTextView tvScreenTitle;
        RippleView rpOk;
    }

    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_housing_loan_thank_you);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initController() {
    }

    private void initView() {
        holder = new ViewHolder();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        // Uses the same title string as the housing-loan screen, so both screens show the same
        // heading.
        holder.tvScreenTitle.setText(getString(R.string.title_activity_latest_housing_loan));
        holder.rpOk = (RippleView) findViewById(R.id.rpOk);

        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // OK behaves exactly like back and closes this screen.
        holder.rpOk.setOnRippleCompleteListener(view -> this.onBackPressed());
    }

    /**
     * Loads the user's avatar with a circle transform when user info exists and the URL is not
     * empty; otherwise the image keeps its layout default.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back image has this activity as its click listener.
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
