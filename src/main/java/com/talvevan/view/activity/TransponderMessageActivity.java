/*
 * Shows a step of an online form, titled with the name from the ONLINE_FORM_MODEL intent extra,
 * and opens card selection when the next ripple completes. The next control is styled as enabled
 * from the start and has no input to wait for. An OnlineFormController opens the next screen, and
 * its Handler reports back to handleMessage, which acts on no code.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class TransponderMessageActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Read in onCreate before initView calls getName on it, so the intent must carry it for the
     * screen to build.
     */
    private OFCategoryModel      formModel;

    private ViewHolder           holder;
    private OnlineFormController onlineFormController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transponder_message);

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }
        initController();
        initView();
        initListener();
    }


    /**
     * The switch has no cases, so each message falls through and false is returned.
     */
    @Override
    public boolean handleMessage( Message message ) {
        switch (message.what) {
        }

        return false;
    }

    /**
     * Only imgBack reacts, and it uses the inherited back handling, since this class does not
     * override onBackPressed.
     */
    @Override
    public void onClick( View view ) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }

    }

    // =========================================================================
    // view
    // =========================================================================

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
        // Styles the next control blue with primary-colored text right away. setEnabled is not
        // called in this activity, so the ripple keeps its layout default.
        holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
        holder.btnNext.setTextColor(getResources().getColor(R.color.primary));

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // CommonUtils prepares the shared top loading bar on this view.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    // =========================================================================
    // func
    // =========================================================================

    private void initListener() {
        // back
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // next
        holder.rpNext.setOnRippleCompleteListener((view) -> {
            // Hands the same category model on to the card selection step.
            onlineFormController.startTransponderSelectCard(formModel);
        });
    }

    /**
     * Leaves imgRightTop untouched when there is no user info or the avatar URL is empty.
     * Otherwise it loads the URL built by ImageUtils, cropped to a circle, with Glide's ALL disk
     * caching.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarURL = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarURL)) {
                Glide.with(this) //
                        .load(ImageUtils.getUserAvatarUrl(avatarURL)) //
                        .transform(new BitmapTransformation[] {
                                new GlideCircleTransform(this)
                        })
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }

    }

    // =========================================================================
    // class
    // =========================================================================

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView      imgAvatar;
        RippleView     rpNext;
        Button         btnNext;
        RelativeLayout loadingBar;
    }

}
