/*
 * Second step of an IU registration form. A SubmitOnlineFormModel arrives in the
 * "ONLINE_FORM_MODEL" extra, and its item name becomes the screen title. The user types an IU
 * number, and this activity, acting as TextWatcher, enables and restyles the Next ripple only
 * while the field holds text. When the ripple completes, the number is stored on the same model,
 * which goes to the online-form controller's startSubmitDocument with the item name as title. The
 * signed-in user's avatar, if one is set, is loaded into the top-right image.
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
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

public class IUNumberRegistrationActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {

    private OnlineFormController onlineFormController;
    /**
     * Read from the intent in onCreate before initView runs, because initView reads its item name
     * for the title. It is mutated and passed on in submitDocument.
     */
    private SubmitOnlineFormModel submitOnlineFormModel;

    private ViewHolder holder;

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        CustomEditText edIUNumber;
        Button btnNext;
        RippleView rpNext;
        RelativeLayout loadingBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iu_number);
        // The extras are read before initController and initView, so the model is already set when
        // the title is filled in.
        if (getIntent() != null && getIntent().getExtras() != null) {
            submitOnlineFormModel = (SubmitOnlineFormModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Messages from the controller's handler are not acted on here. Returning false lets the
     * Handler process them itself.
     */
    @Override
    public boolean handleMessage(Message message) {

        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is routed here, registered in initListener.
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Drives the Next state from the field length. Typing "1" gives length 1, which turns the
     * ripple blue, uses the primary text color and enables it. Deleting back to "" gives length 0,
     * which turns it gray, uses the secondary text color and disables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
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

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // Registers a handler bound to this activity as callback, so controller messages land in
        // handleMessage.
        onlineFormController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(submitOnlineFormModel.getItemName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.edIUNumber = (CustomEditText) findViewById(R.id.edAccessCardNumber);
        // Starts disabled to match the empty field. The TextWatcher reacts only to later edits, so
        // this initial state has to be set here.
        holder.rpNext.setEnabled(false);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // Runs last, after imgAvatar has been found, because the image load targets that view.
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // The activity itself is the watcher. Only afterTextChanged does anything, and the other
        // two callbacks are empty.
        holder.edIUNumber.addTextChangedListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> submitDocument());
    }

    /**
     * Loads the avatar only when user info exists and its avatar URL is non-empty. Otherwise the
     * image view keeps its layout default. The URL is turned into a full address by ImageUtils,
     * cropped to a circle, and cached on disk in both original and transformed forms.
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

    private void submitDocument() {
        // Re-checks the text at submit time, so an empty IU number is never submitted, whatever
        // state the button is in.
        if (!TextUtils.isEmpty(holder.edIUNumber.getText().toString())) {
            // Writes onto the model received from the intent instead of a copy, then passes the
            // item name separately as the title argument.
            submitOnlineFormModel.setIuNumber(holder.edIUNumber.getText().toString());
            onlineFormController.startSubmitDocument(submitOnlineFormModel, submitOnlineFormModel.getItemName());
        }
    }

    /**
     * Does nothing if no loading bar was found. Otherwise it switches between VISIBLE and GONE.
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
}
