/*
 * Collects one feedback submission: the user picks a category from a dropdown, types a title and a
 * description, and may attach up to three photos, then sends it all through a feedback controller.
 * A photo goes from a camera or gallery chooser into onActivityResult. A media controller then
 * resizes and uploads it, and its replies on mediaControllerHandler store each returned URL in the
 * imagesPhoto slot of the tile that was tapped. Text watchers and the dropdown fill feedbackModel
 * as the user edits, and sendFeedback adds the user, condo, unit and filled photo URLs before
 * dispatching. Replies from both controllers arrive on Handler callbacks that hide the loading
 * bar, and going back asks for confirmation while anything has been entered.
 */
package com.talvevan.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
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
import com.talvevan.controller.impls.FeedbackController;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.inf.IFeedbackController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.CategoryFeedbackModel;
import com.talvevan.entities.models.FeedbackModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener;
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Serves as its own click listener, as the text watcher for both text fields and as a
 * Handler.Callback. Its handleMessage override returns false, so controller replies are handled by
 * the two Callback fields instead.
 */
public class FeedbackActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {
    private ViewHolder holder;
    /**
     * Created by initData or by validateDataRequest, whichever runs first, then updated field by
     * field as the user edits and sent as it stands.
     */
    private FeedbackModel feedbackModel;
    private FeedbackController feedbackController;
    private MediaController mediaController;
    /**
     * Rebuilt by convertArrayToList just before sending; it holds only the non-empty entries of
     * imagesPhoto, in slot order.
     */
    private List<String> images;
    /**
     * Holds the pending camera or gallery request and its resulting file. It is parked in
     * AppConfig across state saves so that onActivityResult can still reach the file after the
     * activity is recreated.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    /**
     * 1-based tile number (1 to 3) of the image tile tapped last. resizeImage reads it to tag the
     * picked file with the matching ImageView id; while it is still 0, resizeImage passes null
     * data.
     */
    private int positionImageUpload = 0;
    /**
     * 0-based per-tile upload URLs. A null or empty entry means that tile has no uploaded photo,
     * and such entries are skipped when sending.
     */
    private String[] imagesPhoto = new String[3];
    /**
     * Set by the discard dialog's OK button so that the re-entered onBackPressed skips the dialog
     * and goes straight to super.
     */
    private boolean isOkButtonClick = false;
    //handle select Category FeedBack
    private List<CategoryFeedbackModel> categoryList;
    /**
     * Index into categoryList of the chosen category, or -1 for none. It is saved across
     * recreation so the spinner text can be restored.
     */
    private int categorySelection = -1;
    //handle upload image
    private int POSITION_IMAGE_1 = 0;
    /**
     * The POSITION_IMAGE values are 0-based indexes into imagesPhoto, one lower than the 1-based
     * values that the tile clicks store in positionImageUpload.
     */
    private int POSITION_IMAGE_2 = 1;
    private int POSITION_IMAGE_3 = 2;
    /**
     * Upload payload of the form {file, ImageView id as a string}; handleImagePhoto sets it and
     * handleImage sends it right afterwards.
     */
    private Object[] dataRequestHandleImage = null;
    /**
     * Holds the URL from the latest successful upload reply until setDataUploadImageSuccess copies
     * it into that tile's slot.
     */
    private String urlUploadImageSuccess = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The controllers are created first. initView must run before initListener, because
        // initListener attaches listeners to the views that initView stores in holder.
        initController();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates the photo utility and the model only if they are missing, so a utility restored
        // from AppConfig is kept. It then requests the category list, which shows the loading bar
        // until the reply arrives.
        initData();
        getListCategoryFeedback();
    }

    @Override
    public void onClick(View v) {
        // Image tiles record their 1-based number and open the chooser. Delete icons reset the
        // matching 0-based slot through setDataForLayoutImage.
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnSend:
                sendFeedback();
                break;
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
            case R.id.ivDelete1:
                setDataForLayoutImage(holder.rlImgLoading1, holder.ivPhoto1, holder.ivDelete1, POSITION_IMAGE_1, holder.rlLayoutImage1);
                break;
            case R.id.ivDelete2:
                setDataForLayoutImage(holder.rlImgLoading2, holder.ivPhoto2, holder.ivDelete2, POSITION_IMAGE_2, holder.rlLayoutImage2);
                break;
            case R.id.ivDelete3:
                setDataForLayoutImage(holder.rlImgLoading3, holder.ivPhoto3, holder.ivDelete3, POSITION_IMAGE_3, holder.rlLayoutImage3);
                break;
            default:
                break;
        }
        // Runs after every click, including back and Send.
        CommonUtils.hideKeyBoard(this);
    }

    private void setDataForLayoutImage(RelativeLayout rlImgLoading, ImageView ivPhoto, ImageView ivDelete, int position, RelativeLayout rlLayoutImage) {
        // Resets one tile after delete: it shows the empty-state overlay, drops the drawable and
        // hides the delete icon. It also blanks the URL so the photo is skipped on send, and makes
        // the tile clickable again so a new photo can be picked.
        rlImgLoading.setVisibility(View.VISIBLE);
        ivPhoto.setImageDrawable(null);
        ivDelete.setVisibility(View.GONE);
        imagesPhoto[position] = "";
        rlLayoutImage.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // When any field or photo is filled, back first shows a yes/no dialog. OK sets
        // isOkButtonClick and calls onBackPressed again, which then goes straight to super; with
        // nothing entered, back leaves at once.
        if (checkBackRequireFields(feedbackModel)) {
            if (isOkButtonClick) {
                super.onBackPressed();
            } else {
                DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.feedback_alert_title) + "\n" + getString(R.string.feedback_alert_question), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        isOkButtonClick = true;
                        FeedbackActivity.this.onBackPressed();
                    }

                    @Override
                    public void onCancelButtonPressed() {
                        isOkButtonClick = false;
                    }

                    // The dialog listener type is Parcelable; these members write nothing, so no
                    // listener state goes into a parcel.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                });
            }
        } else {
            super.onBackPressed();
        }
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo utility goes into the AppConfig singleton rather than into the bundle, so that
        // onRestoreInstanceState can fetch the same object along with its pending file.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);
        // A String[] is Serializable, so the slot URLs are stored whole, null and empty entries
        // included.
        outState.putSerializable("imagePhoto", imagesPhoto);
        outState.putInt("positionImageUpload", positionImageUpload);
        outState.putString("tvTitle", holder.tvTitle.getText().toString());
        outState.putString("tvDesc", holder.tvDesc.getText().toString());
        outState.putInt("categorySelection", categorySelection);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CommonUtils.createLogFile("on restore instance");
        // Only tiles whose restored slot holds a URL are reloaded; the other tiles keep their
        // layout defaults.
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        imagesPhoto = (String[]) savedInstanceState.getSerializable("imagePhoto");
        positionImageUpload = savedInstanceState.getInt("positionImageUpload");
        holder.tvTitle.setText(savedInstanceState.getString("tvTitle"));
        holder.tvDesc.setText(savedInstanceState.getString("tvDesc"));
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
        categorySelection = savedInstanceState.getInt("categorySelection");
        // The spinner text is restored only when the category list is already loaded and the saved
        // index is in range, for example 2 with three categories. Otherwise categorySelection is
        // still restored, but nothing is shown.
        if (categoryList != null && categoryList.size() > 0) {
            if (categorySelection > -1 && categorySelection < categoryList.size()) {
                holder.spinnerCategory.setText(categoryList.get(categorySelection).getDisplay());
            }
        }
    }

    private void restoreInstanceStateImagesPhoto(final ImageView image, final int position, final RelativeLayout rlImgLoading) {
        // Loads the saved URL into the tile with rounded corners. The listener hides the overlay
        // once the image is ready and leaves it visible on failure; returning false lets Glide
        // keep its default handling.
        Glide.with(this)
                .load(imagesPhoto[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        rlImgLoading.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        rlImgLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(image);
        // The tile is made visible at once, before the load finishes.
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of either text field refreshes the model's title and content and decides again
        // whether Send is enabled.
        validateDataRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles nothing; controller replies go to feedbackControllerHandler and
        // mediaControllerHandler instead.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored. For the two picker request codes the utility reads the
        // intent first, and if it will crop, resizing waits for the crop result. That result
        // arrives with a different request code and goes straight to resizeImage.
        if (resultCode == RESULT_OK) {
            if (selectOrTakePhotoUtility != null) {
                // 1 and 2 are the camera and gallery requests; any other code comes back after cropping
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                    if (!selectOrTakePhotoUtility.isNeedToCrop()) {
                        resizeImage();
                    }
                } else {
                    resizeImage();
                }
            } else {
                // When the utility is missing, the result is only logged and the picked image is
                // dropped.
                CommonUtils.createLogFile("photoutils is null");
            }
        }
    }

    private void resizeImage() {
        // Tags the picked file with the id, as a string, of the tapped tile's ImageView so that
        // the asynchronous resize and upload replies can be routed back. For example,
        // positionImageUpload 2 sends {file, String.valueOf(R.id.ivPhoto2)}.
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            Object[] data = null;
            switch (positionImageUpload) {
                case 1:
                    data = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.ivPhoto1)};
                    break;
                case 2:
                    data = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.ivPhoto2)};
                    break;
                case 3:
                    data = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(R.id.ivPhoto3)};
                    break;
            }
            mediaController.handleMessage(IMediaController.RESIZE_IMAGE, data);
        }
    }

    private void handleImage(File file, String idImage) {
        if (file != null) {
            // Parses the id string back to an int to find the tile. handleImagePhoto shows that
            // tile's spinner and sets dataRequestHandleImage, which is then sent for upload.
            switch (Integer.parseInt(idImage)) {
                case R.id.ivPhoto1:
                    handleImagePhoto(holder.rlImgLoading1, holder.progressBar1, holder.ivPhoto1, file, R.id.ivPhoto1);
                    break;
                case R.id.ivPhoto2:
                    handleImagePhoto(holder.rlImgLoading2, holder.progressBar2, holder.ivPhoto2, file, R.id.ivPhoto2);
                    break;
                case R.id.ivPhoto3:
                    handleImagePhoto(holder.rlImgLoading3, holder.progressBar3, holder.ivPhoto3, file, R.id.ivPhoto3);
                    break;
            }
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, dataRequestHandleImage);
        }
    }

    private void handleImagePhoto(RelativeLayout relImgLoading, ProgressBar progressBar, ImageView imgPhoto, File file, int id) {
        // Hides the photo and shows the overlay with its spinner while the upload is running.
        relImgLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        imgPhoto.setVisibility(View.GONE);
        dataRequestHandleImage = new Object[]{file, String.valueOf(id)};
    }

    public boolean checkBackRequireFields(FeedbackModel feedbackModel) {
        // Returns true when anything has been entered: a category, a title, content or at least
        // one filled photo slot. It reports unsaved input rather than completeness; for example, a
        // photo only in the third slot gives true.
        Boolean isValidate = false;
        //got value fields
        if (!TextUtils.isEmpty(feedbackModel.getCategoryId())) {
            isValidate = true;
        }
        if (!TextUtils.isEmpty(feedbackModel.getTitle())) {
            isValidate = true;
        }
        if (!TextUtils.isEmpty(feedbackModel.getContent())) {
            isValidate = true;
        }
        if (imagesPhoto.length > 0) {
            // Stops at the first filled slot, since one is enough to make the result true.
            for (int i = 0; i < imagesPhoto.length; i++) {
                if (!TextUtils.isEmpty(imagesPhoto[i])) {
                    isValidate = true;
                    break;
                }
            }
        }
        return isValidate;
    }

    private void processGetListCategoryFeedbackSuccess(Object data) {
        if (data != null) {
            // The reply object is cast to the category list and kept for index lookups by the
            // dropdown and the restore code; the spinner receives a raw copy of it.
            categoryList = (List<CategoryFeedbackModel>) data;
            ArrayList sampleList = new ArrayList<>(categoryList);

            holder.spinnerCategory.setItems(sampleList);
        }
    }

    private void initController() {
        // Each controller posts its replies to a Handler bound to the main looper that wraps the
        // matching Callback field. Those fields are instance initialisers, so they already exist
        // by the time onCreate runs.
        feedbackController = new FeedbackController(this);
        feedbackController.addHandler(new Handler(feedbackControllerHandler));

        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    /**
     * Caches the views looked up once in initView and initViewOfUploadImages; the numbered fields
     * make up three parallel image tiles.
     */
    private static class ViewHolder {
        ImageView imgAvatar;
        EditText tvTitle;
        EditText tvDesc;
        TextView btnSend;
        RelativeLayout loadingBar;
        SemiSpinner spinnerCategory;
        //upload image
        RelativeLayout rlLayoutImage1;
        RelativeLayout rlLayoutImage2;
        RelativeLayout rlLayoutImage3;
        ImageView ivPhoto1;
        ImageView ivPhoto2;
        ImageView ivPhoto3;
        ImageView ivDelete1;
        ImageView ivDelete2;
        ImageView ivDelete3;

        RelativeLayout rlImgLoading1;
        RelativeLayout rlImgLoading2;
        RelativeLayout rlImgLoading3;
        ProgressBar progressBar1;
        ProgressBar progressBar2;
        ProgressBar progressBar3;
    }

    /**
     * On a successful send the form is cleared, ReceiptDetailActivity is passed to
     * destroyActivityByListClass, and the sent tab is preselected. The screen then closes through
     * super.onBackPressed, which bypasses the discard dialog. A failed send only re-enables Send.
     */
    private final Callback feedbackControllerHandler = msg -> {
        switch (msg.what) {
            case IFeedbackController.SEND_FEEDBACK_SUCCESS:
                clearDataOfUI();
                BaseApplication.getInstance().destroyActivityByListClass(null, false, ReceiptDetailActivity.class);
                AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.SENT_TAB_INDEX);
                FeedbackActivity.super.onBackPressed();
                break;
            case IFeedbackController.SEND_FEEDBACK_FAIL:
                holder.btnSend.setEnabled(true);
                break;
            case IFeedbackController.GET_LIST_CATEGORY_FEEDBACK_SUCCESS:
                processGetListCategoryFeedbackSuccess(msg.obj);
                break;
            default:
                break;
        }
        // Every message, handled or not, hides the loading bar.
        showHideLoadingBar(false);
        return false;
    };


    /*handle Data Upload to server*/
    private final Callback mediaControllerHandler = msg -> {
        // A resize reply carries the resized file and the tile's id string, and handleImage turns
        // them into an upload request. Upload replies are matched back to a tile by comparing that
        // same id string.
        switch (msg.what) {
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.network_not_available));
                break;
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                MediaModel mediaModel = (MediaModel) msg.obj;
                handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                break;
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                // The URL is kept in the field first; setDataUploadImageSuccess then copies it
                // into the matched tile's slot.
                if (msg.obj != null) {
                    //set data for layout
                    urlUploadImageSuccess = ((MediaModel) msg.obj).getUrl();
                    //check imageview upload successfull
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_1, holder.ivPhoto1, msg.obj, holder.ivDelete1, holder.rlImgLoading1, holder.progressBar1, holder.rlLayoutImage1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_2, holder.ivPhoto2, msg.obj, holder.ivDelete2, holder.rlImgLoading2, holder.progressBar2, holder.rlLayoutImage2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageSuccess(POSITION_IMAGE_3, holder.ivPhoto3, msg.obj, holder.ivDelete3, holder.rlImgLoading3, holder.progressBar3, holder.rlLayoutImage3);
                    }
                }
                break;
            case IMediaController.UPLOAD_IMAGE_FAIL:
                // An upload failure empties the matched tile's slot.
                if (msg.obj != null) {
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_1, holder.rlImgLoading1, holder.progressBar1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_2, holder.rlImgLoading2, holder.progressBar2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_3, holder.rlImgLoading3, holder.progressBar3);
                    }
                }
                // The failure dialog is shown whether or not the reply carried a MediaModel or
                // matched a tile.
                DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.upload_fail));
                break;
            default:
                break;

        }
        // Every media reply, including a resize reply that goes on to start an upload, hides the
        // loading bar.
        showHideLoadingBar(false);
        return false;
    };

    private void setDataUploadImageSuccess(int idPosition, ImageView imageView, Object object, ImageView ivDelete, RelativeLayout rlImgLoading, ProgressBar progressBar, RelativeLayout rlLayoutImage) {
        // Stores the URL in the 0-based slot and shows the local resized file, not the URL, in the
        // tile. It then reveals the delete icon and makes the tile unclickable, so a filled slot
        // can be replaced only after deleting.
        imagesPhoto[idPosition] = urlUploadImageSuccess;
        // Glide refuses to start a load for a destroyed activity, so the image load is skipped
        // when the reply arrives late. The visibility changes below still run.
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(((MediaModel) object).getImageFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                    .into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        rlImgLoading.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        rlLayoutImage.setClickable(false);
    }

    private void setDataUploadImageFail(int idPosition, RelativeLayout rlImgLoading, ProgressBar progressBar) {
        // Nulls the slot, which TextUtils.isEmpty treats the same as empty, so the tile is skipped
        // on send. The overlay stays visible without its spinner, and the tile stays clickable
        // because only a successful upload disables it.
        imagesPhoto[idPosition] = null;
        rlImgLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void getListCategoryFeedback() {
        // Categories are requested only when a condo id is known; otherwise no request is made and
        // the dropdown stays empty.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().getCondoId() != null) {
            String condoId = AppConfig.getInstance().getCondoId();
            HashMap<String, String> data = new HashMap<>();
            data.put("condoId", condoId);
            feedbackController.handleMessage(IFeedbackController.GET_LIST_CATEGORY_FEEDBACK, data);
            showHideLoadingBar(true);
        }
    }

    private void initView() {

        holder = new ViewHolder();
        CommonUtils.loadUserAvatar((ImageView) findViewById(com.pontiacland.R.id.imgRightTop));
        holder.spinnerCategory = (SemiSpinner) findViewById(R.id.spCategory);
        holder.tvTitle = (EditText) findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvDesc = (EditText) findViewById(R.id.tvDesc);
        //init view of upload images
        initViewOfUploadImages();
        holder.btnSend = (TextView) findViewById(R.id.btnSend);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        // While the soft keyboard is open the Send button is hidden, and it reappears when the
        // keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                isOpen -> {
                    holder.btnSend.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                });

        // Deferred to the first pre-draw pass, since views have no measured heights until layout
        // has run.
        calculateDropdownHeight();
    }

    private void calculateDropdownHeight() {
        final View view = findViewById(R.id.rootView);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove after the first run so it doesn't fire forever
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // The popup's maximum height is title height plus description height plus twice
                // the large margin. For example, 120 px + 300 px + 2 × 32 px = 484 px.
                final int margin = getResources().getDimensionPixelSize(R.dimen.margin_default_large_2x) * 2;
                final int height =
                        (holder.tvTitle.getMeasuredHeight() +
                         holder.tvDesc.getMeasuredHeight()) + margin;


                holder.spinnerCategory.setPopupMaxHeight(height);
                // Returning true lets the current frame go ahead and draw.
                return true;
            }
        });
    }

    private void initViewOfUploadImages() {
        // Tile n groups layoutImage n, ivPhoto n, ivDelete n, imgLoading n and progressBar n; the
        // handlers always pass these five views to their helpers as one set.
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

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.tvTitle.addTextChangedListener(this);
        holder.tvDesc.addTextChangedListener(this);
        //images upload listener
        holder.rlLayoutImage1.setOnClickListener(this);
        holder.rlLayoutImage2.setOnClickListener(this);
        holder.rlLayoutImage3.setOnClickListener(this);

        holder.ivDelete1.setOnClickListener(this);
        holder.ivDelete2.setOnClickListener(this);
        holder.ivDelete3.setOnClickListener(this);

        holder.btnSend.setOnClickListener(this);

        // While the description has focus, the parent is asked not to intercept touches, so the
        // field can scroll its own text inside the scrolling layout. A scroll action hands
        // interception back, and returning false keeps the EditText's normal touch handling.
        holder.tvDesc.setOnTouchListener((v, event) -> {
            if (holder.tvDesc.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });

        holder.spinnerCategory.setOnDropdownItemClick(new OnDropDownClickListener() {
            @Override
            public void onDropdownOpen() {

            }

            @Override
            public void onDropdownDismiss() {

            }

            @Override
            public void onItemClick(int position) {
                // A position outside the loaded list clears the category id, which keeps Send
                // disabled; in that case categorySelection keeps its previous value.
                if (position >= 0 && position < categoryList.size()) {
                    feedbackModel.setCategoryId(categoryList.get(position).getId());
                    categorySelection = position;
                } else {
                    feedbackModel.setCategoryId("");
                }
                validateDataRequest();
            }
        });
    }

    private void sendFeedback() {
        // Send is disabled and the loading bar shown until a reply arrives, and a failure reply
        // re-enables Send. The model gets the user, condo and unit from AppConfig plus only the
        // filled photo slots; for example, slots url1, empty, url3 give [url1, url3].
        holder.btnSend.setEnabled(false);
        showHideLoadingBar(true);
        feedbackModel.setUserId(AppConfig.getInstance().getUserId());
        convertArrayToList();
        feedbackModel.setImages(images);
        feedbackModel.setCondoId(AppConfig.getInstance().getCondoId());
        feedbackModel.setUnitId(AppConfig.getInstance().getUserInfo().getUnit().getId());
        feedbackController.handleMessage(IFeedbackController.SEND_FEEDBACK, feedbackModel);
    }

    private void validateDataRequest() {
        // Restoring the fields after a rotation calls this before onAttachedToWindow.
        if (feedbackModel == null) {
            feedbackModel = new FeedbackModel();
        }
        // Title and content are stored trimmed. Send is enabled only when the trimmed title and
        // content are non-empty and a category id is set, so input made only of spaces counts as
        // empty.
        feedbackModel.setContent(holder.tvDesc.getText().toString().trim());
        feedbackModel.setTitle(holder.tvTitle.getText().toString().trim());

        if (!TextUtils.isEmpty(holder.tvTitle.getText().toString().trim())
                && !TextUtils.isEmpty(holder.tvDesc.getText().toString().trim())
                && !TextUtils.isEmpty(feedbackModel.getCategoryId())) {
            holder.btnSend.setEnabled(true);
        } else {
            holder.btnSend.setEnabled(false);
        }

    }

    private void convertArrayToList() {
        // Builds a fresh list on every call, so a slot emptied by delete or by a failed upload
        // drops out of it.
        images = new ArrayList<>();
        for (int i = 0; i < imagesPhoto.length; i++) {
            if (!TextUtils.isEmpty(imagesPhoto[i])) {
                images.add(imagesPhoto[i]);
            }
        }
    }

    private void initData() {

        // A utility already restored from AppConfig is kept; one created here has cropping turned
        // off.
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
            selectOrTakePhotoUtility.setNeedToCrop(false);
        }
        if (feedbackModel == null) {
            feedbackModel = new FeedbackModel();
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
        // The chooser opens only when the permission check returns true. Otherwise the outcome
        // arrives in onRequestPermissionsResult, and the user has to tap the tile again.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            CharSequence itemsArr[] = {
                    getString(R.string.take_photo),
                    getString(R.string.select_gallery)
            };
            AlertDialog.Builder takePhotoAlert = new AlertDialog.Builder(this);
            takePhotoAlert.setItems(itemsArr,
                    (dialog, which) -> {
                        // A utility created here, when none exists yet, has cropping turned on,
                        // unlike the one that initData creates.
                        if (selectOrTakePhotoUtility == null) {
                            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                            selectOrTakePhotoUtility.setNeedToCrop(true);
                        }
                        // Item 0 is the camera; any other choice opens the gallery.
                        if (which == 0) { //Camera
                            selectOrTakePhotoUtility.onImgCamera();
                        } else { //Gallery
                            selectOrTakePhotoUtility.onImgGetPhoto();
                        }
                    });
            takePhotoAlert.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the multiple-permission request code is handled; its result is passed to a
        // permission dialog and no chooser is reopened.
        if (requestCode == ProcessRequestAppPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS) {
            ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        }
    }

    private void clearDataOfUI() {
        // Runs after a successful send, just before the screen closes. Setting the text fields to
        // empty fires afterTextChanged, which updates the model and disables Send.
        categorySelection = -1;
        holder.tvTitle.setText("");
        holder.tvDesc.setText("");

        holder.ivPhoto1.setImageResource(R.mipmap.ic_add_photo);
        holder.ivPhoto2.setImageResource(R.mipmap.ic_add_photo);
        holder.ivPhoto3.setImageResource(R.mipmap.ic_add_photo);

        holder.ivDelete1.setVisibility(View.GONE);
        holder.ivDelete2.setVisibility(View.GONE);
        holder.ivDelete3.setVisibility(View.GONE);

        holder.rlLayoutImage1.setClickable(true);
        holder.rlLayoutImage2.setClickable(true);
        holder.rlLayoutImage3.setClickable(true);

        // Empty slots mean checkBackRequireFields finds no photo, and an upload that ends later
        // still has its slot.
        imagesPhoto = new String[3];
        images.clear();

    }
}
