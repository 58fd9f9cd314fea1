/*
 * Screen where the user types a vehicle number for the online form item passed as the
 * "ONLINE_FORM_MODEL" intent extra. A TextWatcher on the number field enables the Next ripple only
 * while the field has text. Completing the ripple builds a SubmitOnlineFormModel with that number
 * and passes it to the online form controller with the form's name. The back icon and a terms link
 * are handled in onClick.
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
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class CarLabelActivity extends BaseFragmentActivity
    implements Handler.Callback, View.OnClickListener, TextWatcher {


  /**
   * Remains null without intent extras. The terms link checks for null, but initView and
   * submitDocument call getName on it directly.
   */
  private OFCategoryModel formModel;
  private ViewHolder holder;
  private OnlineFormController onlineFormController;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_label);
    if (getIntent() != null && getIntent().getExtras() != null) {
      formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
    }

    initController();
    initView();
    initListener();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    initData();
  }

  /**
   * Controller messages are acknowledged without any action, and false reports them as unhandled.
   */
  @Override public boolean handleMessage(Message message) {
    return false;
  }


  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == com.pontiacland.R.id.imgBack) {
      onBackPressed();
    } else if (id == R.id.tvHere) {
      if (formModel != null) {
        String name = getResources().getString(R.string.terms_and_conditions_title);
        // Opens the form's terms URL in a web view titled with the terms string, and only when a
        // form model was passed.
        CommonUtils.startWebViewGoogleDoc(this, formModel.getTcURL(), name);
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * The button state follows the field on every edit. Typing "A" turns it blue and enables it, and
   * deleting back to empty turns it grey and disables it.
   */
  @Override public void afterTextChanged(Editable s) {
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
    // The Handler sends controller results to handleMessage, which ignores them.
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
    // The vehicle number is read from the field whose id is edAccessCardNumber.
    holder.edCarNumber = (CustomEditText) findViewById(R.id.edAccessCardNumber);
    // Next stays disabled until afterTextChanged sees text in the field.
    holder.rpNext.setEnabled(false);
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    CommonUtils.createScreenLoadingTopBar(CarLabelActivity.this, holder.loadingBar);
    initDataOfAvatar();
  }

  private void initListener() {
    findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    findViewById(R.id.tvHere).setOnClickListener(this);
    // Registering the watcher here lets afterTextChanged control Next.
    holder.edCarNumber.addTextChangedListener(this);
    // submitDocument runs only after the ripple animation completes, not on the first touch.
    holder.rpNext.setOnRippleCompleteListener(view -> submitDocument());
  }

  private void initData() {

  }

  private void initDataOfAvatar() {
    // Loads the stored avatar as a circle into the top-right image, with all disk caching. It is
    // skipped when there is no user or the URL is empty.
    if (AppConfig.getInstance().getUserInfo() != null) {
      String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
      if (!TextUtils.isEmpty(avatarUrl)) {
        Glide.with(CarLabelActivity.this)
            .load(ImageUtils.getUserAvatarUrl(avatarUrl))
            .transform(new GlideCircleTransform(CarLabelActivity.this))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgAvatar);
      }
    }
  }

  private void showHideLoadingBar(boolean isShow) {
    // The null check lets a layout without a loading bar skip the visibility change.
    if (holder.loadingBar != null) {
      if (isShow) {
        holder.loadingBar.setVisibility(View.VISIBLE);
      } else {
        holder.loadingBar.setVisibility(View.GONE);
      }
    }
  }

  private void submitDocument() {
    // This repeats the enable check, so empty input sends nothing. The typed number goes into the
    // new model as its vehicle number.
    if (!TextUtils.isEmpty(holder.edCarNumber.getText().toString())) {
      SubmitOnlineFormModel submitOnlineFormModel = new SubmitOnlineFormModel();
      submitOnlineFormModel.setVehicleNumber(holder.edCarNumber.getText().toString());
      // The form name is passed along with the model to the controller.
      onlineFormController.startSubmitDocument(submitOnlineFormModel, formModel.getName());
    }
  }

  /**
   * Holds the views found in initView. edCarNumber and rpNext must be set before initListener
   * attaches listeners to them.
   */
  private static class ViewHolder {
    CustomTextView tvScreenTitle;
    CustomTextView tvHelp1;
    CustomTextView tvHelp2;
    CustomEditText edCarNumber;

    Button btnNext;
    ImageView imgAvatar;
    RippleView rpNext;
    RelativeLayout loadingBar;
  }

}
