/*
 * Screen for writing a chatter box post with a description and up to three photos. It either
 * creates a new post or, when the launching intent carries a model and the edit flag, updates or
 * deletes an existing one. Requests go to three controllers through handleMessage, and results
 * come back as Message codes to the Handler callbacks declared as fields, which then change the
 * slots, the buttons and the loading bar. Photo state lives in a three-entry slot array (0-based),
 * while the tapped slot is kept 1-based. Each resize or upload is tagged with the decimal id of
 * the target ImageView, and the callbacks route results back to a slot by matching that string.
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
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.ChatterBoxController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.inf.IChatterBoxController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostModel;
import com.talvevan.entities.models.ChatterBoxUpdateModel;
import com.talvevan.entities.models.ImagesModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.imagepicker.ImagePickerActivity;
import com.talvevan.imagepicker.ImagePickerUtils;
import com.talvevan.imagepicker.MediaEntity;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Serves as the single click listener for every button, photo slot and delete icon, and as the
 * description's TextWatcher. Its own Handler.Callback does nothing; the controllers are given the
 * separate callback fields below.
 */
public class PostChatterBoxActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {
    /**
     * Holds the views found once in initView and initViewOfUploadImages, so every later step reads
     * views from here.
     */
    private ViewHolder holder;
    /**
     * Slot the user last tapped, 1-based (INDEX_UPLOAD_IMAGE_1..3), and 0 until a slot is tapped.
     * resizeImage and uploadImages switch on it, and it survives recreation through the saved
     * bundle.
     */
    private int positionImageUpload = 0;
    /**
     * Request code for the multi-image picker, matched in onActivityResult to tell picker results
     * from camera or gallery results.
     */
    private static final int SELECT_IMAGES = 3;
    /**
     * Per-slot copies of the uploaded or loaded images. isEmptyListPhoto reads these fields, not
     * the array.
     */
    private ImagesModel imagesModel1 = null;
    private ImagesModel imagesModel2 = null;
    private ImagesModel imagesModel3 = null;
    /**
     * Slot contents indexed by POSITION_IMAGE_1..3 (0..2); null marks an empty slot.
     * getChatterBoxPostModel sends the non-null entries in order, so with slots 1 and 3 filled the
     * request carries two images.
     */
    private ImagesModel[] arrayImagesModel = new ImagesModel[3];
    /**
     * Read from the "edit" extra. It stays false when the intent has no extras, which selects the
     * new-post layout in initData.
     */
    private boolean isEditChatterBox;
    private ChatterBoxController mController;
    private ChatterBoxPostModel mChatterBoxPostModel;
    /**
     * Taken from the "CHATTER_BOX_MODEL" extra, so it is null when that extra is absent.
     * initUIDependOnChatterBox returns early on null, and the update and delete paths send its id
     * or the whole model.
     */
    private ChatterBoxModel mChatterBoxModel;
    /**
     * Set when the user confirms the discard dialog, so the re-entrant onBackPressed call skips
     * the dialog and really leaves.
     */
    private boolean isOkButtonClick = false;
    /**
     * The 1-based INDEX_UPLOAD_IMAGE_* values name the tapped slot, while POSITION_IMAGE_* below
     * index the array. INDEX 1 corresponds to POSITION 0.
     */
    private final int INDEX_UPLOAD_IMAGE_1 = 1;
    private final int INDEX_UPLOAD_IMAGE_2 = 2;
    private final int INDEX_UPLOAD_IMAGE_3 = 3;
    private MediaController mediaController;
    /**
     * Evaluates to 0, 1 and 2, the array indexes of the three slots.
     */
    private int POSITION_IMAGE_1 = 0, POSITION_IMAGE_2 = POSITION_IMAGE_1 + 1, POSITION_IMAGE_3 = POSITION_IMAGE_2 + 1;
    /**
     * Filled by handleImagePhoto with {file, id string} and then sent by handleImage as the
     * UPLOAD_IMAGE payload. resizeImage builds a local array of the same shape under the same
     * name.
     */
    private Object[] dataRequestHandleImage = null;
    /**
     * Set on update success so the onBackPressed that follows skips the discard confirmation.
     */
    private boolean isFinish = false;
    /**
     * Stays -1 unless the edited model has an image list. Only a positive count makes
     * setContentViewEdit fill the slots.
     */
    private int listPhotoSize = -1;
    /**
     * Camera and gallery helper. onSaveInstanceState parks it in the AppConfig singleton, and
     * onRestoreInstanceState takes it back, because it is not written to the bundle.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    private MainController mMainController;

    private List<ImagesModel> imagesModelList;
    /**
     * Handles the results of post, update and delete. Every message, including unknown codes, ends
     * by hiding the loading bar and returns false.
     */
    private final Handler.Callback chatterBoxControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Records in AppConfig that the last action was an update and not a delete.
                // isFinish is then set so the onBackPressed below passes straight to super instead
                // of asking to discard.
                case IChatterBoxController.UPDATE_CHATTER_BOX_SUCCESS:
                    AppConfig.getInstance().setActionUpdateChatterBox(true);
                    AppConfig.getInstance().setActionDeleteChatterBox(false);
                    isFinish = true;
                    onBackPressed();
                    break;
                // After a post, both flags are cleared and the screen closes through finish(), so
                // no discard prompt can appear.
                case IChatterBoxController.POST_CHATTER_BOX_SUCCESS:
                    AppConfig.getInstance().setActionUpdateChatterBox(false);
                    AppConfig.getInstance().setActionDeleteChatterBox(false);
                    finish();
                    break;
                // After a delete, only the delete flag stays set in AppConfig before closing.
                case IChatterBoxController.DELETE_CHATTER_BOX_SUCCESS:
                    AppConfig.getInstance().setActionDeleteChatterBox(true);
                    AppConfig.getInstance().setActionUpdateChatterBox(false);
                    finish();
                    break;
                case IChatterBoxController.UPDATE_CHATTER_BOX_FAIL:
                    BaseModel response = (BaseModel) message.obj;
                    // Update is enabled again so the edit can be retried. A 1093 response code
                    // redraws the screen in its locked, read-only state. A reply with no body
                    // comes with no object.
                    holder.btnUpdate.setEnabled(true);
                    if (response != null && response.getCode() == Constants.ErrorCode.CHATTER_BOX_THREAD_LOCKED) {
                        mChatterBoxModel.setLocked(true);
                        initUIDependOnChatterBox(mChatterBoxModel);
                    }
                    break;
            }
            // Runs after every case, so a failed update also hides the loading bar shown by
            // actionUpdateChatterBox.
            showHideLoadingBar(false);
            return false;
        }
    };
    /**
     * Only clears the loading bar, whatever the message is.
     */
    private final Handler.Callback mainControllerHandler = (message) -> {
        showHideLoadingBar(false);
        return false;
    };
    /**
     * Drives the resize-then-upload flow for photos. Each message whose obj is read carries a
     * MediaModel whose id string equals String.valueOf(R.id.ivPhotoN), and the matching slot is
     * updated.
     */
    private final Handler.Callback mediaControllerHandler = (message) -> {
        switch (message.what) {
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(PostChatterBoxActivity.this, getString(com.talvevan.R.string.dialog_title_oops), getString(com.talvevan.R.string.network_not_available));
                break;
            // On success the uploaded URL and image size go into both the slot field and the array
            // before the slot view is drawn. checkCanSubmitForm runs even when obj is null.
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                if (message.obj != null) {
                    MediaModel mediaModel = (MediaModel) message.obj;
                    String url = ((MediaModel) message.obj).getUrl();
                    // The id attached when the upload was requested (in handleImage or
                    // uploadImages) is compared with each ImageView id written as a decimal
                    // string. An id that matches none of the three leaves every slot unchanged.
                    if (String.valueOf(com.talvevan.R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        imagesModel1 = setDataImageModel(mediaModel, url);
                        arrayImagesModel[POSITION_IMAGE_1] = imagesModel1;
                        setDataUploadImageFromCameraAndGallerySuccess(holder.ivPhoto1, message.obj, holder.ivDelete1, holder.rlImgLoading1, holder.progressBar1, holder.rlLayoutImage1);
                    } else if (String.valueOf(com.talvevan.R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        imagesModel2 = setDataImageModel(mediaModel, url);
                        arrayImagesModel[POSITION_IMAGE_2] = imagesModel2;
                        setDataUploadImageFromCameraAndGallerySuccess(holder.ivPhoto2, message.obj, holder.ivDelete2, holder.rlImgLoading2, holder.progressBar2, holder.rlLayoutImage2);
                    } else if (String.valueOf(com.talvevan.R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        imagesModel3 = setDataImageModel(mediaModel, url);
                        arrayImagesModel[POSITION_IMAGE_3] = imagesModel3;
                        setDataUploadImageFromCameraAndGallerySuccess(holder.ivPhoto3, message.obj, holder.ivDelete3, holder.rlImgLoading3, holder.progressBar3, holder.rlLayoutImage3);
                    }
                }
                checkCanSubmitForm();
                break;
            // A failed upload empties the matching array entry, shows the empty-slot overlay again
            // and then shows an alert. The alert appears even when obj is null.
            case IMediaController.UPLOAD_IMAGE_FAIL:
                if (message.obj != null) {
                    if (String.valueOf(com.talvevan.R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_1, holder.rlImgLoading1, holder.progressBar1);
                    } else if (String.valueOf(com.talvevan.R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_2, holder.rlImgLoading2, holder.progressBar2);
                    } else if (String.valueOf(com.talvevan.R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_3, holder.rlImgLoading3, holder.progressBar3);
                    }
                }
                DialogUtils.showCustomAlertYes(PostChatterBoxActivity.this, getString(com.talvevan.R.string.dialog_title), getString(com.talvevan.R.string.upload_fail));
                checkCanSubmitForm();
                break;
            // A resized file moves on to handleImage, which marks the slot busy and requests the
            // upload.
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                handleImage(((MediaModel) message.obj).getImageFile(), ((MediaModel) message.obj).getIdImageView());
                break;
            // A failed resize only refreshes the post button; no slot view is changed.
            case IMediaController.RESIZE_IMAGE_FAIL:
                checkCanSubmitForm();
                break;
        }
        showHideLoadingBar(false);
        return false;
    };
    /**
     * Subscriptions from onImagesChoosed, kept so that onDestroy can dispose those still running.
     */
    private ArrayList<Disposable> mDispos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talvevan.R.layout.activity_post_chatterbox);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            isEditChatterBox = bundle.getBoolean("edit");
            mChatterBoxModel = new ChatterBoxModel();
            // getSerializable returns null when the key is absent, replacing the fresh model
            // created on the line before.
            mChatterBoxModel = (ChatterBoxModel) bundle.getSerializable("CHATTER_BOX_MODEL");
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
        outState.putSerializable("imagePhoto", arrayImagesModel);
        outState.putInt("positionImageUpload", positionImageUpload);
        outState.putString("etDesc", holder.etDesc.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle instanceSavedState) {
        super.onRestoreInstanceState(instanceSavedState);
        CommonUtils.createLogFile("on restore instance");
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        arrayImagesModel = (ImagesModel[]) instanceSavedState.getSerializable("imagePhoto");
        positionImageUpload = instanceSavedState.getInt("positionImageUpload");
        // setText fires afterTextChanged, so the post and update buttons are restyled for the
        // restored text.
        holder.etDesc.setText(instanceSavedState.getString("etDesc"));
        if (arrayImagesModel[POSITION_IMAGE_1] != null && !TextUtils.isEmpty(arrayImagesModel[POSITION_IMAGE_1].getImageUrl())) {
            restoreInstanceStateImagesPhoto(holder.ivPhoto1, POSITION_IMAGE_1, holder.rlImgLoading1);
        }
        if (arrayImagesModel[POSITION_IMAGE_2] != null && !TextUtils.isEmpty(arrayImagesModel[POSITION_IMAGE_2].getImageUrl())) {
            restoreInstanceStateImagesPhoto(holder.ivPhoto2, POSITION_IMAGE_2, holder.rlImgLoading2);
        }
        if (arrayImagesModel[POSITION_IMAGE_3] != null && !TextUtils.isEmpty(arrayImagesModel[POSITION_IMAGE_3].getImageUrl())) {
            restoreInstanceStateImagesPhoto(holder.ivPhoto3, POSITION_IMAGE_3, holder.rlImgLoading3);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case com.talvevan.R.id.layoutImage1:
                positionImageUpload = INDEX_UPLOAD_IMAGE_1;
                doTakePhoto();
                break;
            case com.talvevan.R.id.layoutImage2:
                positionImageUpload = INDEX_UPLOAD_IMAGE_2;
                doTakePhoto();
                break;
            case com.talvevan.R.id.layoutImage3:
                positionImageUpload = INDEX_UPLOAD_IMAGE_3;
                doTakePhoto();
                break;
            case com.talvevan.R.id.btnDelete:
                holder.btnDelete.setEnabled(false);
                deleteChatterBox();
                break;
            case com.talvevan.R.id.btnUpdate:
                holder.btnUpdate.setEnabled(false);
                actionUpdateChatterBox();
                break;
            case com.talvevan.R.id.ivDelete1:
                // This re-enables the slot layout that the upload disabled through
                // setClickable(false). handleDataWhenClickOnIconDelete then makes it clickable
                // again.
                holder.rlLayoutImage1.setEnabled(true);
                imagesModel1 = null;
                arrayImagesModel[POSITION_IMAGE_1] = imagesModel1;
                handleDataWhenClickOnIconDelete(holder.rlImgLoading1, holder.ivPhoto1, holder.ivDelete1, POSITION_IMAGE_1, holder.rlLayoutImage1, imagesModel1);
                checkCanSubmitForm();
                break;
            case com.talvevan.R.id.ivDelete2:
                holder.rlLayoutImage2.setEnabled(true);
                imagesModel2 = null;
                arrayImagesModel[POSITION_IMAGE_2] = imagesModel2;
                handleDataWhenClickOnIconDelete(holder.rlImgLoading2, holder.ivPhoto2, holder.ivDelete2, POSITION_IMAGE_2, holder.rlLayoutImage2, imagesModel2);
                checkCanSubmitForm();
                break;
            case com.talvevan.R.id.ivDelete3:
                holder.rlLayoutImage3.setEnabled(true);
                imagesModel3 = null;
                arrayImagesModel[POSITION_IMAGE_3] = imagesModel3;
                handleDataWhenClickOnIconDelete(holder.rlImgLoading3, holder.ivPhoto3, holder.ivDelete3, POSITION_IMAGE_3, holder.rlLayoutImage3, imagesModel3);
                checkCanSubmitForm();
                break;
            case com.talvevan.R.id.chatterBox_postNew:
                actionPostChatterBox();
                break;
            default:
                break;
        }
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        if (checkBackRequireFields()) {
            if (!(isOkButtonClick) && !isFinish) {
                DialogUtils.showCustomAlertYesNoWithListener(PostChatterBoxActivity.this, "",
                        getString(com.talvevan.R.string.chatter_box_alert_title_all) + "\n" + getString(com.talvevan.R.string.chatter_box_alert_content_exit),
                        new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {
                                isOkButtonClick = true;
                                onBackPressed();
                            }

                            @Override
                            public void onCancelButtonPressed() {
                                isOkButtonClick = false;
                            }

                            // The listener type requires Parcelable's two methods; these report no
                            // special contents and write nothing.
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
        showHideLoadingBar(false);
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
            if (requestCode == SELECT_IMAGES) {
                ArrayList<MediaEntity> mediaEntities = ImagePickerUtils.INSTANCE.getDataFromIntent(data);
                if (mediaEntities != null && !mediaEntities.isEmpty()) {
                    onImagesChoosed(mediaEntities);
                }
            } else {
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
    }

    /**
     * Each controller gets its own Handler built here on the main thread, so its results arrive on
     * the main thread where views can be changed.
     */
    private void initController() {
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
        mController = new ChatterBoxController(this);
        mController.addHandler(new Handler(chatterBoxControllerHandler));
        mMainController = new MainController(this);
        mMainController.addHandler(new Handler(mainControllerHandler));
    }

    /**
     * The slot views are looked up before initUIDependOnChatterBox, which enables or disables
     * those layouts and reads the update and delete buttons.
     */
    private void initView() {
        holder = new ViewHolder();
        holder.rlButtonUpdate = findViewById(com.talvevan.R.id.rlButtonUpdate);
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getText(com.talvevan.R.string.title_activity_chatterbox));
        ImageView imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        CommonUtils.loadUserAvatar(imgAvatar);
        holder.etDesc = findViewById(com.talvevan.R.id.etDesc);
        initViewOfUploadImages();
        holder.llMenuDeleteOrUpdate = findViewById(com.talvevan.R.id.llMenuDeleteOrUpdate);
        holder.btnDelete = findViewById(com.talvevan.R.id.btnDelete);
        holder.btnUpdate = findViewById(com.talvevan.R.id.btnUpdate);
        holder.scrollView = findViewById(com.talvevan.R.id.chatterBox_content);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // Posted so the scroll reset runs after the first layout pass, when the scroll view has
        // content to scroll.
        holder.scrollView.post(() -> holder.scrollView.scrollTo(0, 0));
        initUIDependOnChatterBox(mChatterBoxModel);
    }

    /**
     * A locked post hides the Update container, stretches the Delete container to full width,
     * makes the description read-only and disables all three photo slots. An unlocked post undoes
     * each of these. A null model leaves the views as inflated.
     */
    private void initUIDependOnChatterBox(ChatterBoxModel chatterBoxModel) {
        if (chatterBoxModel == null) {
            return;
        }

        if (chatterBoxModel.getLocked()) {
            ((View) holder.rlButtonUpdate.getParent()).setVisibility(View.GONE);
            ((View) holder.btnDelete.getParent()).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // keep the key listener so editing can be turned back on later
            holder.etDesc.setTag(holder.etDesc.getKeyListener());
            // With no key listener the EditText ignores typed input but still shows its text.
            holder.etDesc.setKeyListener(null);
            holder.etDesc.requestFocus();
            setChildViewEnable(holder.rlLayoutImage1, false);
            setChildViewEnable(holder.rlLayoutImage2, false);
            setChildViewEnable(holder.rlLayoutImage3, false);
        } else {
            ((View) holder.rlButtonUpdate.getParent()).setVisibility(View.VISIBLE);
            ((View) holder.btnDelete.getParent()).getLayoutParams().width =
                    (int) getResources().getDimension(com.talvevan.R.dimen.chatter_box_post_button_delete_with);
            // On a first unlocked pass no listener has been stashed in the tag, so the EditText
            // keeps its own.
            if (holder.etDesc.getTag() instanceof KeyListener) {
                holder.etDesc.setKeyListener((KeyListener) holder.etDesc.getTag());
                holder.etDesc.setTag(null);
            }
            setChildViewEnable(holder.rlLayoutImage1, true);
            setChildViewEnable(holder.rlLayoutImage2, true);
            setChildViewEnable(holder.rlLayoutImage3, true);
        }
    }

    /**
     * Enables or disables the group and, depth first, every descendant, so the click targets
     * inside a slot follow the slot.
     */
    private void setChildViewEnable(ViewGroup viewGroup, boolean isEnable) {
        viewGroup.setEnabled(isEnable);
        for (int count = 0; count < viewGroup.getChildCount(); count++) {
            View child = viewGroup.getChildAt(count);
            if (child instanceof ViewGroup) {
                setChildViewEnable((ViewGroup) child, isEnable);
            }
            child.setEnabled(isEnable);
        }
    }

    private void initViewOfUploadImages() {
        holder.rlLayoutImage1 = (RelativeLayout) findViewById(com.talvevan.R.id.layoutImage1);
        holder.rlLayoutImage2 = (RelativeLayout) findViewById(com.talvevan.R.id.layoutImage2);
        holder.rlLayoutImage3 = (RelativeLayout) findViewById(com.talvevan.R.id.layoutImage3);
        holder.ivPhoto1 = (ImageView) findViewById(com.talvevan.R.id.ivPhoto1);
        holder.ivPhoto2 = (ImageView) findViewById(com.talvevan.R.id.ivPhoto2);
        holder.ivPhoto3 = (ImageView) findViewById(com.talvevan.R.id.ivPhoto3);
        holder.ivDelete1 = (ImageView) findViewById(com.talvevan.R.id.ivDelete1);
        holder.ivDelete2 = (ImageView) findViewById(com.talvevan.R.id.ivDelete2);
        holder.ivDelete3 = (ImageView) findViewById(com.talvevan.R.id.ivDelete3);
        holder.rlImgLoading1 = (RelativeLayout) findViewById(com.talvevan.R.id.imgLoading1);
        holder.rlImgLoading2 = (RelativeLayout) findViewById(com.talvevan.R.id.imgLoading2);
        holder.rlImgLoading3 = (RelativeLayout) findViewById(com.talvevan.R.id.imgLoading3);
        holder.progressBar1 = (ProgressBar) findViewById(com.talvevan.R.id.progressBar1);
        holder.progressBar2 = (ProgressBar) findViewById(com.talvevan.R.id.progressBar2);
        holder.progressBar3 = (ProgressBar) findViewById(com.talvevan.R.id.progressBar3);
        holder.mBtnPost = (TextView) findViewById(com.talvevan.R.id.chatterBox_postNew);
    }

    /**
     * The activity is the click listener for back, delete, update, post, the three slots and the
     * three delete icons. The description reports every change through the TextWatcher methods.
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.btnDelete.setOnClickListener(this);
        holder.btnUpdate.setOnClickListener(this);

        holder.mBtnPost.setOnClickListener(this);
        holder.etDesc.addTextChangedListener(this);

        holder.rlLayoutImage1.setOnClickListener(this);
        holder.rlLayoutImage2.setOnClickListener(this);
        holder.rlLayoutImage3.setOnClickListener(this);

        holder.ivDelete1.setOnClickListener(this);
        holder.ivDelete2.setOnClickListener(this);
        holder.ivDelete3.setOnClickListener(this);


        // While the description has focus, the parent is asked not to intercept touches, so
        // dragging scrolls the text and not the page. ACTION_SCROLL events are consumed; returning
        // false for the rest lets the EditText handle them as usual.
        holder.etDesc.setOnTouchListener((view, motionEvent) -> {
            if (holder.etDesc.hasFocus()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    return true;
                }
            }
            return false;
        });

        //handle hide post button when keyboard show
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            // Only in new-post mode; in edit mode initData hides the post button for good.
            if (!isEditChatterBox) {
                if (isOpen) {
                    holder.mBtnPost.setVisibility(View.GONE);
                } else {
                    holder.mBtnPost.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Edit mode fills the form from the model and hides Post. New mode hides the delete and update
     * menu. The photo helper made here has cropping off, and onRestoreInstanceState may later
     * replace it with the one kept in AppConfig.
     */
    private void initData() {
        mChatterBoxPostModel = new ChatterBoxPostModel();
        imagesModelList = new ArrayList<>();
        if (isEditChatterBox) {
            setContentViewEdit();
            holder.mBtnPost.setVisibility(View.GONE);
        } else {
            holder.llMenuDeleteOrUpdate.setVisibility(View.GONE);
            holder.mBtnPost.setVisibility(View.VISIBLE);
        }

        // set utils upload photo
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(PostChatterBoxActivity.this);
            selectOrTakePhotoUtility.setNeedToCrop(false);
        }
    }

    private void setContentViewEdit() {
        // The update button reuses the post string as its label.
        holder.etDesc.setText(mChatterBoxModel.getContent().trim());
        holder.btnUpdate.setText(com.talvevan.R.string.post);

        if (mChatterBoxModel != null && mChatterBoxModel.getImages() != null) {
            // Without an image list, listPhotoSize stays -1 and the block below is skipped.
            listPhotoSize = mChatterBoxModel.getImages().size();
        }
        if (listPhotoSize > 0) {
            // Copies the model's images into the slots in order, then mirrors them into the
            // per-slot fields. Each slot with a non-empty URL is drawn through the shared Glide
            // helper.
            addUrlPhotoToArrayPhoto();
            imagesModel1 = arrayImagesModel[POSITION_IMAGE_1];
            imagesModel2 = arrayImagesModel[POSITION_IMAGE_2];
            imagesModel3 = arrayImagesModel[POSITION_IMAGE_3];
            if (imagesModel1 != null && !TextUtils.isEmpty(imagesModel1.getImageUrl())) {
                GlideProcessLoadDataToView.setDataPhotoFramesEditChatterbox(this, arrayImagesModel[POSITION_IMAGE_1].getImageUrl(), holder.ivPhoto1, holder.rlImgLoading1, holder.ivDelete1, holder.rlLayoutImage1);
            }
            if (imagesModel2 != null && !TextUtils.isEmpty(imagesModel2.getImageUrl())) {
                GlideProcessLoadDataToView.setDataPhotoFramesEditChatterbox(this, arrayImagesModel[POSITION_IMAGE_2].getImageUrl(), holder.ivPhoto2, holder.rlImgLoading2, holder.ivDelete2, holder.rlLayoutImage2);
            }
            if (imagesModel3 != null && !TextUtils.isEmpty(imagesModel3.getImageUrl())) {
                GlideProcessLoadDataToView.setDataPhotoFramesEditChatterbox(this, arrayImagesModel[POSITION_IMAGE_3].getImageUrl(), holder.ivPhoto3, holder.rlImgLoading3, holder.ivDelete3, holder.rlLayoutImage3);
            }
        }
    }

    /**
     * The dialog opens only when the permission helper returns true. Item 0 opens the camera
     * through the photo helper, and item 1 opens the multi-image picker. A helper created here,
     * because none existed yet, has cropping on.
     */
    private void doTakePhoto() {
        boolean shouldProceed = ProcessRequestAppPermissions.checkAndRequestPermissions(this);
        if (shouldProceed) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CharSequence choose[] = new CharSequence[2];
            choose[0] = getString(com.talvevan.R.string.take_photo);
            choose[1] = getString(com.talvevan.R.string.select_gallery);
            builder.setItems(choose, (dialog, item) -> {
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(PostChatterBoxActivity.this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }
                if (item == 0) {
                    selectOrTakePhotoUtility.onImgCamera();
                } else {
                    chooseImage();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS: {
                ProcessRequestAppPermissions.showDialogPermission(PostChatterBoxActivity.this, permissions, grantResults);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Post is enabled exactly when the trimmed description is non-empty; photos do not count. For
     * example, "  " disables it, while " a " enables it.
     */
    private void checkCanSubmitForm() {
        holder.mBtnPost.setEnabled(checkRequireFields());
    }

    /**
     * Also stores the trimmed text in mChatterBoxPostModel. It restyles Update and attaches or
     * removes its click listener, so in edit mode Update does nothing while the text is empty. It
     * returns the same answer that checkCanSubmitForm applies to Post.
     */
    public boolean checkRequireFields() {
        String content = holder.etDesc.getText().toString().trim();
        mChatterBoxPostModel.setContent(content);
        if (TextUtils.isEmpty(mChatterBoxPostModel.getContent())) {
            holder.rlButtonUpdate.setBackground(getResources().getDrawable(com.talvevan.R.drawable.gray_corner_border_bg));
            holder.btnUpdate.setTextColor(ContextCompat.getColor(getApplicationContext(), com.talvevan.R.color.secondary_text));
            holder.btnUpdate.setOnClickListener(null);
            return false;
        } else {
            holder.rlButtonUpdate.setBackground(getResources().getDrawable(com.talvevan.R.drawable.blue_corner_border_bg));
            holder.btnUpdate.setTextColor(ContextCompat.getColor(getApplicationContext(), com.talvevan.R.color.primary));
            holder.btnUpdate.setOnClickListener(this);
            return true;
        }
    }

    /**
     * Builds {media file, ImageView id string} for the tapped slot and sends it as RESIZE_IMAGE.
     * The RESIZE_IMAGE_SUCCESS callback then passes the result to handleImage. Nothing is sent
     * when the helper has no media file.
     */
    private void resizeImage() {
        if (selectOrTakePhotoUtility.getMediaFile() != null) {
            Object[] dataRequestHandleImage = null;
            switch (positionImageUpload) {
                case INDEX_UPLOAD_IMAGE_1:
                    dataRequestHandleImage = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(com.talvevan.R.id.ivPhoto1)};
                    break;
                case INDEX_UPLOAD_IMAGE_2:
                    dataRequestHandleImage = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(com.talvevan.R.id.ivPhoto2)};
                    break;
                case INDEX_UPLOAD_IMAGE_3:
                    dataRequestHandleImage = new Object[]{selectOrTakePhotoUtility.getMediaFile(), String.valueOf(com.talvevan.R.id.ivPhoto3)};
                    break;
            }
            mediaController.handleMessage(IMediaController.RESIZE_IMAGE, dataRequestHandleImage);
        }
    }

    /**
     * Loads the uploaded local file into the slot with rounded corners, but only while the
     * activity is alive, and re-checks the form once the image is ready. The visibility changes
     * and setClickable(false) apply either way, so a filled slot cannot be tapped until its delete
     * icon is used.
     */
    private void setDataUploadImageFromCameraAndGallerySuccess(final ImageView imageView, Object mediaModel, ImageView imgDelete, final RelativeLayout rlImgLoading, ProgressBar progressBar, RelativeLayout rlImgLayout) {
        if (!isDestroyed()) {
            Glide.with(PostChatterBoxActivity.this)
                    .load(((MediaModel) mediaModel).getImageFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS_POST_EDIT_CHATTERBOX, 0))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            checkCanSubmitForm();
                        }
                    });
        }
        imageView.setVisibility(View.VISIBLE);
        imgDelete.setVisibility(View.VISIBLE);
        rlImgLoading.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        rlImgLayout.setClickable(false);
    }

    /**
     * Returns the slot to its empty look: the overlay is shown, the image cleared, the delete icon
     * hidden and the layout clickable again.
     */
    private void handleDataWhenClickOnIconDelete(RelativeLayout rlImgLoading, ImageView imageView, ImageView imgDeleteItem, int index, RelativeLayout rlImgLayout, ImagesModel imagesModel) {
        rlImgLoading.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imgDeleteItem.setVisibility(View.GONE);
        rlImgLayout.setClickable(true);
    }


    /**
     * Reloads a restored slot from its stored URL with rounded corners.
     */
    private void restoreInstanceStateImagesPhoto(final ImageView imageView, final int position, final RelativeLayout layoutLoading) {
        Glide.with(PostChatterBoxActivity.this)
                .load(arrayImagesModel[position].getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(PostChatterBoxActivity.this, Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Shows the empty-slot overlay on failure; returning false leaves Glide's
                        // own failure handling in place.
                        layoutLoading.setVisibility(View.VISIBLE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The empty-slot overlay is hidden once the image is ready and shown on
                        // failure. Returning false lets Glide set the result on the view.
                        layoutLoading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Emptying the array entry keeps the failed image out of the next post or update request.
     */
    private void setDataUploadImageFail(int index, RelativeLayout layoutLoading, ProgressBar progressBar) {
        arrayImagesModel[index] = null;
        layoutLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The id string made by String.valueOf is parsed back to the resource id to pick the slot
     * views. handleImagePhoto stores the upload payload in the field that is sent below. A null
     * file does nothing.
     */
    private void handleImage(File file, String idImageView) {
        if (file != null) {
            switch (Integer.parseInt(idImageView)) {
                case com.talvevan.R.id.ivPhoto1:
                    handleImagePhoto(holder.rlImgLoading1, holder.progressBar1, holder.ivPhoto1, file, com.talvevan.R.id.ivPhoto1);
                    break;
                case com.talvevan.R.id.ivPhoto2:
                    handleImagePhoto(holder.rlImgLoading2, holder.progressBar2, holder.ivPhoto2, file, com.talvevan.R.id.ivPhoto2);
                    break;
                case com.talvevan.R.id.ivPhoto3:
                    handleImagePhoto(holder.rlImgLoading3, holder.progressBar3, holder.ivPhoto3, file, com.talvevan.R.id.ivPhoto3);
                    break;
            }
            // Post stays disabled while the upload runs. The UPLOAD_IMAGE_SUCCESS and
            // UPLOAD_IMAGE_FAIL callbacks call checkCanSubmitForm to set it again.
            holder.mBtnPost.setEnabled(false);
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, dataRequestHandleImage);
        }
    }

    /**
     * Shows the slot's spinner in place of the image and records {file, id string} as the pending
     * upload.
     */
    private void handleImagePhoto(RelativeLayout rlImgLoading, ProgressBar progressBar, ImageView ivPhoto, File file, int id) {
        rlImgLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ivPhoto.setVisibility(View.GONE);
        dataRequestHandleImage = new Object[]{file, String.valueOf(id)};
    }

    /**
     * True when any slot field has a URL or the description has any characters. Text is not
     * trimmed here, so a single space counts as content and triggers the discard prompt.
     */
    public boolean checkBackRequireFields() {
        Boolean hasContent = false;
        hasContent = !isEmptyListPhoto() || !TextUtils.isEmpty(holder.etDesc.getText());
        return hasContent;
    }

    /**
     * True only when all three slot fields have a null or empty URL.
     */
    private boolean isEmptyListPhoto() {
        Boolean isEmpty = false;
        String photo1 = getImageModelUrl(imagesModel1);
        String photo2 = getImageModelUrl(imagesModel2);
        String photo3 = getImageModelUrl(imagesModel3);
        isEmpty = TextUtils.isEmpty(photo1) && TextUtils.isEmpty(photo2) && TextUtils.isEmpty(photo3);
        return isEmpty;
    }


    /**
     * A null model or a null URL both become "", which TextUtils.isEmpty treats as no photo.
     */
    private String getImageModelUrl(ImagesModel imagesModel) {
        if (imagesModel != null && imagesModel.getImageUrl() != null) {
            return imagesModel.getImageUrl();
        }
        return "";
    }

    /**
     * Builds a fresh request from the current form and wraps it with the edited post's id. The
     * outcome arrives as UPDATE_CHATTER_BOX_SUCCESS or UPDATE_CHATTER_BOX_FAIL.
     */
    private void actionUpdateChatterBox() {
        mChatterBoxPostModel = new ChatterBoxPostModel();
        mChatterBoxPostModel = getChatterBoxPostModel();
        ChatterBoxUpdateModel updateModel = new ChatterBoxUpdateModel(mChatterBoxModel.getId(), mChatterBoxPostModel);
        mController.handleMessage(IChatterBoxController.UPDATE_CHATTER_BOX, updateModel);
        showHideLoadingBar(true);
    }

    /**
     * Sends the form as a new post and shows the loading bar. POST_CHATTER_BOX_SUCCESS closes the
     * screen.
     */
    private void actionPostChatterBox() {
        mChatterBoxPostModel = new ChatterBoxPostModel();
        mChatterBoxPostModel = getChatterBoxPostModel();
        mController.handleMessage(IChatterBoxController.POST_CHATTER_BOX, mChatterBoxPostModel);
        showHideLoadingBar(true);
        CommonUtils.hideKeyBoard(this);
    }

    /**
     * Request body: type "Chatterbox", the trimmed description, the condo id from AppConfig and
     * the filled slots compacted in order. Slots [A, null, C] give [A, C]. With no photos the
     * image list is not set at all.
     */
    private ChatterBoxPostModel getChatterBoxPostModel() {
        String content = holder.etDesc.getText().toString().trim();
        String condoId = AppConfig.getInstance().getCondoId();
        ChatterBoxPostModel chatterBoxPostModel = new ChatterBoxPostModel();
        chatterBoxPostModel.setType("Chatterbox");
        chatterBoxPostModel.setContent(content);
        chatterBoxPostModel.setCondoId(condoId);
        //create data for request object
        imagesModelList = new ArrayList<>();

        for (int i = 0; i < arrayImagesModel.length; i++) {
            if (arrayImagesModel[i] != null) {
                imagesModelList.add(arrayImagesModel[i]);
            }
        }
        if (imagesModelList != null && imagesModelList.size() > 0) {
            chatterBoxPostModel.setListImage(imagesModelList);
        }
        return chatterBoxPostModel;
    }

    /**
     * Combines the size and orientation reported for the uploaded file with the URL the upload
     * returned.
     */
    private ImagesModel setDataImageModel(MediaModel mediaModel, String url) {
        ImagesModel itemImageModel = new ImagesModel();
        itemImageModel.setWidth(mediaModel.getWidthImage());
        itemImageModel.setHeight(mediaModel.getHeightImage());
        itemImageModel.setOrientation(mediaModel.getOrientation());
        itemImageModel.setImageUrl(url);
        return itemImageModel;
    }


    /**
     * Copies the edited post's images into slot indexes 0..count-1 and points imagesModelList at
     * the model's own list.
     */
    private void addUrlPhotoToArrayPhoto() {
        int count = mChatterBoxModel.getImages().size();
        imagesModelList = mChatterBoxModel.getImages();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                arrayImagesModel[i] = mChatterBoxModel.getImages().get(i);
            }
        }
    }

    /**
     * Plain view holder with no logic; the views are assigned in initView and
     * initViewOfUploadImages.
     */
    private static class ViewHolder {
        TextView mBtnPost;
        EditText etDesc;
        CustomButton btnUpdate;
        LinearLayout llMenuDeleteOrUpdate;
        CustomButton btnDelete;
        RelativeLayout rlLayoutImage1, rlLayoutImage2, rlLayoutImage3;
        ImageView ivPhoto1, ivPhoto2, ivPhoto3, ivDelete1, ivDelete2, ivDelete3, imgAvatar;
        RelativeLayout rlImgLoading1, rlImgLoading2, rlImgLoading3;
        ProgressBar progressBar1, progressBar2, progressBar3;
        NestedScrollView scrollView;
        TextView tvScreenTitle;
        RelativeLayout loadingBar;
        RelativeLayout rlButtonUpdate;
    }

    /**
     * Counts the non-null slots. chooseImage passes this count to the picker along with its
     * maximum of 3.
     */
    private int getSelectedImageCount() {
        int count = 0;
        for (ImagesModel model : arrayImagesModel) {
            if (model != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts the picker with the SELECT_IMAGES request code; the chosen entities come back through
     * onActivityResult.
     */
    private void chooseImage() {
        ImagePickerActivity.Companion.create(this)
                .pickImage()
                .setTitle("Select Picture")
                .setStatusBarColor(getResources().getColor(com.talvevan.R.color.primary))
                .setActionBarColor(getResources().getColor(com.talvevan.R.color.primary))
                .setItemWasSelectedCount(getSelectedImageCount())
                .setMaxItem(3)
                .setRequestCode(SELECT_IMAGES)
                .start();
    }

    /**
     * Resizes the chosen paths on the io scheduler and delivers the files on the main thread,
     * where uploadImages changes views. Errors are only logged. The disposable is kept so
     * onDestroy can cancel a resize still running.
     */
    private void onImagesChoosed(ArrayList<MediaEntity> mediaEntities) {
        String[] paths = new String[mediaEntities.size()];
        for (int i = 0; i < mediaEntities.size(); i++) {
            paths[i] = mediaEntities.get(i).getPath();
        }

        Disposable disposable = CommonUtils.resizeImage(paths)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (files) -> {
                            uploadImages(files);
                        },
                        (err) -> {
                            Log.d("xxx", err.getLocalizedMessage());
                        });

        mDispos.add(disposable);
    }

    private void uploadImages(List<File> data) {
        // An empty result changes nothing.
        if (data.isEmpty()) {
            return;
        }
        // Each file goes to the current slot, and the slot then moves on cyclically 1→2→3→1. For
        // example, tapping slot 2 and picking three files fills slots 2, 3 and 1. Slots are chosen
        // by position only, whatever they already hold. Each upload is tagged with that slot's
        // ImageView id so the callback can route its result.
        for (int i = 0; i < data.size(); i++) {
            File file = data.get(i);
            switch (positionImageUpload) {
                case INDEX_UPLOAD_IMAGE_1:
                    holder.rlImgLoading1.setVisibility(View.VISIBLE);
                    holder.progressBar1.setVisibility(View.VISIBLE);
                    holder.ivPhoto1.setVisibility(View.GONE);
                    mediaController.uploadImage(file, String.valueOf(holder.ivPhoto1.getId()));
                    positionImageUpload = INDEX_UPLOAD_IMAGE_2;
                    break;
                case INDEX_UPLOAD_IMAGE_2:
                    holder.rlImgLoading2.setVisibility(View.VISIBLE);
                    holder.progressBar2.setVisibility(View.VISIBLE);
                    holder.ivPhoto2.setVisibility(View.GONE);
                    mediaController.uploadImage(file, String.valueOf(holder.ivPhoto2.getId()));
                    positionImageUpload = INDEX_UPLOAD_IMAGE_3;
                    break;
                case INDEX_UPLOAD_IMAGE_3:
                    holder.rlImgLoading3.setVisibility(View.VISIBLE);
                    holder.progressBar3.setVisibility(View.VISIBLE);
                    holder.ivPhoto3.setVisibility(View.GONE);
                    holder.rlImgLoading3.setVisibility(View.VISIBLE);
                    mediaController.uploadImage(file, String.valueOf(holder.ivPhoto3.getId()));
                    positionImageUpload = INDEX_UPLOAD_IMAGE_1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < mDispos.size(); i++) {
            final Disposable disposable = mDispos.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Asks for confirmation first. OK sends DELETE_CHATTER_BOX with the whole model and shows the
     * loading bar. Both OK and Cancel re-enable the Delete button that onClick disabled.
     */
    private void deleteChatterBox() {
        DialogUtils.showCustomAlertYesNoWithListener(PostChatterBoxActivity.this, "",
                getString(com.talvevan.R.string.chatter_box_alert_title_delete) + "\n" + getString(com.talvevan.R.string.chatter_box_messenger_content_chatterbox),
                new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        mController.handleMessage(IChatterBoxController.DELETE_CHATTER_BOX, mChatterBoxModel);
                        showHideLoadingBar(true);
                        holder.btnDelete.setEnabled(true);
                    }

                    @Override
                    public void onCancelButtonPressed() {
                        holder.btnDelete.setEnabled(true);
                    }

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
     * Does nothing when the layout has no loading bar view, so callers need no check of their own.
     */
    private void showHideLoadingBar(boolean display) {
        if (holder.loadingBar != null) {
            if (display) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
