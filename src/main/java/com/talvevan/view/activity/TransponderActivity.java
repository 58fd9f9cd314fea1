/*
 * Collects a number for an online form and submits it through an OnlineFormController. The form's
 * category model arrives in the ONLINE_FORM_MODEL intent extra and supplies the screen title, the
 * terms link and the name sent with the submission. As a TextWatcher, the activity keeps the next
 * ripple grey and disabled while the field is empty, and blue and enabled otherwise. A completed
 * ripple builds a SubmitOnlineFormModel from the field text. The user's avatar, when present, is
 * loaded into the top-right image with Glide.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class TransponderActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener,
        TextWatcher {
    /**
     * Read in onCreate before initView calls getName on it, so the launching intent must carry
     * this extra.
     */
    private OFCategoryModel      formModel;

    private ViewHolder           holder;
    /**
     * Its Handler points back at handleMessage, which handles no message codes.
     */
    private OnlineFormController onlineFormController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transponder);

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }



    /**
     * The switch has no cases, so every message is ignored and false is returned.
     */
    @Override
    public boolean handleMessage( Message message ) {
        switch (message.what) {
        }

        return false;
    }

    /**
     * tvHere opens the form's terms URL through CommonUtils with a localized title. The null check
     * matters only here, because this is the one click action that reads formModel.
     */
    @Override
    public void onClick( View view ) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.tvHere) {
            if (formModel != null) {
                String title = getResources().getString(R.string.terms_and_conditions_title);
                CommonUtils.startWebViewGoogleDoc(this, formModel.getTcURL(), title);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

    /**
     * Called after each edit of edCarNumber. Example: typing "7" gives length 1, so the ripple
     * turns blue, the button text takes the primary color and the ripple is enabled. Deleting that
     * character gives length 0 and restores the grey, disabled state. Only emptiness counts, so a
     * field holding just spaces still enables it.
     */
    @Override
    public void afterTextChanged( Editable s ) {
        if (s.length() > 0) {
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {}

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
        holder.tvHelp1 = (CustomTextView) findViewById(R.id.tvHelp1);
        holder.tvHelp2 = (CustomTextView) findViewById(R.id.tvHelp2);
        holder.tvScreenTitle.setText(formModel.getName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.edCarNumber = (CustomEditText) findViewById(R.id.edAccessCardNumber);
        // Starts disabled to match the empty field; afterTextChanged is the only place that
        // enables it.
        holder.rpNext.setEnabled(false);

        // Needs holder.imgAvatar, so it must run after that field is bound.
        initDataOfAvatarTop();
    }

    // =========================================================================
    // data
    // =========================================================================

    private void initData() {

    }

    // =========================================================================
    // func
    // =========================================================================

    private void initListener() {
        // back
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // tvHere
        findViewById(R.id.tvHere).setOnClickListener(this);
        // edCarNumber
        holder.edCarNumber.addTextChangedListener(this);
        // next
        holder.rpNext.setOnRippleCompleteListener((view) -> submitDocument());
    }

    /**
     * Does nothing when AppConfig has no user info or the avatar URL is empty, which leaves
     * imgRightTop as the layout set it. Otherwise ImageUtils turns the stored value into the load
     * URL, and Glide crops the image to a circle and caches it on disk with the ALL strategy.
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

    /**
     * Checks the text again instead of relying on the button state, so a completion with an empty
     * field submits nothing. The field text becomes the vehicle number, and the form's name is
     * passed alongside it.
     */
    private void submitDocument() {
        if (!TextUtils.isEmpty(holder.edCarNumber.getText().toString())) {
            SubmitOnlineFormModel submitModel = new SubmitOnlineFormModel();
            submitModel.setVehicleNumber(holder.edCarNumber.getText().toString());
            onlineFormController.startSubmitDocument(submitModel, formModel.getName());
        }
    }

    // =========================================================================
    // class
    // =========================================================================

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        CustomTextView tvHelp1, tvHelp2;

        ImageView      imgAvatar;
        RippleView     rpNext;
        Button         btnNext;
        /**
         * Bound to the edAccessCardNumber view; its text is both watched for emptiness and
         * submitted.
         */
        CustomEditText edCarNumber;
    }


}
