/*
 * Drives a screen where the user replies to an existing feedback item with text and up to three
 * photos. Each photo slot follows one path: tap the slot, pass the permission check and the
 * camera/gallery chooser, return through onActivityResult, send a resize request to
 * MediaController, then an upload request, and finally reach mediaControllerHandler, which stores
 * the returned URL in imagesPhoto and shows the thumbnail. Text edits and photo changes both call
 * checkCanSubmitForm, which enables the post button when there is text or at least one uploaded
 * photo. Posting hands a ReplyFeedbackModel to MyFeedbackController, whose success message closes
 * the screen without the discard prompt. Rotation state is kept in the saved-instance bundle, and
 * the photo utility in the AppConfig singleton.
 */
package com.talvevan.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.talvevan.controller.impls.MyFeedbackController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.controller.inf.IMyFeedbackController;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.ReplyFeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, its own text watcher for the description, and the
 * Handler.Callback for feedback controller messages; media controller messages go to the separate
 * mediaControllerHandler lambda.
 */
public class ReplyFeedBackActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher,
        Handler.Callback {

    /**
     * Receives POST_FEEDBACK_REPLY requests; its results arrive in handleMessage through the
     * Handler registered in initController.
     */
    private IMyFeedbackController controller;
    private ViewHolder holder;
    /**
     * The 1-based slot the user last tapped (1, 2 or 3), set in onClick and read by resizeImage
     * after the picker returns; it is 0 until a slot is tapped. It is saved across rotation
     * because the picker result can arrive in a recreated activity.
     */
    private int positionImageUpload = 0;
    private MediaController mediaController;
    /**
     * Uploaded image URLs, indexed 0..2 by the POSITION_IMAGE constants; a slot holds "" after a
     * delete and null after a failed upload, and TextUtils.isEmpty treats both as empty.
     */
    private String[] imagesPhoto = new String[3];
    /**
     * The feedback being replied to, read from the intent extra; replyFeedback requires its id and
     * user id.
     */
    private MyFeedbackModel myFeedbackModel;
    /**
     * Set when the user confirms the discard dialog, so the re-entered onBackPressed closes
     * without asking again.
     */
    private boolean isOkButtonClick = false;
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    /**
     * Set on POST_FEEDBACK_REPLY_SUCCESS so that onBackPressed closes the screen without the
     * discard prompt.
     */
    private boolean isPostReplyFeedbackSuccess = false;
    /**
     * Rebuilt from imagesPhoto on each submit, with empty slots dropped.
     */
    private List<String> imagesStringList = new ArrayList<>();
    /**
     * Zero-based indices into imagesPhoto, unlike the 1-based positionImageUpload.
     */
    private int POSITION_IMAGE_1 = 0, POSITION_IMAGE_2 = 1, POSITION_IMAGE_3 = 2;
    /**
     * Created in initData; checkRequireFields keeps its content in step with the trimmed
     * description, which checkBackRequireFields later reads.
     */
    private ReplyFeedbackModel replyFeedbackModel;
    /**
     * Upload arguments {file, view id string}, prepared by handleImagePhoto and consumed by
     * handleImage within the same call.
     */
    private Object[] dataRequestHandleImage = null;
    /**
     * The URL from the latest UPLOAD_IMAGE_SUCCESS; it is written here before
     * setDataUploadImageSuccess copies it into imagesPhoto.
     */
    private String urlUploadImageSuccess = "";
    /**
     * Dispatches MediaController results. Each message object is a MediaModel; its getIdImageView
     * string is compared with String.valueOf of the three ivPhoto ids to find the slot. For
     * example, a result tagged with String.valueOf(R.id.ivPhoto2) updates index 1 and the second
     * slot's views.
     */
    private final Handler.Callback mediaControllerHandler = message -> {
        switch (message.what) {
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                if (message.obj != null) {
                    urlUploadImageSuccess = ((MediaModel) message.obj).getUrl();
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_1, holder.ivPhoto1, message.obj,
                                holder.ivDelete1, holder.rlImgLoading1, holder.progressBar1, holder.rlLayoutImage1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_2, holder.ivPhoto2, message.obj,
                                holder.ivDelete2, holder.rlImgLoading2, holder.progressBar2, holder.rlLayoutImage2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_3, holder.ivPhoto3, message.obj,
                                holder.ivDelete3, holder.rlImgLoading3, holder.progressBar3, holder.rlLayoutImage3);
                    }
                }
                // Runs even when obj is null, so the post button always reflects the current
                // slots.
                checkCanSubmitForm();
                break;
            case IMediaController.UPLOAD_IMAGE_FAIL:
                // A failure resets only the matched slot; when obj is null, only the alert and the
                // loading-bar reset happen.
                if (message.obj != null) {
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_1, holder.rlImgLoading1, holder.progressBar1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_2, holder.rlImgLoading2, holder.progressBar2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj)
                            .getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_3, holder.rlImgLoading3, holder.progressBar3);
                    }
                }
                // Shown for every upload failure, after the matching slot has been reset.
                DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title),
                        getString(R.string.upload_fail));
                break;
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                // RESIZE_IMAGE_SUCCESS chains into the upload step; the id string set in
                // resizeImage is carried through so the upload result can find its slot again.
                MediaModel mediaModel = ((MediaModel) message.obj);
                handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                break;
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops),
                        getString(R.string.network_not_available));
                break;
            default:
                break;
        }
        // Runs after every message type, including unknown ones; returning false means the
        // callback does not claim the message as handled.
        showHideLoadingBar(false);
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_feed_back);
        if (getIntent() != null && getIntent().getExtras() != null) {
            myFeedbackModel = (MyFeedbackModel) getIntent().getExtras().get("MY_FEEDBACK_MODEL");
        }
        initController();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
        outState.putSerializable("imagePhoto", imagesPhoto);
        outState.putInt("positionImageUpload", positionImageUpload);
        outState.putString("etDesc", holder.etDesc.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CommonUtils.createLogFile("on restore instance");
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        imagesPhoto = (String[]) savedInstanceState.getSerializable("imagePhoto");
        positionImageUpload = savedInstanceState.getInt("positionImageUpload");
        holder.etDesc.setText(savedInstanceState.getString("etDesc"));
        // Only non-empty slots are reloaded. Their values are uploaded URLs, so the thumbnails
        // come back through Glide from the URL rather than from a local file.
        if (imagesPhoto != null) {
            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1])) {
                restoreInstanceStateImagesPhoto(holder.ivPhoto1, POSITION_IMAGE_1, holder.rlImgLoading1);
            }

            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2])) {
                restoreInstanceStateImagesPhoto(holder.ivPhoto2, POSITION_IMAGE_2, holder.rlImgLoading2);
            }

            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                restoreInstanceStateImagesPhoto(holder.ivPhoto3, POSITION_IMAGE_3, holder.rlImgLoading3);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMyFeedbackController.POST_FEEDBACK_REPLY_SUCCESS:
                isPostReplyFeedbackSuccess = true;
                onBackPressed();
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.ivDelete1:
                setDataForLayoutImage(holder.rlImgLoading1, holder.ivPhoto1, holder.ivDelete1,
                        POSITION_IMAGE_1, holder.rlLayoutImage1);
                checkCanSubmitForm();
                break;
            case R.id.ivDelete2:
                setDataForLayoutImage(holder.rlImgLoading2, holder.ivPhoto2, holder.ivDelete2,
                        POSITION_IMAGE_2, holder.rlLayoutImage2);
                checkCanSubmitForm();
                break;
            case R.id.ivDelete3:
                setDataForLayoutImage(holder.rlImgLoading3, holder.ivPhoto3, holder.ivDelete3,
                        POSITION_IMAGE_3, holder.rlLayoutImage3);
                checkCanSubmitForm();
                break;
            // setDataUploadImageSuccess marks the slot not clickable once it holds a photo;
            // setDataForLayoutImage makes it clickable again after a delete.
            case R.id.layoutImage1:
                positionImageUpload = 1;
                doTakePhoto();
                break;
            case R.id.layoutImage2:
                positionImageUpload = 2;
                doTakePhoto();
                break;
            case R.id.layoutImage3:
                positionImageUpload = 3;
                doTakePhoto();
                break;
            default:
                break;
        }
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        if (!isPostReplyFeedbackSuccess && !isOkButtonClick) {
            if (checkBackRequireFields(replyFeedbackModel)) {
                DialogUtils.showCustomAlertYesNoWithListener(this, "",
                        getString(R.string.feedback_alert_question), new CustomDialogFragment
                                .ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {
                                isOkButtonClick = true;
                                onBackPressed();
                            }

                            @Override
                            public void onCancelButtonPressed() {
                                isOkButtonClick = false;
                            }

                            // Required because the dialog listener type is also Parcelable;
                            // nothing is written.
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {

                            }
                        });
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCanSubmitForm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (selectOrTakePhotoUtility != null) {
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                    if (!selectOrTakePhotoUtility.isNeedToCrop()) {
                        resizeImage();
                    }
                } else {
                    resizeImage();
                }
            } else {
                CommonUtils.createLogFile("photo utils is null");
            }
        }
    }

    /**
     * Init controller
     */
    private void initController() {
        // Each controller gets its own Handler: media results go to the lambda, feedback results
        // to this activity's handleMessage. The Handlers are built on the thread running onCreate,
        // so their callbacks run on the main thread.
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
        controller = new MyFeedbackController(this);
        controller.addHandler(new Handler(this));
    }

    /**
     * Get view from id
     */
    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getText(R.string.title_activity_reply_feedback));
        holder.tvAction = (CustomTextView) findViewById(R.id.tvAction);
        holder.tvAction.setText(getText(R.string.reply_feedback_post));
        holder.rpSend = (RippleView) findViewById(R.id.rpSend);
        // Post starts disabled and greyed out until checkCanSubmitForm finds text or a photo.
        holder.rpSend.setEnabled(false);
        holder.tvAction.setTextColor(ContextCompat.getColor(this, R.color.primary_text_hit));
        holder.etDesc = (CustomEditText) findViewById(R.id.etDesc);
        initViewOfUploadImages();
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // Sets up the top loading bar that showHideLoadingBar toggles.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }


    /**
     * Get view upload image from id
     */
    private void initViewOfUploadImages() {
        holder.rlLayoutImage1 = (RelativeLayout) findViewById(R.id.layoutImage1);
        holder.rlLayoutImage2 = (RelativeLayout) findViewById(R.id.layoutImage2);
        holder.rlLayoutImage3 = (RelativeLayout) findViewById(R.id.layoutImage3);
        holder.ivPhoto1 = (ImageView) findViewById(R.id.ivPhoto1);
        holder.ivPhoto2 = (ImageView) findViewById(R.id.ivPhoto2);
        holder.ivPhoto3 = (ImageView) findViewById(R.id.ivPhoto3);
        holder.ivDelete1 = (ImageView) findViewById(R.id.ivDelete1);
        holder.ivDelete2 = (ImageView) findViewById(R.id.ivDelete2);
        holder.ivDelete3 = (ImageView) findViewById(R.id.ivDelete3);
        holder.rlImgLoading1 = (RelativeLayout) findViewById(R.id.imgLoading1);
        holder.rlImgLoading2 = (RelativeLayout) findViewById(R.id.imgLoading2);
        holder.rlImgLoading3 = (RelativeLayout) findViewById(R.id.imgLoading3);
        holder.progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        holder.progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        holder.progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
    }

    /**
     * Set click and change listeners
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Submits only when all three progress bars are GONE, so no reply is posted while a photo
        // upload started in handleImagePhoto is still waiting for its result.
        holder.rpSend.setOnRippleCompleteListener(view -> {
            if (holder.progressBar1.getVisibility() == View.GONE &&
                    holder.progressBar2.getVisibility() == View.GONE &&
                    holder.progressBar3.getVisibility() == View.GONE) {
                replyFeedback();
            }
        });
        holder.etDesc.addTextChangedListener(this);
        holder.rlLayoutImage1.setOnClickListener(this);
        holder.rlLayoutImage2.setOnClickListener(this);
        holder.rlLayoutImage3.setOnClickListener(this);
        holder.ivDelete1.setOnClickListener(this);
        holder.ivDelete2.setOnClickListener(this);
        holder.ivDelete3.setOnClickListener(this);
    }

    /**
     * Init data for screen
     */
    private void initData() {
        // In onCreate the field is still null, so this builds a utility with cropping off; a
        // utility saved in AppConfig replaces it later in onRestoreInstanceState.
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
            selectOrTakePhotoUtility.setNeedToCrop(false);
        }
        replyFeedbackModel = new ReplyFeedbackModel();
    }


    private void doTakePhoto() {
        // The chooser appears only when checkAndRequestPermissions returns true; otherwise the
        // outcome arrives in onRequestPermissionsResult.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final CharSequence[] items = new CharSequence[] {
                    getString(R.string.take_photo), getString(R.string.select_gallery)};
            // Item 0 opens the camera and any other index the gallery. If the field is null at tap
            // time, a utility with cropping on is built first.
            builder.setItems(items, (dialog, which) -> {
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(ReplyFeedBackActivity.this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }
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
     * Callback from ActivityCompat.requestPermissions(...)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Only the multiple-permissions request code is forwarded to the permission dialog; other
        // codes are ignored.
        if (requestCode == Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS) {
            ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        }
    }

    /**
     * Check can submit form
     */
    private void checkCanSubmitForm() {
        // The enabled state uses the primary colour, the disabled state uses secondary_text.
        if (checkRequireFields()) {
            holder.tvAction.setTextColor(getResources().getColor(R.color.primary));
            holder.rpSend.setEnabled(true);
        } else {
            holder.tvAction.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpSend.setEnabled(false);
        }
    }

    /**
     * Check require field in feedback screen
     */
    public boolean checkRequireFields() {
        Boolean result = true;
        String content = holder.etDesc.getText().toString().trim();
        replyFeedbackModel.setContent(content);

        if (TextUtils.isEmpty(replyFeedbackModel.getContent()) && isEmptyListPhoto()) {
            return false;
        }
        return result;
    }

    /**
     * Resize image photo when choose photo from album or camera
     */
    private void resizeImage() {
        // Nothing happens if the utility has no media file. positionImageUpload 1, 2 or 3 picks
        // the ivPhoto id sent with the file; the id travels as a String and is parsed back in
        // handleImage.
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            Object[] params = null;
            switch (positionImageUpload) {
                case 1:
                    params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                            String.valueOf(R.id.ivPhoto1)};
                    break;
                case 2:
                    params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                            String.valueOf(R.id.ivPhoto2)};
                    break;
                case 3:
                    params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                            String.valueOf(R.id.ivPhoto3)};
                    break;
                default:
                    break;
            }
            mediaController.handleMessage(IMediaController.RESIZE_IMAGE, params);
        }
    }

    /**
     * Process upload image success
     * Set data when upload image success
     */
    private void setDataUploadImageSuccess(int position, ImageView ivPhoto, Object obj, ImageView ivDelete,
                                           RelativeLayout rlImgLoading, ProgressBar progressBar,
                                           RelativeLayout rlLayoutImage) {
        // Stores the server URL, not the local file; the thumbnail itself is loaded from the
        // MediaModel's local file.
        imagesPhoto[position] = urlUploadImageSuccess;
        // Glide is not started for a destroyed activity, but the view updates below still run.
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(((MediaModel) obj).getImageFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(this,
                            Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                    .into(ivPhoto);
        }
        ivPhoto.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        rlImgLoading.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // While the slot holds a photo it no longer opens the picker; the delete icon is the way
        // back.
        rlLayoutImage.setClickable(false);
        checkCanSubmitForm();
    }

    /**
     * Set data in when click delete button of photo item
     */
    private void setDataForLayoutImage(RelativeLayout rlImgLoading, ImageView ivPhoto, ImageView ivDelete,
                                       int position, RelativeLayout rlLayoutImage) {
        // Returns the slot to its empty state; "" in imagesPhoto counts as empty for
        // isEmptyListPhoto and is dropped by convertArrayPhotoToListPhoto.
        rlImgLoading.setVisibility(View.VISIBLE);
        ivPhoto.setImageDrawable(null);
        ivDelete.setVisibility(View.GONE);
        imagesPhoto[position] = "";
        rlLayoutImage.setClickable(true);
    }

    /**
     * Restore data of photo when rotate the screen
     */
    private void restoreInstanceStateImagesPhoto(ImageView ivPhoto, int position, RelativeLayout rlImgLoading) {
        // Loads the saved URL. The listener shows the slot's loading overlay if the load fails and
        // hides it once the image is ready. Returning false from both callbacks leaves Glide's
        // default handling in place, so the result is still set on ivPhoto.
        Glide.with(this)
                .load(imagesPhoto[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(this,
                        Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        rlImgLoading.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        rlImgLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(ivPhoto);
        ivPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Process upload image fail
     * Set data when upload image fail
     */
    private void setDataUploadImageFail(int position, RelativeLayout rlImgLoading, ProgressBar progressBar) {
        // null marks the slot as empty; the overlay is shown again with its spinner hidden, and
        // the slot's clickability is left unchanged.
        imagesPhoto[position] = null;
        rlImgLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Process upload images
     */
    private void handleImage(File file, String idImageView) {
        // A null file skips both the slot update and the upload. The id string from resizeImage is
        // parsed back to an int and matched to a slot; handleImagePhoto fills
        // dataRequestHandleImage, which is then sent as the UPLOAD_IMAGE arguments.
        if (file != null) {
            switch (Integer.parseInt(idImageView)) {
                case R.id.ivPhoto1:
                    handleImagePhoto(holder.rlImgLoading1, holder.progressBar1, holder.ivPhoto1, file,
                            R.id.ivPhoto1);
                    break;
                case R.id.ivPhoto2:
                    handleImagePhoto(holder.rlImgLoading2, holder.progressBar2, holder.ivPhoto2, file,
                            R.id.ivPhoto2);
                    break;
                case R.id.ivPhoto3:
                    handleImagePhoto(holder.rlImgLoading3, holder.progressBar3, holder.ivPhoto3, file,
                            R.id.ivPhoto3);
                    break;
                default:
                    break;
            }
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, dataRequestHandleImage);
        }
    }

    /**
     * Handle image item photo
     */
    private void handleImagePhoto(RelativeLayout rlImgLoading, ProgressBar progressBar, ImageView ivPhoto, File file,
                                  int id) {
        // Shows the spinner and hides the photo while the upload runs; the visible progress bar
        // also blocks posting in the rpSend listener.
        rlImgLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ivPhoto.setVisibility(View.GONE);
        dataRequestHandleImage = new Object[]{file, String.valueOf(id)};
    }

    /**
     * Check field data before back screen
     */
    public boolean checkBackRequireFields(ReplyFeedbackModel replyFeedbackModel) {
        Boolean result = false;
        if (!isEmptyListPhoto() || !TextUtils.isEmpty(replyFeedbackModel.getContent())) {
            result = true;
        }
        return result;
    }

    /**
     * Check whether no photo has been uploaded
     */
    private boolean isEmptyListPhoto() {
        // Empty means null or "" per TextUtils.isEmpty, so failed, deleted and never-used slots
        // all count as empty.
        Boolean result = false;
        if (TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1])
                && TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2])
                && TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
            result = true;
        }
        return result;
    }

    /**
     * Post reply Feedback to server
     */
    private void replyFeedback() {

        // The content sent here is the untrimmed text, unlike the trimmed value used for
        // validation. When the feedback lacks an id or a user id, nothing is posted and the
        // loading bar stays hidden.
        imagesStringList = convertArrayPhotoToListPhoto(imagesPhoto);
        String content = holder.etDesc.getText().toString();
        if (!TextUtils.isEmpty(myFeedbackModel.getId()) && !TextUtils.isEmpty(myFeedbackModel.getUserId())) {
            replyFeedbackModel.setFeedbackId(myFeedbackModel.getId());
            replyFeedbackModel.setContent(content);
            replyFeedbackModel.setUserId(myFeedbackModel.getUserId());
            replyFeedbackModel.setImages(imagesStringList);
            controller.handleMessage(IMyFeedbackController.POST_FEEDBACK_REPLY, replyFeedbackModel);
            // handleMessage hides the bar again on any feedback controller message.
            showHideLoadingBar(true);
        }
    }

    /**
     * Convert array to list photo
     */
    private List<String> convertArrayPhotoToListPhoto(String[] values) {
        // Keeps the slot order and drops empty slots; for example, {"a", "", "c"} becomes ["a",
        // "c"].
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                list.add(values[i]);
            }
        }
        return list;
    }

    /**
     * Show or hide loading bar
     */
    private void showHideLoadingBar(boolean show) {
        // findViewById yields null when the layout lacks the view; this check avoids a crash in
        // that case.
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**************************************************************************************************************
     * INNER CLASS
     **************************************************************************************************************/

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        //SwipeRefreshLayout
        SwipeRefreshLayout swipeRefreshLayout;
        //Text View
        CustomTextView tvScreenTitle, tvAction;
        //Button
        RippleView rpSend;
        //Edittext
        CustomEditText etDesc;
        //Relative Layout
        RelativeLayout loadingBar;
        //image view
        ImageView imgAvatar;
        //image upload
        ImageView ivPhoto1, ivPhoto2, ivPhoto3, ivDelete1, ivDelete2, ivDelete3;
        //Relative layout upload image
        RelativeLayout rlImgLoading1, rlImgLoading2, rlImgLoading3, rlLayoutImage1, rlLayoutImage2, rlLayoutImage3;
        //ProgressBar
        ProgressBar progressBar1, progressBar2, progressBar3;
    }
}
