/*
 * First step of an IU registration form. An OFCategoryModel arrives in the "ONLINE_FORM_MODEL"
 * extra, and its name becomes the screen title. The user types a vehicle number into the field
 * bound to the edAccessCardNumber view, and the Next ripple is enabled only while that field holds
 * text. When the ripple completes, a new SubmitOnlineFormModel carries the number and form name to
 * the online-form controller's startIUNumber. Tapping the "here" link opens the form's terms URL
 * in a web view under the terms-and-conditions title.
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
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class IURegistrationActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {

    private IMainController mainController;
    private OnlineFormController onlineFormController;
    private ViewHolder holder;
    /**
     * Set in onCreate from the intent before initView, which reads its name for the title. onClick
     * checks it for null before opening the terms.
     */
    private OFCategoryModel formModel;

    private static class ViewHolder {
        CustomTextView tvScreenTitle, tvHelp1, tvHelp2;
        ImageView imgAvatar;
        CustomEditText edCarNumber;
        Button btnNext;
        RippleView rpNext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iu_registration);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read before the controllers and views are built, so the title can be set in
            // initView.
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

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Handles only the two views registered in initListener: the back arrow and the "here"
        // link.
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.tvHere) {
            // The terms page opens only when a form model arrived. It uses the model's terms URL
            // and the terms title string.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Gates Next on the text length. A length above 0 gives a blue, enabled ripple with primary
     * text, and an empty field gives a gray, disabled ripple with secondary text.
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
        onlineFormController.addHandler(new Handler(this));
        // Only the online-form controller receives this activity's handler. MainController is
        // built with the activity alone.
        mainController = new MainController(this);
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvHelp1 = (CustomTextView) findViewById(R.id.tvHelp1);
        holder.tvHelp2 = (CustomTextView) findViewById(R.id.tvHelp2);
        holder.tvScreenTitle.setText(formModel.getName());
        // From here on, the generic findViewById infers the field type, so no explicit cast is
        // written.
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = findViewById(com.pontiacland.R.id.btnNext);
        // The vehicle number is typed into the view with the edAccessCardNumber id.
        holder.edCarNumber = findViewById(R.id.edAccessCardNumber);
        // Disabled at first because the field starts empty and the watcher fires only on edits.
        holder.rpNext.setEnabled(false);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvHere).setOnClickListener(this);

        holder.edCarNumber.addTextChangedListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> submitDocument());
    }

    /**
     * Loads the avatar only when user info exists and its URL is non-empty. The image is
     * circle-cropped and cached on disk in both source and transformed forms.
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
        // The next step starts only when the field is non-empty. A new SubmitOnlineFormModel,
        // holding the typed vehicle number and the form's name as the next step's title, is
        // handed to the controller.
        if (!TextUtils.isEmpty(holder.edCarNumber.getText().toString())) {
            SubmitOnlineFormModel model = new SubmitOnlineFormModel();
            model.setVehicleNumber(holder.edCarNumber.getText().toString());
            model.setItemName(formModel.getName());
            onlineFormController.startIUNumber(model);
        }
    }

    private void initData() {
    }
}
