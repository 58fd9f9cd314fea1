/*
 * Runs the sign-up screen, where six text fields and an avatar fill one shared UserModel, and the
 * Next button is enabled only when every field and an avatar URL are non-empty. Text changes and
 * avatar results call enableButton, which copies the trimmed field text into userModel and checks
 * it again. The avatar comes either from a list of defaults fetched through UserController, or
 * from a camera or gallery photo that MediaController resizes and then uploads, with each step
 * replying through a Handler callback. Confirming the registration dialog sends USER_REGISTER, and
 * its success reply moves on to the PIN code step.
 */
package com.talvevan.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.AvatarDefaultModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener and text watcher, so every registered image, button and field
 * routes through onClick and afterTextChanged.
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {
  /**
   * Records which button the user chose in the last registration confirm dialog; it is set only by
   * doRegister's listener.
   */
  private boolean isOkButtonClick;

  //View objects
  private ViewHolder holder;
  /**
   * Sends user requests (default avatars, register) and answers through userControllerHandler,
   * which initController attaches.
   */
  private UserController controller;
  /**
   * Collects the form: checkCanSubmitForm rewrites its text fields on every check, the avatar
   * callbacks set its avatar URL, and a register success adds the left count before the model is
   * passed to startPinCode.
   */
  private UserModel userModel;
  /**
   * Resizes and uploads the picked photo; its replies go to mediaControllerHandler.
   */
  private MediaController mediaController;
  /**
   * Drives camera and gallery picking and holds the resulting media file; onSaveInstanceState
   * stores it in AppConfig and onRestoreInstanceState reads it back.
   */
  private SelectOrTakePhotoUtility selectOrTakePhotoUtility;

  public RegisterActivity() {
    isOkButtonClick = false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    // Order matters here: the model must exist before the controllers or listeners touch it, and
    // initView must fill holder before initListener attaches listeners to its views.
    userModel = new UserModel();
    initController();
    initView();
    initListener();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs after onCreate has built the views; initData has an empty body.
    initData();
  }

  @Override
  public boolean handleMessage(Message msg) {
    return false;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivShowPass:
        // Toggles the eye icon's selected state first, because showPass reads that state to pick
        // the text transformation.
        holder.imgShowPass.setSelected(!holder.imgShowPass.isSelected());
        showPass();
        break;
      case R.id.ivShowPassConfirm:
        holder.imgShowPassConfirm.setSelected(!holder.imgShowPassConfirm.isSelected());
        showPasswordConfirm();
        break;
      case com.pontiacland.R.id.imgAvatar:
        // Asks for the default avatar list; GET_AVATAR_DEFAULT_SUCCESS opens the picker dialog,
        // and the top loading bar stays up until any UserController reply arrives.
        controller.handleMessage(IUserController.GET_AVATAR_DEFAULT);
        showHideLoadingBar(true);
        break;
      case com.pontiacland.R.id.imgBack:
        onBackPressed();
        break;
    }
    //hide keyboard.
    CommonUtils.hideKeyBoard(this);
  }

  /**
   * Handles UserController replies: a register success copies the token's left count into
   * userModel when a token came back, then opens the PIN code step with that model; a
   * default-avatar success opens the picker. Every message, including unknown ones, hides the top
   * loading bar afterward.
   */
  private Handler.Callback userControllerHandler = msg -> {
    switch (msg.what) {
      case IUserController.USER_REGISTER_SUCCESS:
        if (msg.obj != null) {
          TokenModel tokenModel = (TokenModel) msg.obj;
          int leftCount = tokenModel.getLeftCount();
          userModel.setLeftCount(leftCount);
        }
        processAfterSubmitUserInfoSuccess();
        break;
      case IUserController.GET_AVATAR_DEFAULT_SUCCESS:
        if (msg.obj != null) {
          processAfterGetListAvatarDefaultSuccess((List<AvatarDefaultModel>) msg.obj);
        }
        break;
      default:
    }
    showHideLoadingBar(false);
    return false;
  };

  @Override
  public void afterTextChanged(Editable editable) {
    // Every edit in any of the six fields re-runs the form check, so the Next button follows the
    // current text; generateDataSample has an empty body.
    generateDataSample();
    enableButton();
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  /**
   * Handles MediaController replies in the photo path: resize success hands the resized file to
   * uploadImage, upload success stores the server URL in userModel and shows the local media file
   * as a round avatar, and failure restores the avatar view and shows an alert. The top loading
   * bar is hidden after every message.
   */
  private Handler.Callback mediaControllerHandler = message -> {
    switch (message.what) {
      case IMediaController.RESIZE_IMAGE_SUCCESS:
        MediaModel modelCreate = (MediaModel) message.obj;
        // Uploads the file carried in the resize reply rather than the original media file.
        uploadImage(modelCreate.getImageFile());
        break;
      case IMediaController.UPLOAD_IMAGE_SUCCESS:
        MediaModel modelUpload = (MediaModel) message.obj;
        if (modelUpload != null) {
          holder.imgAvatar.setVisibility(View.VISIBLE);
          String imagePath = modelUpload.getUrl();
          userModel.setAvatarUrl(imagePath);
          // Glide will not start a load for a destroyed activity, so the image is drawn only while
          // this one is alive; the URL is stored either way.
          if (!isDestroyed()) {
            // Displays the local picked file rather than the uploaded URL; the URL is what later
            // gets submitted.
            Glide.with(RegisterActivity.this)
                .load(selectOrTakePhotoUtility.getMediaFile())
                .listener(new RequestListener<File, GlideDrawable>() {
                  @Override
                  public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides the prompt text once an avatar is actually on screen.
                    holder.tvRegisterMessage.setVisibility(View.GONE);
                    // Returning false lets Glide continue its normal handling, so the image is
                    // still set into imgAvatar.
                    return false;
                  }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(this))
                .into(holder.imgAvatar);

          }
          // The avatar URL is now set, so this can enable Next if all fields are filled.
          enableButton();
        }
        // Hiding progressBar also lets Next work again, since its listener ignores taps while the
        // progress bar is visible.
        holder.progressBar.setVisibility(View.GONE);
        holder.avatarLoading.setVisibility(View.GONE);
        break;
      case IMediaController.UPLOAD_IMAGE_FAIL:
        // With no avatar yet, avatarLoading stays visible as the empty avatar frame; with an
        // earlier avatar, its URL is kept and only imgAvatar shows.
        if (TextUtils.isEmpty(userModel.getAvatarUrl())) {
          holder.progressBar.setVisibility(View.GONE);
          holder.avatarLoading.setVisibility(View.VISIBLE);
        } else {
          holder.progressBar.setVisibility(View.GONE);
          holder.avatarLoading.setVisibility(View.GONE);
        }
        holder.imgAvatar.setVisibility(View.VISIBLE);
        DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.upload_fail));
        break;
      case IMediaController.NO_INTERNET:
        DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
        break;
      default:
    }
    showHideLoadingBar(false);
    return false;
  };

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    //hide keyboard.
    CommonUtils.hideKeyBoard(this);
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  /**
   * Save screen state.
   *
   * @param outState bundle
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The Bundle keeps only the six field texts; the avatar URL is not written here.
    super.onSaveInstanceState(outState);
    // Keep the photo utility across recreation.
    AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);

    // Save edit text.
    outState.putString("edEmail", holder.edEmail.getText().toString());
    // Each key must match the one read back in onRestoreInstanceState.
    outState.putString("edPassword", holder.edPassword.getText().toString());
    outState.putString("edConfirmPass", holder.edConfirmPass.getText().toString());
    outState.putString("edPhone", holder.edPhone.getText().toString());
    outState.putString("edFirstName", holder.edFirstName.getText().toString());
    outState.putString("edLastName", holder.edLastName.getText().toString());
  }


  /**
   * Restore the saved screen state.
   *
   * @param savedInstanceState Bundle
   */
  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Runs after onCreate, so holder and a fresh photo utility already exist; a utility held in
    // AppConfig replaces the fresh one so its media file from before recreation is used.
    CommonUtils.createLogFile("on restore instance");
    if (AppConfig.getInstance().getSelectOrTakePhotoUtility() != null) {
      selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
    }
    // Each setText fires afterTextChanged, so enableButton re-runs as the fields are refilled.
    holder.edEmail.setText(savedInstanceState.getString("edEmail"));
    holder.edPassword.setText(savedInstanceState.getString("edPassword"));
    holder.edConfirmPass.setText(savedInstanceState.getString("edConfirmPass"));
    holder.edPhone.setText(savedInstanceState.getString("edPhone"));
    holder.edFirstName.setText(savedInstanceState.getString("edFirstName"));
    holder.edLastName.setText(savedInstanceState.getString("edLastName"));
  }

  /**
   * On active result.
   *
   * @param requestCode int
   * @param resultCode  int
   * @param data        Intent
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only OK results are handled; a cancelled picker leaves the avatar unchanged.
    if (resultCode == Activity.RESULT_OK) {
      if (selectOrTakePhotoUtility != null) {
        // Camera and gallery results go back to the utility; any other OK result with a media file
        // present starts the resize step, which continues in mediaControllerHandler.
        if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
          selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
        } else if (selectOrTakePhotoUtility.getMediaFile() != null) {
          // Two-slot payload with the file first and an empty string second, the same shape that
          // uploadImage sends.
          Object[] objects = new Object[2];
          objects[0] = selectOrTakePhotoUtility.getMediaFile();
          objects[1] = "";
          mediaController.handleMessage(IMediaController.RESIZE_IMAGE, objects);
        }
      }
    }
  }

  /**
   * On Request permissions result, override to check granted permission by user.
   *
   * @param requestCode  request code
   * @param permissions  permissions code
   * @param grantResults list of permission result
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    switch (requestCode) {
      case Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS:
        // Only the multiple-permissions request is handled; the helper builds its dialog from the
        // grant results.
        ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        break;
      default:
    }
  }

  /**
   * Upload image.
   *
   * @param imageFile imageFile
   */
  private void uploadImage(File imageFile) {
    // Starts the upload and swaps the avatar image for the spinner, which stays until
    // UPLOAD_IMAGE_SUCCESS or UPLOAD_IMAGE_FAIL arrives.
    Object[] objects = new Object[2];
    objects[0] = imageFile;
    objects[1] = "";
    mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, objects);
    holder.avatarLoading.setVisibility(View.VISIBLE);
    holder.progressBar.setVisibility(View.VISIBLE);
    holder.imgAvatar.setVisibility(View.GONE);
  }

  /**
   * Process after submit user info success.
   */
  private void processAfterSubmitUserInfoSuccess() {
    controller.startPinCode(userModel);
  }

  /**
   * Check if user can be submit form data.
   *
   * @return true if can, else false
   */
  private boolean checkCanSubmitForm() {
    // Syncs userModel from the fields before validating, so the Next listener later checks the
    // text last shown; trimming means a field holding only spaces counts as empty.
    String email = holder.edEmail.getText().toString().trim();
    String firstName = holder.edFirstName.getText().toString().trim();
    String lastName = holder.edLastName.getText().toString().trim();
    String passWord = holder.edPassword.getText().toString().trim();
    String passWordConfirm = holder.edConfirmPass.getText().toString().trim();
    String phone = holder.edPhone.getText().toString().trim();
    userModel.setFirstName(firstName);
    userModel.setLastName(lastName);
    userModel.setEmail(email);
    userModel.setPassword(passWord);
    userModel.setPasswordConfirm(passWordConfirm);
    userModel.setPhoneNumber(phone);
    // The area is fixed to the same value for every registration.
    userModel.setArea("+65");
    return checkRequireFields(userModel);
  }

  /**
   * Check require fields of register form.
   *
   * @return true if valid, else false
   */
  public boolean checkRequireFields(UserModel user) {
    // Any null or empty value, including the avatar URL, fails the check; for example, all six
    // fields filled but no avatar picked gives false and keeps Next disabled.
    if (TextUtils.isEmpty(user.getFirstName())
        || TextUtils.isEmpty(user.getLastName())
        || TextUtils.isEmpty(user.getEmail())
        || TextUtils.isEmpty(user.getPassword())
        || TextUtils.isEmpty(user.getPasswordConfirm())
        || TextUtils.isEmpty(user.getPhoneNumber())
        || TextUtils.isEmpty(user.getAvatarUrl())) {
      return false;
    }
    return true;
  }

  /**
   * Process after get list avatar default success.
   *
   * @param listAvatarDefault list avatar default
   */
  private void processAfterGetListAvatarDefaultSuccess(List<AvatarDefaultModel> listAvatarDefault) {
    // Picking a default sets the URL at once, before the image loads, and enables Next through
    // enableButton; choosing upload instead starts the permission and photo flow.
    DialogUtils.showDialogWithListAvatarDefault(this, listAvatarDefault,
        new CustomDialogWithListAvatarDefaultFragment.CustomDialogWithListAvatarDefaultListener() {
          @Override
          public void onUploadAPhotoButtonPressed() {
            doTakePhoto();
          }

          @Override
          public void onListAvatarDefaultItemPressed(String avatarUrl) {
            if (!TextUtils.isEmpty(avatarUrl)) {
              userModel.setAvatarUrl(avatarUrl);
              // The spinner shows while Glide fetches the URL, and both listener outcomes hide it
              // again.
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.avatarLoading.setVisibility(View.VISIBLE);
              Glide.with(RegisterActivity.this)
                  .load(avatarUrl)
                  .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                      // On a load error the URL stays in userModel, so the form can still be
                      // submitted without the picture showing.
                      holder.progressBar.setVisibility(View.GONE);
                      holder.avatarLoading.setVisibility(View.GONE);
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                      holder.tvRegisterMessage.setVisibility(View.GONE);
                      holder.progressBar.setVisibility(View.GONE);
                      holder.avatarLoading.setVisibility(View.GONE);
                      holder.imgAvatar.setVisibility(View.VISIBLE);
                      return false;
                    }
                  })
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .transform(new GlideCircleTransform(RegisterActivity.this))
                  .into(holder.imgAvatar);
              // Runs right after the load is queued, not when it finishes, since the URL is
              // already set.
              enableButton();
            }
          }

          // Required by the listener type; nothing is written, so a parceled copy holds none of
          // this callback's state.
          @Override
          public int describeContents() {
            return 0;
          }

          @Override
          public void writeToParcel(Parcel dest, int flags) {

          }
        });
  }

  /**
   * Method for init all controller.
   */
  private void initController() {
    // Each controller gets its own Handler wrapping one callback field, created on the thread
    // running onCreate, so replies are routed by their source.
    controller = new UserController(this);
    controller.addHandler(new Handler(userControllerHandler));

    mediaController = new MediaController(this);
    mediaController.addHandler(new Handler(mediaControllerHandler));
  }

  /**
   * Method for init all view.
   */
  private void initView() {
    holder = new ViewHolder();
    holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
    holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
    holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

    // On a new instance this is always null here; a saved utility replaces it later in
    // onRestoreInstanceState.
    if (selectOrTakePhotoUtility == null) {
      selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
      selectOrTakePhotoUtility.setNeedToCrop(true);
    }

    holder.edEmail = (CustomEditText) findViewById(R.id.edEmail);
    holder.edEmail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.edFirstName = (CustomEditText) findViewById(R.id.edFirstName);
    holder.edFirstName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.edLastName = (CustomEditText) findViewById(R.id.edLastName);
    holder.edLastName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.edPassword = (CustomEditText) findViewById(R.id.edPassword);
    holder.edPassword.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.edConfirmPass = (CustomEditText) findViewById(R.id.edConfirmPass);
    holder.edConfirmPass.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.edPhone = (CustomEditText) findViewById(R.id.edPhone);
    holder.edPhone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.tvPhoneCode = (CustomTextView) findViewById(R.id.tvPhoneCode);
    holder.tvPhoneCode.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

    holder.imgShowPass = (ImageView) findViewById(R.id.ivShowPass);
    holder.imgShowPassConfirm = (ImageView) findViewById(R.id.ivShowPassConfirm);
    holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgAvatar);
    holder.progressBar = (ProgressBar) findViewById(R.id.progressBar);
    holder.avatarLoading = (RelativeLayout) findViewById(R.id.avatarLoading);
    holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
    holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
    holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    // Next starts disabled; enableButton is the only place that turns it on.
    holder.rpNext.setEnabled(false);
    holder.tvRegisterMessage = (CustomTextView) findViewById(R.id.tvRegisterMessage);
    // The prompt stays visible until an avatar image finishes loading.
    holder.tvRegisterMessage.setVisibility(View.VISIBLE);

  }

  /**
   * Method for init all action.
   */
  private void initListener() {
    holder.imgShowPass.setOnClickListener(this);
    holder.imgShowPassConfirm.setOnClickListener(this);
    holder.imgAvatar.setOnClickListener(this);
    findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    // The callback runs after the ripple animation; a visible progressBar means an avatar load or
    // upload is under way, so the tap is ignored. The controller's constraint check must also pass
    // before the confirm dialog opens.
    holder.rpNext.setOnRippleCompleteListener(rippleView -> {
      if (holder.progressBar.getVisibility() == View.GONE) {
        if (controller.checkConstraintRegister(userModel)) {
          doRegister();
        }
      }
    });
    //set text change listener and text length watcher.
    holder.edEmail.setEnableTextSizeWatcher(true);
    holder.edFirstName.setEnableTextSizeWatcher(true);
    holder.edLastName.setEnableTextSizeWatcher(true);
    holder.edPassword.setEnableTextSizeWatcher(true);
    holder.edPhone.setEnableTextSizeWatcher(true);
    holder.edConfirmPass.setEnableTextSizeWatcher(true);
    holder.edEmail.addTextChangedListener(this);
    holder.edFirstName.addTextChangedListener(this);
    holder.edLastName.addTextChangedListener(this);
    holder.edPassword.addTextChangedListener(this);
    holder.edPhone.addTextChangedListener(this);
    holder.edConfirmPass.addTextChangedListener(this);
  }

  /**
   * Method for init all data.
   */
  private void initData() {
  }

  /**
   * Show password behaviour.
   */
  private void showPass() {
    // A selected eye means visible text: HideReturns shows the characters, while
    // PasswordTransformation masks them.
    if (!holder.imgShowPass.isSelected()) {
      holder.edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      holder.edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    // Puts the cursor back at the end of the text after the swap.
    holder.edPassword.setSelection(holder.edPassword.getText().length());
  }

  /**
   * Show password confirm behaviour.
   */
  private void showPasswordConfirm() {
    // The same toggle as showPass, applied to the confirm field.
    if (!holder.imgShowPassConfirm.isSelected()) {
      holder.edConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      holder.edConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    holder.edConfirmPass.setSelection(holder.edConfirmPass.getText().length());
  }

  /**
   * Ask for confirmation, then submit the registration.
   */
  private void doRegister() {
    // The message is the country phone string, a space, the phone number, a newline, then the
    // email followed by the confirm text.
    DialogUtils.showCustomAlertYesNoWithListener(this, "",
        this.getResources().getString(R.string.country_phone_singapore) + " " + userModel.getPhoneNumber() +
            "\n" + userModel.getEmail() + this.getResources().getString(R.string.confirm_message),
        new CustomDialogFragment.ConfirmOrCancelDialogListener() {
          @Override
          public void onOkButtonPressed() {
            isOkButtonClick = true;
            // Sends the userModel that enableButton last synced; the top loading bar shows until a
            // UserController reply hides it.
            controller.handleMessage(IUserController.USER_REGISTER, userModel);
            showHideLoadingBar(true);
          }

          @Override
          public void onCancelButtonPressed() {
            isOkButtonClick = false;
          }

          // Required by the listener type; nothing is parceled.
          @Override
          public int describeContents() {
            return 0;
          }

          @Override
          public void writeToParcel(Parcel dest, int flags) {
          }
        });
  }

  /**
   * Show or hide loading bar.
   *
   * @param isLoading is show loading
   */
  private void showHideLoadingBar(boolean isLoading) {
    // Skips when the layout has no loadingBar view.
    if (holder.loadingBar != null) {
      if (isLoading) {
        holder.loadingBar.setVisibility(View.VISIBLE);
      } else {
        holder.loadingBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Do take photo behaviour.
   */
  private void doTakePhoto() {
    // When permissions are missing, the helper requests them, the answer goes to
    // onRequestPermissionsResult, and no picker opens in this call.
    if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      String[] dialogOptions = {getString(R.string.take_photo), getString(R.string.select_gallery)};
      builder.setItems(dialogOptions, (dialog, which) -> {
        // Recreates the utility with cropping on if it is gone, matching initView.
        if (selectOrTakePhotoUtility == null) {
          selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
          selectOrTakePhotoUtility.setNeedToCrop(true);
        }
        // Index 0 is the camera option and any other index is the gallery, matching the order of
        // dialogOptions.
        if (which == 0) {
          selectOrTakePhotoUtility.onImgCamera();
        } else {
          selectOrTakePhotoUtility.onImgGetPhoto();
        }
      });
      builder.show();
    }
  }

  /**
   * Set enable for button register.
   */
  private void enableButton() {
    // Also refreshes userModel through checkCanSubmitForm, so each call keeps the model in step
    // with the fields.
    boolean isCheck = checkCanSubmitForm();
    if (isCheck) {
      holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
      holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
      holder.rpNext.setEnabled(true);
    } else {
      holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
      holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
      holder.rpNext.setEnabled(false);
    }
  }

  /**
   * Hook for sample data; currently does nothing.
   */
  private void generateDataSample() {
  }

  /**
   * Holds the view references looked up once in initView.
   */
  private static class ViewHolder {
    CustomTextView tvScreenTitle;
    CustomTextView tvPhoneCode;
    CustomTextView tvRegisterMessage;
    ImageView imgShowPass;
    ImageView imgShowPassConfirm;
    ImageView imgAvatar;
    CustomEditText edEmail;
    CustomEditText edPassword;
    CustomEditText edConfirmPass;
    CustomEditText edFirstName;
    CustomEditText edLastName;
    CustomEditText edPhone;
    Button btnNext;
    RippleView rpNext;
    RelativeLayout loadingBar;
    ProgressBar progressBar;
    RelativeLayout avatarLoading;
  }

}
