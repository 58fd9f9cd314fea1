/*
 * Screen for one online form item, passed as the "ONLINE_FORM_MODEL" intent extra, which shows
 * help text, a link to its terms and a Next button. Completing the Next ripple starts photo
 * submission through the online form controller and sets a flag in AppConfig, unless the user's
 * condo pays by cash. Two controllers each get their own Handler. Online form results only hide
 * the loading bar, while default card results from the card controller lead to payment or to
 * adding a card. Each submission path builds a fresh SubmitOnlineFormModel through getSubmitForm.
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
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class BicycleTagActivity extends BaseFragmentActivity
    implements Handler.Callback, View.OnClickListener, TextWatcher {
  private ViewHolder holder;
  /**
   * Reassigned from getSubmitForm right before each use, so each submission carries a new empty
   * model.
   */
  private SubmitOnlineFormModel submitOnlineFormModel;
  /**
   * Remains null when the intent has no extras. The terms link checks for this, but initView and
   * the Next listener call getName on it directly.
   */
  private OFCategoryModel formModel;

  /**
   * Whether the user's condo is paid by cash.
   */
  private boolean isPayByCash = false;

  private IOnlineFormController onlineFormController;
  private ICardController cardController;
  private IMainController mainController;



  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bicycle_tag);
    if (getIntent() != null && getIntent().getExtras() != null) {
      formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
    }

    UserModel userInfo = AppConfig.getInstance().getUserInfo();
    if (userInfo != null && userInfo.getCondo() != null) {
      // Stays false when there is no user or condo, so the Next button goes on to submit in that
      // case.
      isPayByCash = userInfo.getCondo().isPayByCash();
    }

    initController();
    initView();
    initListener();
  }

  /**
   * <p>Called when the window has been attached to the window manager.
   * See {@link #onDetachedFromWindow} for more information.</p>
   */
  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    initData();
  }

  /**
   * Handle message sent from Controller
   *
   * @param message Message sent
   * @return true if message has been successfully processed. Otherwise, false
   */
  @Override public boolean handleMessage(Message message) {
    // Any message from the online form controller only hides the loading bar, and returning false
    // reports it as unhandled.
    showHideLoadingBar(false);
    return false;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // The back icon comes from the library layout's R class, so it is compared with that id.
    if (id == com.pontiacland.R.id.imgBack) {
      onBackPressed();
    } else if (id == R.id.tvHere) {
      if (formModel != null) {
        String name = getResources().getString(R.string.terms_and_conditions_title);
        // Opens the form's terms URL in a web view titled with the terms string. Nothing happens
        // when no form model was passed.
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

  @Override public void afterTextChanged(Editable s) {
    // Empty text greys out and disables Next. Non-empty text leaves the button state unchanged
    // here.
    if (s.length() <= 0) {
      holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
      holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
      holder.rpNext.setEnabled(false);
    }
  }

  private void initController() {
    onlineFormController = new OnlineFormController(this);
    onlineFormController.addHandler(new Handler(this));

    cardController = new CardController(this);
    // Card results go to cardControllerHandler, not to this activity's handleMessage, which keeps
    // card handling apart from form handling.
    cardController.addHandler(new Handler(cardControllerHandler));

    mainController = new MainController(this);
  }

  /**
   * A fresh submission model is built for every card message. Success with a card and a form model
   * starts payment. Failure opens add-card with false and the form name. The loading bar is hidden
   * whatever the message.
   */
  private Handler.Callback cardControllerHandler = message -> {

    submitOnlineFormModel = getSubmitForm();

    switch (message.what) {
      case ICardController.GET_CARD_DEFAULT_SUCCESS:

        if (message.obj != null && formModel != null) {
          CardModel cardModel = (CardModel) message.obj;
          onlineFormController.startPayment(cardModel, submitOnlineFormModel, formModel.getName());
        }
        break;

      case ICardController.GET_CARD_DEFAULT_FAIL:
        cardController.startAddCard(false, submitOnlineFormModel, formModel.getName());
        break;
    }
    showHideLoadingBar(false);
    return false;
  };

  private void initView() {
    holder = new ViewHolder();
    holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
    holder.tvHelp1 = (CustomTextView) findViewById(R.id.tvHelp1);
    holder.tvHelp2 = (CustomTextView) findViewById(R.id.tvHelp2);
    holder.tvHelp4 = (CustomTextView) findViewById(R.id.tvHelp4);
    holder.tvHelp5 = (CustomTextView) findViewById(R.id.tvHelp5);
    holder.tvScreenTitle.setText(formModel.getName());
    holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
    holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
    holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
    // Next starts out styled as active, with the blue background and primary text color.
    holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
    holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    CommonUtils.createScreenLoadingTopBar(BicycleTagActivity.this, holder.loadingBar);
    initDataOfAvatarTop();
  }

  private void initListener() {
    findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    findViewById(R.id.tvHere).setOnClickListener(this);


    // Runs after the ripple animation finishes. With cash payment the tap does nothing.
    holder.rpNext.setOnRippleCompleteListener(view -> {

      if (!isPayByCash) {
        submitOnlineFormModel = getSubmitForm();
        onlineFormController.startOnlineFormSubmitPhoto(submitOnlineFormModel, formModel.getName());
        // The AppConfig flag is set right after the photo submission is started.
        AppConfig.getInstance().setStartFromBicycleTAg(true);
      }
    });
  }

  private void initData() {

  }

  private void initDataOfAvatarTop() {
    // Loads the stored avatar as a circle into the top-right image, with all disk caching. Nothing
    // loads when there is no user or the URL is empty.
    if (AppConfig.getInstance().getUserInfo() != null) {
      String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
      if (!TextUtils.isEmpty(avatarUrl)) {
        Glide.with(BicycleTagActivity.this)
            .load(ImageUtils.getUserAvatarUrl(avatarUrl))
            .transform(new GlideCircleTransform(BicycleTagActivity.this))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgAvatar);
      }
    }
  }

  private void submitDocument() {
    submitOnlineFormModel = getSubmitForm();
    // Sends SUBMIT_REQUEST with a fresh model through the controller's handleMessage. The loading
    // bar shown next is hidden when handleMessage receives any result.
    onlineFormController.handleMessage(IOnlineFormController.SUBMIT_REQUEST, submitOnlineFormModel);
    showHideLoadingBar(true);
  }

  private SubmitOnlineFormModel getSubmitForm() {
    return new SubmitOnlineFormModel();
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

  private void getCardDefault() {
    // The result reaches cardControllerHandler, which hides the loading bar shown here.
    cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
    showHideLoadingBar(true);
  }

  private static class ViewHolder {
    CustomTextView tvScreenTitle;
    CustomTextView tvHelp1;
    CustomTextView tvHelp2;
    CustomTextView tvHelp4;
    CustomTextView tvHelp5;
    Button btnNext;
    ImageView imgAvatar;
    RippleView rpNext;
    RelativeLayout loadingBar;
  }
}
