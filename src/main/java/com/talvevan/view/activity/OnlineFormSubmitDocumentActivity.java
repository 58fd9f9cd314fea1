/*
 * Lets the user attach a proof photo to an online form, then either submits the form or starts a
 * payment. onCreate reads the form model and title from the Intent and wires three controllers,
 * each replying through its own Handler callback. A picked or captured photo is resized, then
 * uploaded; on upload success its URL is stored on the model and the local file is drawn into the
 * proof image. Only once that drawing finishes is Next enabled. The photo utility is parked in the
 * AppConfig singleton across save and restore.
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

/**
 * Acts as the Handler callback for the online form controller and as the click listener for the
 * back button and the proof image.
 */
public class OnlineFormSubmitDocumentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Filled by initView, so any method touching views must run after it.
     */
    private ViewHolder holder;

    /**
     * May stay null when the Intent has no extras. It receives the uploaded proof URL and is
     * handed to the payment and submit calls.
     */
    private SubmitOnlineFormModel submitOnlineFormModel;
    private String screenTitle;

    // Controller
    private OnlineFormController onlineFormController;

    // Media
    private MediaController mediaController;
    /**
     * Created in initView when null, and replaced in onRestoreInstanceState by the instance stored
     * in onSaveInstanceState.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    /**
     * Set true only when Glide finishes drawing the proof photo; checkCanSubmitForm reads it to
     * enable or disable Next.
     */
    private Boolean isUploadPhoto = false;
    private ICardController cardController;
    /**
     * Stays false when the user or condo info is missing, so the Next button then takes the
     * default card path.
     */
    private boolean isPayByCash = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_form_submit_document);
        if (getIntent() != null && getIntent().getExtras() != null) {
            submitOnlineFormModel = (SubmitOnlineFormModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
        }
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            isPayByCash = AppConfig.getInstance().getUserInfo().getCondo().isPayByCash();
        }
        // Controllers are built first and views before listeners, since initListener and
        // checkCanSubmitForm dereference holder. Next starts disabled because no photo is loaded
        // yet.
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
        // Only SUBMIT_REQUEST_SUCCESS has an action. Any other message from the form controller
        // just hides the loading bar.
        switch (msg.what) {
            case IOnlineFormController.SUBMIT_REQUEST_SUCCESS:
                // submitForm sends the request only when the model is non-null, so the model is
                // set by the time success arrives.
                onlineFormController.startPaymentThankYou(submitOnlineFormModel.getCategoryId(), screenTitle, true);
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The utility object itself is kept in the singleton rather than the Bundle, so its
        // pending media file is still there after the activity is recreated.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
    }

    /**
     * Loads the local media file, not the uploaded URL, into the proof image. The Next button
     * unlocks only through the ready callback.
     */
    private void uploadDataToImagePhoto() {
        Glide.with(this)
                .load(selectOrTakePhotoUtility.getMediaFile())
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the error itself. isUploadPhoto is not
                        // set, so Next stays disabled.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        isUploadPhoto = true;
                        holder.proofLoading.setVisibility(View.GONE);
                        checkCanSubmitForm();
                        return false;
                    }
                })
                .into(holder.imgProof);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button and header views come from com.pontiacland.R, while the proof views
            // come from this app's R.
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgProof:
                doTakePhoto();
                break;
        }
        // Runs after every click, including clicks on ids the switch ignores.
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or a missing utility, are ignored entirely.
        if (resultCode == Activity.RESULT_OK && selectOrTakePhotoUtility != null) {
            switch (requestCode) {
                case Constants.ActivityRequestCode.CAMERA_REQUEST:
                case Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST:
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                    // When isNeedToCrop is true, resizing is skipped here. Any other request code
                    // reaches resizeImage through the default branch.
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

    private void resizeImage() {
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            // The view id is sent as a string and comes back in the MediaModel.
            // UPLOAD_IMAGE_SUCCESS compares it to tell which image the upload belongs to.
            mediaController.handleMessage(IMediaController.RESIZE_IMAGE, selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.imgProof));
        }
    }

    /**
     * Hides the image and shows the spinner while the upload runs. The visible progressBar also
     * makes the Next tap a no-op until the upload ends.
     */
    private void handleImage(File file, String idImageView) {
        if (file != null) {
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, file, idImageView);
            holder.proofLoading.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imgProof.setVisibility(View.GONE);
        }
    }

    /**
     * ========================================================
     * Init Data
     */
    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // Each controller gets its own Handler: form replies reach this activity's handleMessage,
        // media replies reach mediaControllerHandler and card replies reach cardControllerHandler.
        // Both callback fields are assigned at construction, so they are set before onCreate.
        onlineFormController.addHandler(new Handler(this));
        // get Media Logic
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
        cardController = new CardController(this);
        cardController.addHandler(new Handler(cardControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(screenTitle);
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        // Skipped when a utility already exists, so an instance set earlier is kept.
        if (selectOrTakePhotoUtility == null)
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
        holder.imgProof = (ImageView) findViewById(R.id.imgProof);
        holder.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        holder.proofLoading = (RelativeLayout) findViewById(R.id.proofLoading);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // init data of Avatar
        initDataOfAvatar();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Taps are ignored while the upload spinner shows. A nonzero price starts a cash payment
        // with a null card, or fetches the default card first. A null model or a price of 0 goes
        // to submitForm, which does nothing when the model is null.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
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
            String url = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            // With no avatar URL, the top-right image keeps its layout default.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(url))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // Guards against the loading bar view being absent from the layout.
        if (holder.loadingBar != null) {
            if (isShow) holder.loadingBar.setVisibility(View.VISIBLE);
            else holder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * ========================================================
     * Select photo
     */
    private void doTakePhoto() {
        // Returns true only when permissions are already granted. Otherwise the request result
        // arrives in onRequestPermissionsResult, and the user must tap the image again.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.select_gallery)};
            builder.setItems(options, (dialog, item) -> {
                // Cropping is switched on only for a utility created here. The one built in
                // initView keeps whatever default it has.
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }
                // Index 0 is the first option, take photo; index 1, select from gallery, goes to
                // the else branch.
                if (item == 0) {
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
        if (requestCode == Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // Other request codes are ignored here.
            ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        }
    }

    Handler.Callback mediaControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MediaModel mediaModel;
            switch (msg.what) {
                case IMediaController.UPLOAD_IMAGE_FAIL:
                    // With a failure payload, the spinner is hidden and the empty proof
                    // placeholder shown again. The alert is shown even without a payload.
                    if (msg.obj != null) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.proofLoading.setVisibility(View.VISIBLE);
                        holder.imgProof.setVisibility(View.GONE);
                    }
                    DialogUtils.showCustomAlertYes(OnlineFormSubmitDocumentActivity.this,
                            getString(R.string.dialog_title), getString(R.string.upload_fail));
                    break;
                case IMediaController.RESIZE_IMAGE_SUCCESS:
                    mediaModel = (MediaModel) msg.obj;
                    // A successful resize leads straight into the upload of the resized file.
                    handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                    break;
                case IMediaController.UPLOAD_IMAGE_SUCCESS:
                    // Results tagged with any other view id are dropped, so only uploads started
                    // for imgProof update this screen.
                    if (msg.obj != null && ((MediaModel) msg.obj).getIdImageView().equalsIgnoreCase(String.valueOf(R.id.imgProof))) {
                        holder.imgProof.setVisibility(View.VISIBLE);
                        String url = ((MediaModel) msg.obj).getUrl();
                        if (!TextUtils.isEmpty(url) && submitOnlineFormModel != null) {
                            // An empty URL leaves the model's earlier proof value unchanged.
                            submitOnlineFormModel.setProofOfCar(url);
                        }
                        // Glide rejects loads for a destroyed activity, so the redraw and the
                        // unlock of Next are skipped once the screen is gone.
                        if (!isDestroyed() && selectOrTakePhotoUtility.getMediaFile() != null) {
                            uploadDataToImagePhoto();
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                case IMediaController.NO_INTERNET:
                    DialogUtils.showCustomAlertOk(OnlineFormSubmitDocumentActivity.this,
                            getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                    break;
            }
            // Every media message hides the screen loading bar, whichever branch ran.
            showHideLoadingBar(false);
            return false;
        }
    };

    private void getCardDefault() {
        // The reply lands in cardControllerHandler, which hides the loading bar shown here.
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        showHideLoadingBar(true);
    }

    private Handler.Callback cardControllerHandler = msg -> {
        switch (msg.what) {
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                // A success without a card object, or with no form model, only hides the loading
                // bar.
                if (msg.obj != null) {
                    if (submitOnlineFormModel != null) {
                        CardModel cardModel = (CardModel) msg.obj;
                        onlineFormController.startPayment(cardModel, submitOnlineFormModel, screenTitle);
                    }
                }
                break;
            case ICardController.GET_CARD_DEFAULT_FAIL:
                // With no default card, the add-card screen gets the model and title so the
                // payment can continue from there.
                cardController.startAddCard(false, submitOnlineFormModel, screenTitle);
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    private void submitForm() {
        if (submitOnlineFormModel != null) {
            // The reply comes back to this activity's handleMessage, which hides the loading bar
            // again.
            onlineFormController.handleMessage(IOnlineFormController.SUBMIT_REQUEST, submitOnlineFormModel);
            showHideLoadingBar(true);
        }
    }

    /**
     * ===================================
     * Check Submit
     */
    private void checkCanSubmitForm() {
        // The enabled state and the colours change together, so the grey style always marks a
        // disabled Next.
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

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        RippleView rpNext;
        ProgressBar progressBar;
        ImageView imgProof;
        RelativeLayout proofLoading;
        RelativeLayout loadingBar;
        Button btnNext;
    }

}
