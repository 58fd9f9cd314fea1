/*
 * Informational step of an IU registration flow, with no input. The OFCategoryModel from the
 * "ONLINE_FORM_MODEL" extra supplies the title. The Next ripple is styled active from the start,
 * and when it completes it passes that same model to the online-form controller's
 * startUIRegistrationSelectCard. The back arrow goes to onBackPressed. The signed-in user's avatar
 * is loaded into the top-right image when a URL is set.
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

public class IURegistrationMessageActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private OnlineFormController onlineFormController;
    /**
     * Taken from the intent in onCreate. initView reads its name for the title, and the Next
     * listener passes it on unchanged.
     */
    private OFCategoryModel formModel;

    private ViewHolder holder;

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        Button btnNext;
        RippleView rpNext;
        RelativeLayout loadingBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iuregistration_message);
        if (getIntent() != null && getIntent().getExtras() != null) {
            formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }
        // The model is read first because initView and the Next listener both depend on it.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * Controller messages are not acted on here. Returning false leaves them to the Handler
     * itself.
     */
    @Override
    public boolean handleMessage(Message message) {

        return false;
    }

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        onlineFormController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(formModel.getName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        // Styled blue with primary text right away, because this screen has no field that could
        // gate Next.
        holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
        holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // The found bar is handed to CommonUtils to set up. No code in this activity changes its
        // visibility.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Fires when the ripple animation ends and forwards the received category model without
        // modifying it.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> onlineFormController.startUIRegistrationSelectCard(formModel));
    }

    /**
     * Skips loading when there is no user info or the avatar URL is empty. Otherwise the image is
     * circle-cropped and cached on disk in both forms.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }
}
