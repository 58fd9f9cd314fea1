/*
 * Collects two proof photos, uploads them and submits their URLs on the user model. Tapping either
 * image sets isLoadFirstPage to choose the slot and opens a camera-or-gallery dialog.
 * onActivityResult then asks MediaController to resize the file, tagged with the target ImageView
 * id as a string, and the RESIZE_IMAGE_SUCCESS message that returns through handleMessage starts
 * the upload. A successful upload stores the URL in listProof and re-checks the form, so the Next
 * ripple is enabled only when both slots hold a URL; pressing it puts listProof on the UserModel
 * and calls UserController.startAgreement. listProof and the slot flag survive activity recreation
 * through the saved-state Bundle.
 */
package com.talvevan.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubmitProofActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Slot selector: true targets imgProof (index 0), false targets imgProof1 (index 1). It is set
     * on tap and read later by resizeImage and handleImage, because the picked photo arrives
     * asynchronously in onActivityResult with no other record of which slot was tapped.
     */
    private boolean isLoadFirstPage = true;

    private UserController controller;
    private MediaController mediaController;

    /**
     * Indices into listProof for the two slots, 0 and 1.
     */
    private int POSITION_IMAGE1 = 0;
    private int POSITION_IMAGE2 = POSITION_IMAGE1 + 1;
    /**
     * Sizes listProof at two entries, one per proof slot.
     */
    private static int MAXIMUM_IMAGE = 2;

    private List<String> images = new ArrayList<>();
    /**
     * Uploaded image URLs by slot; an entry stays null until its upload succeeds, and
     * TextUtils.isEmpty treats null as empty when the form is checked.
     */
    private String[] listProof = new String[MAXIMUM_IMAGE];

    private UserModel userModel;
    private ViewHolder holder;

    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_proof);

        initController();
        initView();
        initListener();
        // Next starts disabled until both uploads succeed; this needs holder, so it must run after
        // initView.
        enableButton(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reads the user model from the launching intent once the window is attached, before any
        // upload result can need it.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                break;

            case IMediaController.RESIZE_IMAGE_SUCCESS:
                // The model carries the resized file and the string id of the ImageView it belongs
                // to, which is passed on so the upload result can be routed back to the same slot.
                MediaModel mediaModel = (MediaModel) msg.obj;

                handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                break;

            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                progressUploadImageSuccess(msg);
                break;

            case IMediaController.UPLOAD_IMAGE_FAIL:
                progressUploadImageFail(msg);
                break;
        }

        showHideLoadingBar(false);
        return false;
    }

    /**
     * Restores the slot named by the message's view id after a failed upload. If userModel has no
     * earlier proof URL for that index, the placeholder proofLoading stays visible; otherwise both
     * the spinner and the placeholder are hidden. The failure dialog is shown even when msg.obj is
     * null.
     */
    private void progressUploadImageFail(Message msg) {
        if (msg.obj != null) {
            if (String.valueOf(R.id.imgProof).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                if (TextUtils.isEmpty(userModel.getProofUrl().get(0))) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.proofLoading.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.proofLoading.setVisibility(View.GONE);
                }
                holder.imgProof.setVisibility(View.VISIBLE);
            } else if (String.valueOf(R.id.imgProof1).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                if (TextUtils.isEmpty(userModel.getProofUrl().get(1))) {
                    holder.progressBar1.setVisibility(View.GONE);
                    holder.proofLoading1.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar1.setVisibility(View.GONE);
                    holder.proofLoading1.setVisibility(View.GONE);
                }
                holder.imgProof1.setVisibility(View.VISIBLE);
            }
        }

        DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.upload_fail));
    }

    /**
     * On upload success, records the returned URL in the matching slot, shows the local file
     * rather than the URL, hides that slot's spinner and placeholder, and re-checks whether Next
     * can be enabled. Example: if listProof is {"u1", null} and slot 1 succeeds, it becomes {"u1",
     * "u2"} and Next turns on.
     */
    private void progressUploadImageSuccess(Message msg) {
        if (msg.obj != null) {
            String imageURL = ((MediaModel) msg.obj).getUrl();

            if (((MediaModel) msg.obj).getIdImageView().equalsIgnoreCase(String.valueOf(R.id.imgProof))) {
                listProof[POSITION_IMAGE1] = imageURL;

                holder.imgProof.setVisibility(View.VISIBLE);

                // Glide refuses to start a load for a destroyed activity, so the image is only set
                // while the activity is alive.
                if (!isDestroyed())
                    Glide.with(holder.imgProof.getContext()).load(((MediaModel) msg.obj).getImageFile()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgProof);

                holder.progressBar.setVisibility(View.GONE);
                holder.proofLoading.setVisibility(View.GONE);
                checkCanSubmitForm();
            } else if (((MediaModel) msg.obj).getIdImageView().equalsIgnoreCase(String.valueOf(R.id.imgProof1))) {
                holder.imgProof1.setVisibility(View.VISIBLE);

                listProof[POSITION_IMAGE2] = imageURL;

                if (!isDestroyed())
                    Glide.with(this).load(((MediaModel) msg.obj).getImageFile()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgProof1);

                holder.progressBar1.setVisibility(View.GONE);
                holder.proofLoading1.setVisibility(View.GONE);
                checkCanSubmitForm();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Image taps set the slot flag before opening the picker; the keyboard is hidden after
        // every click, including a back press.
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgProof:
                isLoadFirstPage = true;
                doTakePhoto();
                break;
            case R.id.imgProof1:
                isLoadFirstPage = false;
                doTakePhoto();
                break;
        }
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each controller gets its own Handler, and both call back into this activity's handleMessage.
     */
    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        // The title and the other text views load the same font asset from the assets folder, once
        // per view.
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);

        holder.rpNext = findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvHelpLine1 = findViewById(R.id.tvHelpLine1);
        holder.tvHelpLine1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvHelpLine2 = findViewById(R.id.tvHelpLine2);
        holder.tvHelpLine2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvHelpLine3 = findViewById(R.id.tvHelpLine3);
        holder.tvHelpLine3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.imgProof = findViewById(R.id.imgProof);
        holder.progressBar = findViewById(R.id.progressBar);
        holder.proofLoading = findViewById(R.id.proofLoading);
        holder.imgProof1 = findViewById(R.id.imgProof1);
        holder.progressBar1 = findViewById(R.id.progressBar1);
        holder.proofLoading1 = findViewById(R.id.proofLoading1);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);

        // Sets up the shared top loading bar that handleMessage later hides.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initData() {
        // Starts with an empty model, which is replaced when the intent carries extras.
        userModel = new UserModel();

        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }
    }

    private void initListener() {
        // Submits only when both spinners are GONE. handleImage makes a spinner visible while its
        // upload runs, so a press during a pending upload is ignored even though the ripple itself
        // is enabled.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            if (holder.progressBar.getVisibility() == View.GONE && holder.progressBar1.getVisibility() == View.GONE)
                doSubmitProof();
        });

        holder.imgProof.setOnClickListener(this);
        holder.imgProof1.setOnClickListener(this);

        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void checkCanSubmitForm() {

        // The button state is recomputed from listProof on each call, so it can also turn Next off
        // again.
        if (checkImagesUploadIsOK()) {

            enableButton(true);
        } else {
            enableButton(false);
        }
    }

    /**
     * True only when both slots hold a non-empty URL; for example, {"u1", null} gives false and
     * {"u1", "u2"} gives true.
     */
    private boolean checkImagesUploadIsOK() {
        return !TextUtils.isEmpty(listProof[POSITION_IMAGE1]) && !TextUtils.isEmpty(listProof[POSITION_IMAGE2]);
    }

    /**
     * Sets the enabled state, the background drawable and the text colour together, so the look
     * always matches whether the ripple accepts presses.
     */
    private void enableButton(boolean status) {
        if (status) {
            holder.rpNext.setEnabled(true);
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            holder.rpNext.setEnabled(false);
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }

    private void doSubmitProof() {
        // Arrays.asList returns a fixed-size list backed by listProof, so later writes to
        // listProof also show in the list set on the model.
        images = Arrays.asList(listProof);
        userModel.setProofUrl(images);

        controller.startAgreement(userModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The photo utility is not put in the Bundle; it is kept on the AppConfig singleton so
        // that onRestoreInstanceState can take the same instance back.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
        outState.putBoolean("isLoadFirstPage", isLoadFirstPage);
        // A String array is Serializable, so it can be stored directly in the Bundle.
        outState.putSerializable("listProof", listProof);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so holder already exists. Each slot with a saved URL is reloaded
        // from that URL. Spinners are hidden on both success and error, but only a successful load
        // re-checks the form, so Next is re-enabled once the images have actually loaded.
        // Returning false from the listeners lets Glide continue its default handling of the
        // target.
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        isLoadFirstPage = savedInstanceState.getBoolean("isLoadFirstPage");
        // If the Bundle has no listProof, this sets the field to null, and the block below skips
        // all restoring.
        listProof = (String[]) savedInstanceState.getSerializable("listProof");

        if (listProof != null) {
            if (!TextUtils.isEmpty(listProof[POSITION_IMAGE1])) {
                holder.imgProof.setVisibility(View.VISIBLE);
                if (!isDestroyed())
                    Glide.with(this).load(listProof[POSITION_IMAGE1]).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.proofLoading.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.proofLoading.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            checkCanSubmitForm();
                            return false;
                        }
                    }).into(holder.imgProof);
            }

            if (!TextUtils.isEmpty(listProof[POSITION_IMAGE2])) {
                holder.imgProof1.setVisibility(View.VISIBLE);

                if (!isDestroyed())
                    Glide.with(this).load(listProof[POSITION_IMAGE2]).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.proofLoading1.setVisibility(View.GONE);
                            holder.progressBar1.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.proofLoading1.setVisibility(View.GONE);
                            holder.progressBar1.setVisibility(View.GONE);
                            checkCanSubmitForm();
                            return false;
                        }
                    }).into(holder.imgProof1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and only while a photo utility exists. For the
        // camera and gallery codes, the utility parses the intent and resizing waits if the
        // utility still needs to crop. Any other request code goes straight to resizeImage.
        if (resultCode == RESULT_OK) {
            if (selectOrTakePhotoUtility != null) {
                switch (requestCode) {
                    case Constants.ActivityRequestCode.CAMERA_REQUEST:
                    case Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST:
                        selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);

                        if (!selectOrTakePhotoUtility.isNeedToCrop()) {
                            resizeImage();
                        }
                        break;
                    default:
                        resizeImage();
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the multiple-permissions request is handled; the utility shows a dialog that
        // reflects the grant results.
        switch (requestCode) {
            case Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS: {
                ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Sends the picked file for resizing, tagged with the string id of the slot chosen by
     * isLoadFirstPage. The result returns to handleMessage as RESIZE_IMAGE_SUCCESS. If the utility
     * has no file, nothing happens.
     */
    private void resizeImage() {
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            if (isLoadFirstPage) {
                mediaController.handleMessage(IMediaController.RESIZE_IMAGE, selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.imgProof));
            } else {
                mediaController.handleMessage(IMediaController.RESIZE_IMAGE, selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.imgProof1));
            }
        }
    }

    /**
     * Starts the upload and swaps the slot's ImageView for the placeholder and spinner. Which
     * views change depends on isLoadFirstPage, but the result is routed by idImageView, so the two
     * stay consistent only while the flag is unchanged between the resize and the upload.
     */
    private void handleImage(File mediaFile, String idImageView) {
        if (mediaFile != null) {
            if (isLoadFirstPage) {
                mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, mediaFile, idImageView);

                holder.proofLoading.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imgProof.setVisibility(View.GONE);
            } else {
                mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, mediaFile, idImageView);

                holder.proofLoading1.setVisibility(View.VISIBLE);
                holder.progressBar1.setVisibility(View.VISIBLE);
                holder.imgProof1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every call in this activity passes false, so the bar is only ever hidden here.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the looked-up views so they are found only once, in initView.
     */
    private static class ViewHolder {

        RelativeLayout loadingBar, proofLoading, proofLoading1;
        TextView tvScreenTitle;
        TextView tvHelpLine1, tvHelpLine2, tvHelpLine3;
        ImageView imgProof, imgProof1;
        ProgressBar progressBar, progressBar1;
        Button btnNext;
        RippleView rpNext;
    }

    /**
     * The picker dialog opens only when the permission check passes; the outcome of any permission
     * request arrives in onRequestPermissionsResult.
     */
    private void doTakePhoto() {
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder menuAlert = new AlertDialog.Builder(this);

            CharSequence[] items = {getString(R.string.take_photo), getString(R.string.select_gallery)};

            menuAlert.setItems(items, (dialog, which) -> {
                // Recreates the utility with cropping enabled if none exists, which can happen
                // when onRestoreInstanceState read null from AppConfig.
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(SubmitProofActivity.this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }

                // Item 0 is the camera, and any other choice opens the gallery.
                if (which == 0) {
                    selectOrTakePhotoUtility.onImgCamera();
                    return;
                }
                selectOrTakePhotoUtility.onImgGetPhoto();

            });

            menuAlert.show();
        }
    }
}
