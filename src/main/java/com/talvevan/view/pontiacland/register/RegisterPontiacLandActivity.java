/*
 * Drives a sign-up form of six text fields, an avatar and a Next button that stays disabled until
 * every field and an avatar URL are filled. Each text change copies the trimmed field values into
 * the shared userModel and re-checks the button. The avatar comes either from a default list
 * fetched through UserController or from a camera or gallery photo that MediaController resizes
 * and then uploads, each step answered on mediaControllerHandler. Next opens a confirmation
 * dialog, and confirming sends USER_REGISTER; the success reply on userControllerHandler hands
 * userModel to controller.startPinCode. The loading bar is shown for the avatar-list and register
 * requests and hidden when any reply from either controller arrives.
 */
package com.talvevan.view.pontiacland.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.TextView;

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
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;
import com.talvevan.view.pontiacland.customview.CustomDialogPontiacLandFragment;
import com.talvevan.view.pontiacland.customview.CustomEditTextPontiacLand;

import java.io.File;
import java.util.List;

/**
 * The Handler.Callback implemented here is not what the controllers reply to; they post to the two
 * callback fields declared further down.
 */
public class RegisterPontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener, TextWatcher, Handler.Callback
{
    private ViewHolder holder;
    /**
     * Shared by the photo picker, onActivityResult and the upload success step; after recreation
     * it is the instance parked in AppConfig, not the one initView made.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    private MediaController mediaController;
    private UserController controller;
    /**
     * One model that the form fields, the avatar steps and the register request all write into. It
     * is rebuilt empty in onCreate and never put in the Bundle, so its avatar URL starts empty
     * after recreation.
     */
    private UserModel userModel;
    private boolean isOkButtonClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pontiac_land);
        // Created before initListener attaches the text watchers, because every text change writes
        // into this model.
        userModel = new UserModel();
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        switch (id)
        {
            // Asks for the default avatar list; the GET_AVATAR_DEFAULT_SUCCESS reply opens the
            // chooser dialog, and any reply hides the loading bar shown here.
            case com.pontiacland.R.id.imgAvatar:
                controller.handleMessage(IUserController.GET_AVATAR_DEFAULT);
                showHideLoadingBar(true);
                break;

            case R.id.ivShowPass:
                // Flips the selected state first, because showPass reads it to choose masked or
                // plain text.
                holder.imgShowPass.setSelected(!holder.imgShowPass.isSelected());
                showPass();
                break;

            case R.id.ivShowPassConfirm:
                holder.imgShowPassConfirm.setSelected(!holder.imgShowPassConfirm.isSelected());
                showPasswordConfirm();
                break;

            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
        }

        // Runs after every click, whichever view was tapped.
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Fired by each of the six fields; enableButton re-reads all of them, not only the one
        // that changed.
        generateDataSample();
        enableButton();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Hides the keyboard after the default back handling has run.
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The photo utility goes into the AppConfig singleton rather than the Bundle, so the same
        // instance and the media file it holds survive recreation; onRestoreInstanceState takes it
        // back.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);

        // The six keys here must match those read back in onRestoreInstanceState.
        outState.putString("edEmail", holder.edEmail.getText().toString());
        outState.putString("edPassword", holder.edPassword.getText().toString());
        outState.putString("edConfirmPass", holder.edConfirmPass.getText().toString());
        outState.putString("edPhone", holder.edPhone.getText().toString());
        outState.putString("edFirstName", holder.edFirstName.getText().toString());
        outState.putString("edLastName", holder.edLastName.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        CommonUtils.createLogFile("on restore instance");

        // If nothing was parked, the instance that initView created in onCreate is kept.
        if (AppConfig.getInstance().getSelectOrTakePhotoUtility() != null)
        {
            selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        }

        // Each setText fires afterTextChanged, so userModel and the Next button are refreshed from
        // the restored text.
        holder.edEmail.setText(savedInstanceState.getString("edEmail"));
        holder.edPassword.setText(savedInstanceState.getString("edPassword"));
        holder.edConfirmPass.setText(savedInstanceState.getString("edConfirmPass"));
        holder.edPhone.setText(savedInstanceState.getString("edPhone"));
        holder.edFirstName.setText(savedInstanceState.getString("edFirstName"));
        holder.edLastName.setText(savedInstanceState.getString("edLastName"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed camera and gallery results are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            if (selectOrTakePhotoUtility != null)
            {
                // Raw camera or gallery results go to the utility to handle. Any other request
                // code resizes the utility's current media file if it has one, and
                // RESIZE_IMAGE_SUCCESS then starts the upload.
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST)
                {
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                }
                else
                {
                    if (selectOrTakePhotoUtility.getMediaFile() != null)
                    {
                        Object[] objects = new Object[2];
                        objects[0] = selectOrTakePhotoUtility.getMediaFile();
                        objects[1] = "";
                        mediaController.handleMessage(IMediaController.RESIZE_IMAGE, objects);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only the request issued by ProcessRequestAppPermissions is handled, and its results are
        // passed on for the dialog.
        if (requestCode == ProcessRequestAppPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS)
        {
            ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Returns false, so the message is left unconsumed.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    //------------private/ busuiness------------------

    private void uploadImage(File file)
    {
        Object[] objects = new Object[2];
        objects[0] = file;
        objects[1] = "";
        mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, objects);
        // While progressBar is visible the Next ripple does nothing, so the form cannot be
        // submitted until the upload answers.
        holder.avatarLoading.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imgAvatar.setVisibility(View.GONE);
    }

    private void processAfterSubmitUserInfoSuccess()
    {
        // userModel at this point carries the form values, the avatar URL and the leftCount copied
        // from the register reply.
        controller.startPinCode(userModel);
    }

    private boolean checkCanSubmitForm()
    {
        // Values are trimmed, so a field holding only spaces counts as empty. For example, a first
        // name of "  " becomes "", and the Next button stays disabled.
        String email = holder.edEmail.getText().toString().trim();
        String firstName = holder.edFirstName.getText().toString().trim();
        String lastName = holder.edLastName.getText().toString().trim();
        String pass = holder.edPassword.getText().toString().trim();
        String rePass = holder.edConfirmPass.getText().toString().trim();
        String phone = holder.edPhone.getText().toString().trim();

        userModel.setFirstName(firstName);
        userModel.setLastName(lastName);
        userModel.setEmail(email);
        userModel.setPassword(pass);
        userModel.setPasswordConfirm(rePass);
        userModel.setPhoneNumber(phone);
        // The area code is written on every check, whatever the phone field holds.
        userModel.setArea("+65");

        return checkRequireFields(userModel);
    }

    public boolean checkRequireFields(UserModel userModel)
    {
        // Returns true only when all seven values are non-empty. A complete form with no avatar
        // chosen still returns false because getAvatarUrl is empty.
        return !(TextUtils.isEmpty(userModel.getFirstName())
                || TextUtils.isEmpty(userModel.getLastName())
                || TextUtils.isEmpty(userModel.getEmail())
                || TextUtils.isEmpty(userModel.getPassword())
                || TextUtils.isEmpty(userModel.getPasswordConfirm())
                || TextUtils.isEmpty(userModel.getPhoneNumber())
                || TextUtils.isEmpty(userModel.getAvatarUrl()));
    }

    private void processAfterGetListAvatarDefaultSuccess(List<AvatarDefaultModel> listAvatars)
    {
        // Dialog listing the default avatars, with an extra action that leads to a camera or
        // gallery photo.
        DialogUtils.showDialogWithListAvatarDefault(this, listAvatars, new CustomDialogWithListAvatarDefaultFragment.CustomDialogWithListAvatarDefaultListener()
        {
            @Override
            public void onUploadAPhotoButtonPressed()
            {
                doTakePhoto();
            }

            @Override
            public void onListAvatarDefaultItemPressed(String avatarUrl)
            {
                // An empty URL is ignored and leaves the current avatar as it is.
                if (!TextUtils.isEmpty(avatarUrl))
                {
                    // The URL is stored before the image loads, so the enableButton call below
                    // already counts the avatar as chosen.
                    userModel.setAvatarUrl(avatarUrl);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.avatarLoading.setVisibility(View.VISIBLE);
                    // Loads the chosen URL as a circle into imgAvatar; both callbacks hide the
                    // overlays that were shown just above.
                    Glide.with(RegisterPontiacLandActivity.this).load(avatarUrl).listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.avatarLoading.setVisibility(View.GONE);

                            // Returning false lets Glide carry on with its normal handling of the
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.avatarLoading.setVisibility(View.GONE);
                            holder.imgAvatar.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(RegisterPontiacLandActivity.this)).into(holder.imgAvatar);
                    // Runs as soon as the load starts. Submitting is still held back until
                    // onResourceReady or onException hides progressBar, because the Next ripple
                    // checks for that.
                    enableButton();
                }
            }

            @Override
            public int describeContents()
            {
                // The listener type is Parcelable; nothing is written, so it carries no state
                // through a parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {

            }
        });
    }

    //------------init method---------------------
    private void initController()
    {
        // Each controller replies through its own Handler; created here on the main thread, these
        // Handlers run the callbacks on the main looper.
        controller = new UserController(this);
        controller.addHandler(new Handler(userControllerHandler));
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    private void initView()
    {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register).toUpperCase());

        // The field is always null on a fresh onCreate. After recreation, onRestoreInstanceState
        // later swaps this instance for the one parked in AppConfig.
        if (selectOrTakePhotoUtility == null)
        {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
            // Picked photos go through a crop step before their result comes back.
            selectOrTakePhotoUtility.setNeedToCrop(true);
        }

        holder.edEmail = (CustomEditTextPontiacLand) findViewById(R.id.edEmail);
        holder.edFirstName = (CustomEditTextPontiacLand) findViewById(R.id.edFirstName);
        holder.edLastName = (CustomEditTextPontiacLand) findViewById(R.id.edLastName);
        holder.edPassword = (CustomEditTextPontiacLand) findViewById(R.id.edPassword);
        holder.edConfirmPass = (CustomEditTextPontiacLand) findViewById(R.id.edConfirmPass);
        holder.edPhone = (CustomEditTextPontiacLand) findViewById(R.id.edPhone);
        holder.tvPhoneCode = (TextView) findViewById(R.id.tvPhoneCode);
        holder.imgShowPass = (ImageView) findViewById(R.id.ivShowPass);
        holder.imgShowPassConfirm = (ImageView) findViewById(R.id.ivShowPassConfirm);

        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgAvatar);
        holder.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        holder.avatarLoading = (RelativeLayout) findViewById(R.id.avatarLoading);

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // Next starts disabled; only enableButton turns it on.
        holder.rpNext.setEnabled(false);
    }

    private void initListener()
    {
        holder.imgShowPass.setOnClickListener(this);
        holder.imgShowPassConfirm.setOnClickListener(this);
        holder.imgAvatar.setOnClickListener(this);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        holder.rpNext.setOnRippleCompleteListener((RippleView view) ->
        {
        // Submits only when no avatar load or upload is in progress and the controller's register
        // checks on userModel pass.
        if( holder.progressBar.getVisibility() == View.GONE && controller.checkConstraintRegister(userModel))
            {
                doRegister();
            }
        });

        holder.edEmail.setEnableTextSizeWatcher(true);
        holder.edFirstName.setEnableTextSizeWatcher(true);
        holder.edLastName.setEnableTextSizeWatcher(true);
        holder.edPassword.setEnableTextSizeWatcher(true);
        holder.edPhone.setEnableTextSizeWatcher(true);
        holder.edConfirmPass.setEnableTextSizeWatcher(true);

        // All six fields share this activity as watcher, so afterTextChanged cannot tell which
        // field changed.
        holder.edEmail.addTextChangedListener(this);
        holder.edFirstName.addTextChangedListener(this);
        holder.edLastName.addTextChangedListener(this);
        holder.edPassword.addTextChangedListener(this);
        holder.edPhone.addTextChangedListener(this);
        holder.edConfirmPass.addTextChangedListener(this);
    }

    private void showPass()
    {
        // Unselected means masked text; selected shows the password as plain text.
        if (!holder.imgShowPass.isSelected())
            holder.edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            holder.edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after switching the transformation.
        holder.edPassword.setSelection(holder.edPassword.getText().length());
    }

    private void showPasswordConfirm()
    {
        if (!holder.imgShowPassConfirm.isSelected())
            holder.edConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            holder.edConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        holder.edConfirmPass.setSelection(holder.edConfirmPass.getText().length());
    }

    private void doRegister()
    {
        StringBuilder sb = new StringBuilder();
        // The confirmation text is the Singapore code string, a space, the phone number, a
        // newline, then the email followed by the confirm text. For example, a phone of 81234567
        // gives that code string, then " 81234567", then a new line.
        sb.append(getResources().getString(R.string.country_phone_singapore)).append(" ").append(userModel.getPhoneNumber())
                .append("\n").append(userModel.getEmail()).append(getResources().getString(R.string.confirm_message));

        DialogUtils.showCustomAlertYesNoWithListenerPontiacLand(this, "", sb.toString(), new CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener()
        {
            @Override
            public void onOkButtonPressed()
            {
                isOkButtonClick = true;
                // userModel is sent as filled by the last checkCanSubmitForm call, which ran on
                // the latest text change or avatar choice.
                controller.handleMessage(IUserController.USER_REGISTER, userModel);
                showHideLoadingBar(true);
            }

            @Override
            public void onCancelButtonPressed()
            {
                isOkButtonClick = false;
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {

            }

        });
    }

    private void showHideLoadingBar(boolean isShow)
    {
        // Null check before holder.loadingBar is used.
        if (holder.loadingBar != null)
        {
            if (isShow)
            {
                holder.loadingBar.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replies from UserController. Every message, including codes not listed, ends by hiding the
     * loading bar.
     */
    private Handler.Callback userControllerHandler = (Message msg1) ->
    {
        switch (msg1.what)
        {
            case IUserController.USER_REGISTER_SUCCESS:
            {
                if (msg1.obj != null)
                {
                    // leftCount from the token reply is copied before startPinCode, so the next
                    // step receives it inside userModel.
                    userModel.setLeftCount(((TokenModel) msg1.obj).getLeftCount());
                }
                processAfterSubmitUserInfoSuccess();

                break;
            }

            case IUserController.GET_AVATAR_DEFAULT_SUCCESS:
            {
                if (msg1.obj != null)
                {
                    // The reply object is cast unchecked to a list of default avatars; a null
                    // object skips the dialog.
                    processAfterGetListAvatarDefaultSuccess((List<AvatarDefaultModel>) msg1.obj);
                }
                break;
            }
        }
        showHideLoadingBar(false);
        return false;
    };

    //--------------Handler Message handle----------

    private Handler.Callback mediaControllerHandler = (Message message) ->
    {
        switch (message.what)
        {
            case IMediaController.UPLOAD_IMAGE_FAIL:
            {
                // With an earlier avatar already stored, both overlays are hidden. Without one,
                // avatarLoading stays visible while progressBar is hidden.
                if (!TextUtils.isEmpty(userModel.getAvatarUrl()))
                {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.avatarLoading.setVisibility(View.GONE);
                }
                else
                {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.avatarLoading.setVisibility(View.VISIBLE);
                }

                // imgAvatar is shown again so the user can tap it and retry.
                holder.imgAvatar.setVisibility(View.VISIBLE);
                DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.upload_fail));
                break;
            }

            case IMediaController.UPLOAD_IMAGE_SUCCESS:
            {
                if (message.obj != null)
                {
                    holder.imgAvatar.setVisibility(View.VISIBLE);
                    // The uploaded URL becomes the avatar URL checked by checkRequireFields.
                    String url = ((MediaModel) message.obj).getUrl();
                    userModel.setAvatarUrl(url);

                    // Glide.with binds the request to the activity's lifecycle, so the load is
                    // skipped once the activity is destroyed.
                    if (!isDestroyed())
                    {
                        // Shows the local media file rather than the uploaded URL, with the same
                        // circle transform used for default avatars.
                        Glide.with(this).load(selectOrTakePhotoUtility.getMediaFile()).listener(new RequestListener<File, GlideDrawable>()
                        {
                            @Override
                            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource)
                            {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                            {
                                return false;
                            }
                        }).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(holder.imgAvatar);
                    }
                    enableButton();
                }
                // The overlays are hidden even when the reply has no object, which also unblocks
                // the Next ripple.
                holder.progressBar.setVisibility(View.GONE);
                holder.avatarLoading.setVisibility(View.GONE);
                break;
            }

            // image ready, start the upload
            case IMediaController.RESIZE_IMAGE_SUCCESS:
            {
                // Resizing hands back a MediaModel whose image file is what gets uploaded.
                uploadImage(((MediaModel) message.obj).getImageFile());
                break;
            }

            case IMediaController.NO_INTERNET:
            {
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                break;
            }
        }
        showHideLoadingBar(false);
        return false;
    };

    private void doTakePhoto()
    {
        // When this returns false the picker does not open; the user must tap the upload action
        // again after granting.
        boolean isGranted = ProcessRequestAppPermissions.checkAndRequestPermissions(this);
        if (isGranted)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new CharSequence[]
                            {getString(R.string.take_photo), getString(R.string.select_gallery)},
                    (dialog, which) ->
                    {
                        // Recreates the utility with cropping turned on if it is missing, matching
                        // initView.
                        if (selectOrTakePhotoUtility == null)
                        {
                            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                            selectOrTakePhotoUtility.setNeedToCrop(true);
                        }
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0)
                        {
                            // Index 0 is "take photo" and index 1 is "select from gallery", in the
                            // order of the items array.
                            selectOrTakePhotoUtility.onImgCamera();
                        }
                        else
                        {
                            selectOrTakePhotoUtility.onImgGetPhoto();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Holds the view references that initView looks up once, so later code does not call
     * findViewById again.
     */
    private static class ViewHolder
    {
        ImageView imgAvatar;
        TextView tvScreenTitle;
        CustomEditTextPontiacLand edEmail;
        CustomEditTextPontiacLand edFirstName;
        CustomEditTextPontiacLand edLastName;
        CustomEditTextPontiacLand edPassword;
        CustomEditTextPontiacLand edConfirmPass;
        CustomEditTextPontiacLand edPhone;
        TextView tvPhoneCode;
        ImageView imgShowPass;
        ImageView imgShowPassConfirm;
        RippleView rpNext;
        Button btnNext;
        ProgressBar progressBar;
        RelativeLayout avatarLoading;
        RelativeLayout loadingBar;
    }

    private void enableButton()
    {
        // Refills userModel from the fields as a side effect, so both the visual state and the
        // enabled flag follow the latest input.
        if (checkCanSubmitForm())
        {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_active_radius_0dp_color_b49d89);
            holder.btnNext.setTextColor(getResources().getColor(R.color.white));
            holder.rpNext.setEnabled(true);
        }
        else
        {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    private void generateDataSample()
    {
    }

    private void initData()
    {
    }
}
