/*
 * Shows the signed-in user's profile and lets the user change the avatar, either by picking one
 * from a server-supplied default list or by taking or choosing a photo. Two controllers do the
 * work and report back through Handler callbacks: the user controller loads the profile, fetches
 * the default avatar list and saves profile updates, while the media controller resizes and
 * uploads a photo. The photo route runs from the camera or gallery result through
 * onActivityResult, then resize, upload, and a profile update carrying the uploaded URL, and ends
 * with the avatar being reloaded. userModel is the shared state each route edits before sending it
 * back to the user controller. The photo helper is parked in AppConfig across state saves so a
 * pending result can still reach it.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.List;

public class MyProfileActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private ViewHolder holder;
    private UserController userController;
    /**
     * Profile being shown and edited; initData sets it to an empty model, and displayProfileData
     * replaces it only with a model that has a condo.
     */
    private UserModel userModel;
    private MediaController mediaController;
    /**
     * initView creates this, and onRestoreInstanceState then swaps in the instance kept in
     * AppConfig, because restore runs after onCreate.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Controllers come first so their handlers exist before any request; initListener must
        // follow initView because it reads holder.btnEdit.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cached user is shown at once, then a fresh profile is requested; the server reply
        // goes through displayProfileData and overwrites it.
        initData();
        getUserProfile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEdit:
                // Only the default avatar list is requested here; the chooser dialog opens when
                // GET_AVATAR_DEFAULT_SUCCESS arrives, and the handler hides the loading bar for
                // any reply.
                userController.handleMessage(IUserController.GET_AVATAR_DEFAULT);
                showHideLoadingBar(true);
                break;
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
        // The keyboard is hidden after every click, including clicks on ids not handled above.
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped, so nothing is resized or uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (selectOrTakePhotoUtility != null) {
                // Camera and gallery results go to the helper; a result under any other request
                // code starts a resize, but only once the helper holds a media file. The empty
                // second element is passed on unchanged.
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST
                        || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                } else if (selectOrTakePhotoUtility.getMediaFile() != null) {
                    Object[] objects = new Object[2];
                    objects[0] = selectOrTakePhotoUtility.getMediaFile();
                    objects[1] = "";
                    mediaController.handleMessage(IMediaController.RESIZE_IMAGE, objects);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper object itself goes into the app-wide AppConfig singleton rather than the
        // Bundle, so its media file survives recreation.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        SelectOrTakePhotoUtility kept = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        // A null kept helper leaves the one created in initView in place.
        if (kept != null) {
            selectOrTakePhotoUtility = kept;
        }
    }

    /**
     * Swaps the avatar for spinners while the upload runs; mediaControllerHandler restores the
     * views on UPLOAD_IMAGE_FAIL, and on success the profile update reloads the avatar.
     */
    private void doUploadFile(File imageFile) {
        Object[] params = new Object[]{imageFile, ""};
        mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, params);
        holder.avatarLoading.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imgAvatar.setVisibility(View.GONE);
    }

    /**
     * Runs on the Handler made in initController; whatever the event, including unknown ones, it
     * ends by hiding the top loading bar, and returning false lets the Handler's own handleMessage
     * run too.
     */
    private Handler.Callback userControllerHandler = message -> {
        int event = message.what;
        switch (event) {
            case IUserController.USER_GET_PROFILE_SUCCESS:
                // displayProfileData ignores a null model or one without a condo, leaving the
                // current screen as it is.
                displayProfileData((UserModel) message.obj);
                break;
            case IUserController.USER_UPDATE_PROFILE_SUCCESS:
                // After a save, the cached user and any receiver of "AVATAR_RECEIVER" get the new
                // avatar. The spinners stay until Glide delivers the image or fails to load it.
                AppConfig.getInstance().setUserInfo(userModel);
                sendBroadcast(new Intent("AVATAR_RECEIVER"));
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.avatarLoading.setVisibility(View.VISIBLE);
                holder.imgAvatar.setVisibility(View.VISIBLE);

                // Glide rejects loads for a destroyed activity, so a reply arriving after the
                // screen closed skips the image load.
                if (!isDestroyed()) {
                    Glide.with(this)
                            .load(userModel.getAvatarUrl())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean b) {
                                    // On failure the spinners go but imgAvatar stays visible;
                                    // returning false lets Glide carry on with its usual failure
                                    // handling.
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.avatarLoading.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean b, boolean b2) {
                                    // Spinners are hidden once the image is ready. Returning
                                    // false lets Glide still set the drawable on the view.
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.avatarLoading.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .transform(new GlideCircleTransform(this))
                            .into(holder.imgAvatar);
                }
                break;
            case IUserController.GET_AVATAR_DEFAULT_SUCCESS:
                // A null list shows no dialog; the loading bar is still hidden below.
                if (message.obj != null) {
                    processAfterGetListAvatarDefaultSuccess((List<AvatarDefaultModel>) message.obj);
                }
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    /**
     * The dialog offers two routes: upload a photo, which starts doTakePhoto, or pick a default
     * avatar, which saves the profile at once.
     */
    private void processAfterGetListAvatarDefaultSuccess(List<AvatarDefaultModel> avatarDefaultModelList) {
        DialogUtils.showDialogWithListAvatarDefault(this, avatarDefaultModelList, new CustomDialogWithListAvatarDefaultFragment.CustomDialogWithListAvatarDefaultListener() {
            @Override
            public void onUploadAPhotoButtonPressed() {
                doTakePhoto();
            }

            @Override
            public void onListAvatarDefaultItemPressed(String avatar) {
                // An empty avatar string is ignored, so no save is sent and the views keep their
                // state.
                if (!TextUtils.isEmpty(avatar)) {
                    holder.avatarLoading.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.imgAvatar.setVisibility(View.GONE);
                    // The new URL is written into the shared userModel before saving, because
                    // USER_UPDATE_PROFILE_SUCCESS reloads the image from userModel.
                    userModel.setAvatarUrl(avatar);
                    userController.handleMessage(IUserController.USER_UPDATE_PROFILE, userModel);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {

            }
        });
    }

    /**
     * Drives the second half of the photo route: resize success starts the upload, and upload
     * success starts the profile save.
     */
    private Handler.Callback mediaControllerHandler = message -> {
        int event = message.what;
        switch (event) {
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                // The resized file from the MediaModel goes straight into doUploadFile.
                doUploadFile(((MediaModel) message.obj).getImageFile());
                break;
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                if (message.obj != null) {
                    String url = ((MediaModel) message.obj).getUrl();
                    // The server URL replaces the avatar in userModel, and
                    // USER_UPDATE_PROFILE_SUCCESS later refreshes the cache and the image.
                    userModel.setAvatarUrl(url);
                    userController.handleMessage(IUserController.USER_UPDATE_PROFILE, userModel);
                    showHideLoadingBar(true);
                }
                break;
            case IMediaController.UPLOAD_IMAGE_FAIL:
                // With no avatar yet, the placeholder stays and only the progress bar is hidden;
                // with an existing avatar the placeholder is hidden so the old image shows again.
                // imgAvatar is made visible in both cases.
                if (TextUtils.isEmpty(userModel.getAvatarUrl())) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.avatarLoading.setVisibility(View.VISIBLE);
                } else {
                    holder.avatarLoading.setVisibility(View.GONE);
                }
                holder.imgAvatar.setVisibility(View.VISIBLE);
                DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.upload_fail));
                break;
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    @NonNull
    private String setViewBlockAndFloorNumber(UserModel userModel) {
        String textBlockAndFloor = "";
        if (userModel != null
                && userModel.getUnit() != null
                && userModel.getUnit().getFloor() != null
                && userModel.getUnit().getFloor().getBlock() != null) {
            // role
            textBlockAndFloor += userModel.getRole().getName() + "\n";
            // block number
            textBlockAndFloor += "block " + userModel.getUnit().getFloor().getBlock().getBlockNumber() + "\n";
            // floor number
            textBlockAndFloor += "#" + userModel.getUnit().getFloor().getFloorNumber() + "-" + userModel.getUnit().getStackNumber() + "\n";
        }
        return textBlockAndFloor;
    }

    private void getUserProfile() {
        userController.handleMessage(IUserController.USER_GET_PROFILE);
        showHideLoadingBar(true);
    }

    /**
     * A model without a condo is rejected outright; one missing name, email or phone is still kept
     * as userModel, but no text is shown.
     */
    private void displayProfileData(UserModel model) {
        if (model == null || model.getCondo() == null) {
            return;
        }
        userModel = model;
        if (userModel.getFullName() == null || userModel.getEmail() == null || userModel.getPhoneNumber() == null) {
            return;
        }
        holder.tvName.setText(userModel.getFullName());
        holder.tvEmail.setText(userModel.getEmail());
        // The condo name is cleared first so a stale name does not remain when the new one is
        // null.
        holder.tvCondoName.setText("");
        // The phone number is shown with the fixed "+65 " prefix in front of the stored value.
        holder.tvPhone.setText("+65 " + userModel.getPhoneNumber());
        if (model.getCondo().getName() != null) {
            holder.tvCondoName.setText(model.getCondo().getName());
        }
        String textViewCondoInfo = setViewBlockAndFloorNumber(model);
        holder.tvCondoInfo.setText(textViewCondoInfo);

        // Only a non-empty URL loads an image and hides the placeholder; otherwise the placeholder
        // stays.
        if (!TextUtils.isEmpty(userModel.getAvatarUrl()) && !isDestroyed()) {
            Glide.with(this)
                    .load(ImageUtils.getUserAvatarUrl(userModel.getAvatarUrl()))
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgAvatar);
            holder.avatarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Each Handler is built here on the main thread, so controller replies are delivered to the
     * callbacks on the UI thread.
     */
    private void initController() {
        userController = new UserController(this);
        userController.addHandler(new Handler(userControllerHandler));

        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    private void initView() {
        // Normally true on a first create; the null check keeps an already-set helper.
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
            selectOrTakePhotoUtility.setNeedToCrop(true);
        }

        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_my_profile));
        // The font asset is loaded again for each text view rather than shared.
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.progressBar = findViewById(R.id.progressBar);
        holder.avatarLoading = findViewById(R.id.avatarLoading);
        holder.tvName = findViewById(R.id.tvName);
        holder.tvName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvCondoName = findViewById(R.id.tvCondoName);
        holder.tvCondoName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvCondoInfo = findViewById(com.pontiacland.R.id.tvContent);
        holder.tvCondoInfo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvEmail = findViewById(R.id.tvEmail);
        holder.tvEmail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvPhone = findViewById(R.id.tvPhone);
        holder.tvPhone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvNote = findViewById(R.id.tvNote);
        holder.tvNote.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.btnEdit = findViewById(R.id.btnEdit);

        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        // Sets up the shared top loading bar that showHideLoadingBar toggles.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.btnEdit.setOnClickListener(this);
    }

    private void initData() {
        // An empty model gives later edits a target even when AppConfig has no cached user, since
        // displayProfileData then returns without assigning.
        userModel = new UserModel();
        displayProfileData(AppConfig.getInstance().getUserInfo());
    }

    private void doTakePhoto() {
        // When the check returns false, nothing opens here; onRequestPermissionsResult only passes
        // the outcome to showDialogPermission, so the user must tap again.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CharSequence[] items = {this.getString(R.string.take_photo),
                    this.getString(R.string.select_gallery)};
            builder.setItems(items, (dialog, which) -> {
                // The helper can be null if creation and restore left none, so it is created here
                // with cropping on, as in initView.
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }
                // Item 0 is the first entry, take photo; any other index opens the gallery.
                if (which == 0) {
                    selectOrTakePhotoUtility.onImgCamera();
                } else {
                    selectOrTakePhotoUtility.onImgGetPhoto();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ProcessRequestAppPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS:
                ProcessRequestAppPermissions.showDialogPermission(this, permissions,
                        grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * A missing loading bar makes this a no-op.
     */
    private void showHideLoadingBar(boolean value) {
        if (holder.loadingBar != null) {
            if (value) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds views looked up once in initView so handlers and callbacks reuse them.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        TextView tvName;
        TextView tvCondoName;
        TextView tvCondoInfo;
        TextView tvEmail;
        TextView tvPhone;
        TextView tvNote;
        TextView btnEdit;
        ImageView imgAvatar;
        RelativeLayout loadingBar, avatarLoading;
        ProgressBar progressBar;
    }
}
