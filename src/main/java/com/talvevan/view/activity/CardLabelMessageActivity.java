/*
 * Shows a message screen for an online-form category with a Next action that is styled as enabled
 * from the start. onCreate reads the category from the intent extra ONLINE_FORM_MODEL, then
 * creates the controller, then the views, then the listeners. initView uses the category name for
 * the title, so the extra must be present. When the Next ripple completes, the same category is
 * passed to the controller's startCarLabelSelectCard.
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

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class CardLabelMessageActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private ViewHolder holder;
    private OnlineFormController onlineFormController;
    /**
     * Null if the launching intent carried no extras.
     */
    private OFCategoryModel formModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_label_message);
        if (getIntent() != null && getIntent().getExtras() != null) {
            formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }
        initController();
        initView();
        initListener();
    }


    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // Controller callbacks come back through this activity's handleMessage.
        onlineFormController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(formModel.getName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        // Next is not disabled on this screen, so it gets the enabled style straight away.
        holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
        holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // Builds the top loading indicator inside the loadingBar container.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            onlineFormController.startCarLabelSelectCard(formModel);
        });
    }

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        RippleView rpNext;
        Button btnNext;
        RelativeLayout loadingBar;
    }

    @Override
    public boolean handleMessage(Message message) {
        // No messages are handled; returning false passes them on to the Handler's own
        // handleMessage, which does nothing by default.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }
    /**
     * Draws the signed-in user's avatar, cropped to a circle, in the top-right image when user
     * info exists and the avatar URL is not empty. The URL is first passed through
     * ImageUtils.getUserAvatarUrl, and Glide keeps both the source and the transformed image in
     * its disk cache.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String userAvatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(userAvatarUrl)) {
                Glide.with(CardLabelMessageActivity.this)
                        .load(ImageUtils.getUserAvatarUrl(userAvatarUrl))
                        .transform(new GlideCircleTransform(CardLabelMessageActivity.this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }
}
