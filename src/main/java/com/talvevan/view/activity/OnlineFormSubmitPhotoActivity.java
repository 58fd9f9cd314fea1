/*
 * Collects a proof-of-ownership photo for an online form, uploads it, and then either submits the
 * form or moves on to payment. Tapping the proof image opens a camera or gallery chooser. The
 * picked file goes to the media controller for resizing, the resized file is uploaded, and the
 * upload result stores the returned URL on the form model and loads the local file into the image
 * view. Only when Glide finishes showing that image does isUploadPhoto become true and the Next
 * ripple become enabled. Each controller reports back through its own Handler callback, and each
 * callback also hides the top loading bar.
 */
package com.talvevan.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;

public class OnlineFormSubmitPhotoActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private OnlineFormController onlineFormController;
    private ICardController cardController;
    private String screenTitle;
    private ViewHolder holder;
    /**
     * Read from the "ONLINE_FORM_MODEL" extra and stays null when the intent has no extras; the
     * upload URL is written into it, and it is the payload for submitting and for payment.
     */
    private SubmitOnlineFormModel submitOnlineFormModel;
    /**
     * Becomes true only in the Glide onResourceReady callback, never from the upload message
     * itself, and checkCanSubmitForm reads it to enable or disable Next.
     */
    private Boolean isUploadPhoto = false;

    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    private MediaController mediaController;

    /**
     * Stays false when there is no user info or no condo, so the Next flow then looks up the
     * default card before paying.
     */
    private boolean isPayByCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_form_submit_photo);
        if (getIntent() != null && getIntent().getExtras() != null) {
            submitOnlineFormModel = (SubmitOnlineFormModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
        }
        if(AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null){
            isPayByCash = AppConfig.getInstance().getUserInfo().getCondo().isPayByCash();
        }
        // initListener and checkCanSubmitForm both use the holder built by initView, so this order
        // matters; the final call disables Next at start because no photo is shown yet.
        initController();
        initView();
        initListener();
        checkCanSubmitForm();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only a successful submit goes to the thank-you screen; any other message from the form
        // controller just hides the loading bar.
        if (msg.what == IOnlineFormController.SUBMIT_REQUEST_SUCCESS) {
            onlineFormController.startPaymentThankYou(submitOnlineFormModel.getCategoryId(), screenTitle, true);
        }
        showHideLoadingBar(false);
        return false;
    }

    Handler.Callback mediaControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case IMediaController.RESIZE_IMAGE_SUCCESS:
                    MediaModel resultImg = (MediaModel) msg.obj;
                    // A successful resize feeds the resized file straight into upload, so one pick
                    // chains resize, then upload, then preview.
                    handleImage(resultImg.getImageFile(), resultImg.getIdImageView());
                    break;
                case IMediaController.UPLOAD_IMAGE_SUCCESS:
                    // The view id travels as a string because resizeImage and handleImage pass
                    // String.valueOf(R.id.imgProof); upload results tagged for any other view are
                    // ignored.
                    if (msg.obj != null && ((MediaModel) msg.obj).getIdImageView().equalsIgnoreCase(String.valueOf(R.id.imgProof))) {
                        holder.imgProof.setVisibility(View.VISIBLE);
                        String url = ((MediaModel) msg.obj).getUrl();
                        if (!TextUtils.isEmpty(url) && submitOnlineFormModel != null) {
                            // An empty URL leaves the model's existing proof photo unchanged.
                            submitOnlineFormModel.setProofOfOwnershipPhoto(url);
                        }

                        if (!isDestroyed()) {
                            // The preview is loaded from the local media file rather than from the
                            // returned URL, and it is skipped once the activity is destroyed.
                            File img = selectOrTakePhotoUtility.getMediaFile();
                            if (img != null) {
                                uploadDataToImagePhoto();
                            }
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                // On failure the spinner is hidden, the placeholder comes back and the image is
                // hidden; the alert shows even when msg.obj is null.
                case IMediaController.UPLOAD_IMAGE_FAIL:
                    if (msg.obj != null) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.proofLoading.setVisibility(View.VISIBLE);
                        holder.imgProof.setVisibility(View.GONE);
                    }
                    DialogUtils.showCustomAlertYes(OnlineFormSubmitPhotoActivity.this, getString(R.string.dialog_title), getString(R.string.upload_fail));
                    break;

                case IMediaController.NO_INTERNET:
                    DialogUtils.showCustomAlertOk(OnlineFormSubmitPhotoActivity.this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                    break;

            }
            showHideLoadingBar(false);
            return false;
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo utility is parked in the AppConfig singleton so that its pending camera or
        // gallery state outlives recreation of the activity.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so it replaces the fresh utility that initView created during
        // recreation.
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
    }

    private void uploadDataToImagePhoto() {
        // Despite the name, this only shows the already uploaded local file in imgProof;
        // completing that display is what unlocks Next.
        Glide.with(this).load(selectOrTakePhotoUtility.getMediaFile())
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // If the load fails, the flag stays false and Next stays disabled;
                        // returning false lets Glide handle the failure as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        isUploadPhoto = true;
                        holder.proofLoading.setVisibility(View.GONE);
                        checkCanSubmitForm();
                        // Returning false lets Glide set the drawable on imgProof itself.
                        return false;
                    }
                }).into(holder.imgProof);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgProof:
                doTakePhoto();
                break;
        }
        // The keyboard is hidden after every click, including ids the switch does not match.
        CommonUtils.hideKeyBoard(OnlineFormSubmitPhotoActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so are all results when no photo utility exists.
        if (resultCode == Activity.RESULT_OK && selectOrTakePhotoUtility != null) {
            switch (requestCode) {
                case Constants.ActivityRequestCode.CAMERA_REQUEST:
                case Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST:
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                    // A camera or gallery result is resized at once unless cropping is required.
                    if (!selectOrTakePhotoUtility.isNeedToCrop()) {
                        resizeImage();
                    }
                    break;
                default:
                    // Any other request code that returns OK also resizes whatever media file the
                    // utility currently holds.
                    resizeImage();
                    break;
            }
        }
    }

    private void resizeImage() {
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            // The parameters are the file followed by the view id as a string; the same id comes
            // back on the MediaModel from getIdImageView.
            Object[] params = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.imgProof)};
            mediaController.handleMessage(IMediaController.RESIZE_IMAGE, params);
        }
    }

    private void handleImage(File imgFile, String id) {
        if (imgFile != null) {
            Object[] params = new Object[]{imgFile, id};
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, params);
            // While uploading, the placeholder and spinner are visible and the image is hidden;
            // the Next handler checks the spinner's visibility to block taps.
            holder.proofLoading.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imgProof.setVisibility(View.GONE);
        }
    }

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // The activity itself receives the form controller's messages through handleMessage above.
        onlineFormController.addHandler(new Handler(this));

        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));

        cardController = new CardController(this);
        cardController.addHandler(new Handler(cardControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(screenTitle);
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvHeader = findViewById(R.id.tvHeader);
        holder.tvHelpLine1 = findViewById(R.id.tvHelpLine1);
        holder.rpNext = findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = findViewById(com.pontiacland.R.id.btnNext);
        // Creates the utility only when none exists yet; this one does not have cropping turned
        // on.
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
        }

        holder.imgProof = findViewById(R.id.imgProof);
        holder.progressBar = findViewById(R.id.progressBar);
        holder.proofLoading = findViewById(R.id.proofLoading);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        initDataOfAvatar();

        // The bicycle-tag flag is reset after use, so the alternate header appears only for this
        // one opening.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().isStartFromBicycleTAg()) {
            holder.tvHeader.setText(getString(R.string.bicycle_tag_submit_photo_header_help1));
            holder.tvHelpLine1.setVisibility(View.GONE);
            AppConfig.getInstance().setStartFromBicycleTAg(false);
        }
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            // Taps are ignored while the upload spinner shows. For example, a price of 0 goes
            // straight to submitForm, and a non-zero price goes to payment without a card when the
            // condo pays by cash, or to getCardDefault otherwise. A null model also reaches
            // submitForm, which then does nothing.
            if (holder.progressBar.getVisibility() == View.GONE) {
                if (submitOnlineFormModel != null && submitOnlineFormModel.getPrice() != 0) {
                    if (isPayByCash) {
                        onlineFormController.startPayment(null, submitOnlineFormModel, screenTitle);
                    } else {
                        getCardDefault();
                    }
                } else {
                    submitForm();
                }
            }
        });

        holder.imgProof.setOnClickListener(this);
    }

    private void initDataOfAvatar() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String imgUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(imgUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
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

    private void doTakePhoto() {
        // The chooser opens only when this check returns true; the outcome of the permission
        // request arrives in onRequestPermissionsResult.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new CharSequence[]
                            {getString(R.string.take_photo), getString(R.string.select_gallery)},
                    (dialog, which) -> {
                        // A utility made here has cropping enabled, unlike the one made in
                        // initView, so a camera or gallery result would then wait for cropping
                        // before resizing.
                        if (selectOrTakePhotoUtility == null) {
                            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(OnlineFormSubmitPhotoActivity.this);
                            selectOrTakePhotoUtility.setNeedToCrop(true);
                        }
                        // The 'which' argument contains the index position of the selected item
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the multiple-permission request code is handled; it shows the permission dialog
            // with the grant results.
            case Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS:
                ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
                break;
        }
    }

    private Handler.Callback cardControllerHandler = message -> {
        switch (message.what) {
            // A default card found goes straight into payment with that card; a result with a null
            // object or a null model only hides the loading bar.
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                if (message.obj != null && submitOnlineFormModel != null) {
                    CardModel model = (CardModel) message.obj;
                    onlineFormController.startPayment(model, submitOnlineFormModel, screenTitle);

                }
                break;
            case ICardController.GET_CARD_DEFAULT_FAIL:
                // With no default card, the add-card flow starts and carries the form model and
                // the screen title along.
                cardController.startAddCard(false, submitOnlineFormModel, screenTitle);
                break;
        }

        showHideLoadingBar(false);
        return false;
    };

    /**
     * Check card default
     */
    private void getCardDefault() {
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        // The bar is hidden again by cardControllerHandler on whatever message it receives.
        showHideLoadingBar(true);
    }

    /**
     * Submit form
     */
    private void submitForm() {
        if (submitOnlineFormModel != null) {
            Object[] obj = new Object[]{submitOnlineFormModel};
            // The form controller's reply arrives in handleMessage, which hides the bar this call
            // shows.
            onlineFormController.handleMessage(IOnlineFormController.SUBMIT_REQUEST, obj);
            showHideLoadingBar(true);
        }
    }

    private static class ViewHolder {
        ImageView imgAvatar;
        CustomTextView tvScreenTitle;
        CustomTextView tvHeader;
        CustomTextView tvHelpLine1;
        RippleView rpNext;
        Button btnNext;
        ImageView imgProof;
        RelativeLayout loadingBar;
        ProgressBar progressBar;
        RelativeLayout proofLoading;
    }

    private void checkCanSubmitForm() {
        // The enabled state, the background and the text colour change together, blue and primary
        // when the photo is shown, gray and secondary otherwise.
        if (isUploadPhoto) {
            holder.rpNext.setEnabled(true);
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            holder.rpNext.setEnabled(false);
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }
}
