/*
 * Shows one feedback item with its status timeline, pictures and paged replies, and lets the user
 * write a reply with text and up to three uploaded pictures. Loading runs in a chain: onResume
 * calls reset, which requests the feedback; the controller's success message reaches
 * handleMessage, which calls initData to fill the views and request the first page of replies, and
 * processAfterGetListReply builds or extends the reply list. Picking a picture runs from the
 * camera button through the chooser dialog, onActivityResult, resize, upload and then the media
 * handler, which stores the uploaded URL in one of three slots. The slot array, the 1-based upload
 * position, the reply offset and the adapter are shared by both paths, and posting a reply resets
 * all of them.
 */
package com.talvevan.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.R;
import com.talvevan.apis.BaseHeaderModel;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.impls.MyFeedbackController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.controller.inf.IMyFeedbackController;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.MyFeedbackReplyModel;
import com.talvevan.entities.models.ReplyFeedbackModel;
import com.talvevan.entities.models.UnitModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.KeyboardUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.MyFeedbackReplyAdapter;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.ExpandableTV;
import com.talvevan.view.customview.FeedbackThreeImageView;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.talvevan.view.customview.stepview.FeedbackStepView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as the Handler.Callback for feedback controller results, as the click listener for every
 * button on the screen and as the TextWatcher for the reply box, so one instance takes every
 * event.
 */
public class MyFeedbackDetailActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {

    private static String TAG = "MyFeedbackDetailActivity";

    private IMainController iMainController;
    /**
     * Sends its results back through the Handler made in initController, so they arrive in
     * handleMessage.
     */
    private IMyFeedbackController controller;
    /**
     * Sends resize and upload results to mediaControllerHandler rather than to handleMessage.
     */
    private MediaController mediaController;
    private ViewHolder mHolder;
    /**
     * Comes from the model in the intent or from the "itemId" extra; doGetMyFeedback sends no
     * request while it is empty.
     */
    private String feedbackId;

    /**
     * Replaced by a fresh copy on every GET_MY_FEEDBACK_SUCCESS, so every resume or refresh
     * redraws from new server data.
     */
    private MyFeedbackModel myFeedbackModel;
    /**
     * While null, the next reply page builds a new adapter; reset and a successful post set it
     * back to null.
     */
    private MyFeedbackReplyAdapter replyAdapter;

    /**
     * Set in initData to the device's default zone ID and passed to every date conversion and to
     * the reply adapter.
     */
    private String timeZone;
    /**
     * Holds the number of replies now in the adapter; zero tells processAfterGetListReply to
     * replace the list rather than append to it.
     */
    private int offset = 0;
    /**
     * Page size for reply requests; it is sent to the server as the string "3".
     */
    private final int LIMIT = 3;

    /**
     * Line count and expanded state reported by the description view, kept here so a reload
     * renders the description as the user left it.
     */
    private int mHeaderLineCount = 0;
    private boolean mHeaderSeeMoreLess = false;
    // for mediaPhotoUtils
    private String[] imagesPhoto = new String[3];
    /**
     * Created once in setupBottomMenu with cropping off, so onActivityResult resizes a picked
     * image right away.
     */
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    /**
     * 1-based slot (1 to 3) that the next picked image goes into, chosen on each camera tap;
     * resizeImage maps it to the matching photo view.
     */
    private int positionImageUpload = 0;
    private ReplyFeedbackModel replyFeedbackModel;
    /**
     * URL from the most recent upload success; the media handler sets it just before
     * setDataUploadImageFromCameraAndGallerySuccess copies it into a slot.
     */
    private String urlUploadImageSuccess = "";
    /**
     * These are 0-based indexes into the slot array (0, 1 and 2), unlike the 1-based
     * positionImageUpload.
     */
    private int POSITION_IMAGE_1 = 0;
    private int POSITION_IMAGE_2 = POSITION_IMAGE_1 + 1;
    private int POSITION_IMAGE_3 = POSITION_IMAGE_2 + 1;
    /**
     * When true, the next reply page scrolls the screen to the bottom once and then clears the
     * flag. It is set on the itemId launch and after posting, and cleared by swipe-to-refresh.
     */
    private boolean scrollToBottom = false;

    /**
     * The model extra is absent when only "itemId" is passed; in that case the extras bundle must
     * still exist. The content stays hidden until the first successful fetch, which onResume
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_my_feedback);
        if (getIntent() != null && getIntent().getExtras() != null) {
            myFeedbackModel = (MyFeedbackModel) getIntent().getExtras().get("MY_FEEDBACK_MODEL");
        }

        // With no model, the screen relies on the ID alone and scrolls to the newest replies once
        // they load.
        if (myFeedbackModel == null) {
            feedbackId = getIntent().getExtras().getString("itemId", "");
            // Records on the AppConfig singleton that this screen was opened from the itemId
            // extra.
            AppConfig.getInstance().setStartFeedbackDetailFromPush(true);
            scrollToBottom = true;
        } else {
            feedbackId = myFeedbackModel.getId();
        }

        // Controllers come first so reset in onResume can use them; views must exist before
        // initListener and the avatar load touch them.
        initController();
        initView();
        initListener();
        CommonUtils.loadUserAvatar(mHolder.userAvatar);

        mHolder.mContent.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Each resume reloads the feedback and the first reply page, including the return from the
     * camera or gallery; reset leaves the draft text and picked photos untouched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reset();
    }

    /**
     * Receives feedback controller results. Every branch except GET_MY_FEEDBACK_SUCCESS and
     * READ_FEEDBACK_SUCCESS hides the loading bar, so unknown and failure codes only stop the
     * spinner.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMyFeedbackController.GET_MY_FEEDBACK_SUCCESS:
                // Overwrites the model before initData reads it; the loading bar stays visible
                // because initData goes on to request replies.
                myFeedbackModel = (MyFeedbackModel) msg.obj;
                mHolder.mContent.setVisibility(View.VISIBLE);
                initData();
                break;
            case IMyFeedbackController.READ_FEEDBACK_SUCCESS: // leaves the loading bar as it is
                break;
            case IMyFeedbackController.POST_FEEDBACK_REPLY_SUCCESS:
                // After a post, the reply list is rebuilt from the first page and scrolled to the
                // end so the new reply shows.
                scrollToBottom = true;
                showHideLoadingBar(false);
                // A null adapter and a zero offset make the coming result replace the list rather
                // than append to it.
                replyAdapter = null;
                offset = 0;
                doGetMyFeedbackReply();
                // Clears the composer only after the reply request has been started.
                setDataToDefault();
                break;
            case IMyFeedbackController.GET_LIST_REPLY_FEEDBACK_SUCCESS:
                // Processed before the bar is hidden; a result that is not a BaseHeaderModel is
                // ignored, but the bar still goes away.
                processAfterGetListReply(msg.obj);
                showHideLoadingBar(false);
                break;
            default:
                showHideLoadingBar(false);
                break;
        }

        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCanPostComment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailFeedback_back:
                this.onBackPressed();
                break;
            case R.id.imgIconClearReplyComment:
                setDataToDefault();
                break;
            // Removing slot 1 packs the slots toward the front. With all three filled, [a, b, c]
            // becomes [b, c, ""] and the third view is hidden. With two, [a, b, ""] becomes [b,
            // "", ""] and the second view is hidden. Any other layout clears every slot and hides
            // the upload strip.
            case R.id.ivDelete1:
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) && !TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                    imagesPhoto[POSITION_IMAGE_1] = imagesPhoto[POSITION_IMAGE_2];
                    imagesPhoto[POSITION_IMAGE_2] = imagesPhoto[POSITION_IMAGE_3];
                    mHolder.ivDelete3.setVisibility(View.GONE);
                    mHolder.rlLayoutImage3.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_3] = "";
                    // A slot is free again, so the camera, which may have been turned off when
                    // slot 3 filled, is turned back on.
                    statusCaptureIcon(true);
                    ShowImageUtils.showImageMenuBottomThreePhotoRoundedCornersRadius(this, mHolder.ivPhoto1, imagesPhoto[POSITION_IMAGE_1]); // hien thi anh thu 2 len vi tri 1
                    ShowImageUtils.showImageMenuBottomThreePhotoRoundedCornersRadius(this, mHolder.ivPhoto2, imagesPhoto[POSITION_IMAGE_2]); // hien thi anh thu 3 len vi tri 2
                } else if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1]) && !TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) && TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                    imagesPhoto[POSITION_IMAGE_1] = imagesPhoto[POSITION_IMAGE_2]; // set lai ten anh thu 2 len vi tri 1
                    ShowImageUtils.showImageMenuBottomThreePhotoRoundedCornersRadius(this, mHolder.ivPhoto1, imagesPhoto[POSITION_IMAGE_1]); // hien thi anh thu 2 len vi tri 1
                    mHolder.ivDelete2.setVisibility(View.GONE);
                    mHolder.rlLayoutImage2.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_2] = "";
                    imagesPhoto[POSITION_IMAGE_3] = "";
                } else {
                    mHolder.rlMenuUploadImages.setVisibility(View.GONE);
                    mHolder.ivDelete1.setVisibility(View.GONE);
                    setImagePhotoEmpty();
                }

                // Lowered to match the removed photo; the next camera tap recomputes it from the
                // first empty slot anyway.
                positionImageUpload = positionImageUpload - 1;

                checkCanPostComment();
                // With neither text nor photos left, the reply header and clear icon collapse, as
                // they do when the keyboard closes.
                if (!checkRequireFieldsIsOK()) {
                    mHolder.clMenuReplyTo.setVisibility(View.GONE);
                    mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
                }
                break;
            // Removing slot 2 moves slot 3 into it, so [a, b, c] becomes [a, c, ""]; with slot 3
            // empty, [a, b, ""] becomes [a, "", ""].
            case R.id.ivDelete2:
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                    imagesPhoto[POSITION_IMAGE_2] = imagesPhoto[POSITION_IMAGE_3]; // set lai ten anh thu 3 len vi tri 2
                    mHolder.ivDelete3.setVisibility(View.GONE);
                    mHolder.rlLayoutImage3.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_3] = "";
                    ShowImageUtils.showImageMenuBottomThreePhotoRoundedCornersRadius(this, mHolder.ivPhoto2, imagesPhoto[POSITION_IMAGE_2]); // hien thi anh thu 3 len vi tri 2
                } else {
                    mHolder.ivDelete2.setVisibility(View.GONE);
                    mHolder.rlLayoutImage2.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_2] = "";
                }
                positionImageUpload = positionImageUpload - 1;
                checkCanPostComment();
                statusCaptureIcon(true);
                break;
            // Slot 3 is last, so nothing needs to shift.
            case R.id.ivDelete3:
                mHolder.ivDelete3.setVisibility(View.GONE);
                mHolder.rlLayoutImage3.setVisibility(View.GONE);
                imagesPhoto[POSITION_IMAGE_3] = "";
                positionImageUpload = positionImageUpload - 1;
                checkCanPostComment();
                statusCaptureIcon(true);
                break;
            // Picks the first empty slot before the chooser opens, so the image that comes back
            // lands in the right view.
            case R.id.ivCapture:
                positionImageUpload = checkPositionForSelectUploadImage();
                CommonUtils.hideKeyBoard(this);
                doTakePhoto();
                if (positionImageUpload < 0) positionImageUpload = 0;
                break;
            // replyFeedback checks for text or photos again, so a tap with nothing to send does
            // nothing.
            case R.id.ivPostComment:
                replyFeedback();
                break;
            // Asks for the page after the oldest loaded reply, using the last adapter item's date.
            case R.id.myFeedbackDetail_tv_viewMoreReply:
                doGetMyFeedbackReply();
                break;
        }
    }

    /**
     * Returns the composer to its empty state: header, upload strip, photo views and slots are
     * cleared, the hint is restored, the keyboard is hidden and the camera is enabled. Disabling
     * the post button matters because clearing the text above already ran checkCanPostComment
     * while the slots still held URLs.
     */
    private void setDataToDefault() {
        positionImageUpload = positionImageUpload - 1;
        mHolder.clMenuReplyTo.setVisibility(View.GONE);
        mHolder.rlMenuUploadImages.setVisibility(View.GONE);
        mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
        mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_on);
        mHolder.etCommentChatterBox.setText("");
        mHolder.etCommentChatterBox.setHint(getString(R.string.reply_to_feedback));
        statusCaptureIcon(true);
        enableIconPostComment(false);
        mHolder.ivDelete1.setVisibility(View.GONE);
        mHolder.ivDelete2.setVisibility(View.GONE);
        mHolder.ivDelete3.setVisibility(View.GONE);
        mHolder.rlLayoutImage1.setVisibility(View.GONE);
        mHolder.rlLayoutImage2.setVisibility(View.GONE);
        mHolder.rlLayoutImage3.setVisibility(View.GONE);
        mHolder.ivPhoto1.setImageDrawable(null);
        mHolder.ivPhoto2.setImageDrawable(null);
        mHolder.ivPhoto3.setImageDrawable(null);
        Arrays.fill(imagesPhoto, "");
        CommonUtils.hideKeyBoard(this);
        mHolder.etCommentChatterBox.clearFocus();
    }

    /**
     * Only RESULT_OK is handled. Camera and gallery results go through the photo utility first,
     * and when no crop is needed they are resized at once. Any other request code is resized
     * directly. The loading bar stays up until the upload result comes in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (selectOrTakePhotoUtility != null) {
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    showHideLoadingBar(true);
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
                    if (!selectOrTakePhotoUtility.isNeedToCrop()) {
                        resizeImage();
                        showHideLoadingBar(true);
                    }
                } else {
                    resizeImage();
                }
            } else {
                // Logs to a file instead of failing when the utility was never created.
                CommonUtils.createLogFile("photo utils is null");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each controller gets its own Handler built with a callback. The Handler(Callback)
     * constructor binds it to the looper of the thread that calls onCreate, so results run on the
     * UI thread.
     */
    private void initController() {
        controller = new MyFeedbackController(this);
        controller.addHandler(new Handler(this));
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    /**
     * Looks up every view once into the ViewHolder; all later methods use the holder rather than
     * findViewById.
     */
    private void initView() {
        mHolder = new ViewHolder();

        mHolder.mContent = findViewById(R.id.detailFeedback_content);

        mHolder.tvScreenTitle = findViewById(R.id.detailFeedback_title);
        mHolder.tvSubTitle = findViewById(R.id.detailFeedback_subTitle);
        mHolder.mStepStatus = findViewById(R.id.detailFeedback_stepStatus);
        mHolder.userAvatar = findViewById(R.id.detailFeedback_avatar);
        mHolder.tvUserName = findViewById(R.id.tvUserName);
        mHolder.tvLabelType = findViewById(R.id.tvLabelType);
        mHolder.tvType = findViewById(R.id.tvType);
        mHolder.tvLabelTitle = findViewById(R.id.tvLabelTitle);
        mHolder.tvTitle = findViewById(com.pontiacland.R.id.tvTitle);
        mHolder.tvLabelDescription = findViewById(R.id.tvLabelDescription);
        mHolder.tvDesc = findViewById(R.id.tvDescription);
        mHolder.tvSeeMoreLess = findViewById(R.id.tvSeeMoreLess);
        mHolder.mLoadMoreReply = findViewById(R.id.myFeedbackDetail_tv_viewMoreReply);
        // Hidden until a reply page shows that more replies remain.
        mHolder.mLoadMoreReply.setVisibility(View.GONE);
        mHolder.mLoadMoreReply.setOnClickListener(this);

        mHolder.tvLabelPictures = findViewById(R.id.tvLabelPictures);
        mHolder.rlSlider = findViewById(R.id.flSliderPhoto);
        mHolder.listReply = findViewById(R.id.listReply);
        // Reverse layout draws adapter item 0 at the bottom, so the list grows upward as pages are
        // appended.
        mHolder.listReply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        // Turning off nested scrolling lets the outer NestedScrollView do all the scrolling, which
        // is what fullScroll moves when scrolling to the newest replies.
        mHolder.listReply.setNestedScrollingEnabled(false);

        setupBottomMenu();

        mHolder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);
    }

    /**
     * Sets up the photo utility and looks up the composer views; the status bar stays hidden until
     * initStatusData decides whether to show it.
     */
    private void setupBottomMenu() {
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
            // No cropping means onActivityResult resizes right after the pick.
            selectOrTakePhotoUtility.setNeedToCrop(false);
        }

        mHolder.llBellow = findViewById(R.id.llBellow);
        mHolder.llBellow.setVisibility(View.GONE);

        mHolder.clMenuReplyTo = findViewById(R.id.clMenuReplyTo);

        mHolder.tvReplyTo = findViewById(R.id.tvReplyTo);
        mHolder.tvReplyTo.setText(getText(R.string.reply_to_feedback));

        mHolder.rlMenuUploadImages = findViewById(R.id.rlMenuUploadImages);
        mHolder.rlMenuUploadImages.setVisibility(View.VISIBLE);
        mHolder.imgIconClearReplyComment = findViewById(R.id.imgIconClearReplyComment);
        mHolder.ivCapture = findViewById(R.id.ivCapture);
        mHolder.etCommentChatterBox = findViewById(R.id.etCommentChatterBox);
        mHolder.etCommentChatterBox.setHint(getString(R.string.my_feedback_type_your_reply_here));

        mHolder.rlLayoutImage1 = findViewById(R.id.layoutImage1);
        mHolder.rlLayoutImage2 = findViewById(R.id.layoutImage2);
        mHolder.rlLayoutImage3 = findViewById(R.id.layoutImage3);
        mHolder.ivPhoto1 = findViewById(R.id.ivPhoto1);
        mHolder.ivPhoto2 = findViewById(R.id.ivPhoto2);
        mHolder.ivPhoto3 = findViewById(R.id.ivPhoto3);

        mHolder.ivDelete1 = findViewById(R.id.ivDelete1);
        mHolder.ivDelete2 = findViewById(R.id.ivDelete2);
        mHolder.ivDelete3 = findViewById(R.id.ivDelete3);

        mHolder.ivPostComment = findViewById(R.id.ivPostComment);
    }

    /**
     * Connects buttons, the text watcher, pull-to-refresh and keyboard visibility; it needs the
     * views from initView and setupBottomMenu.
     */
    private void initListener() {

        findViewById(R.id.detailFeedback_back).setOnClickListener(this);
        findViewById(R.id.imgIconClearReplyComment).setOnClickListener(this);
        findViewById(R.id.ivCapture).setOnClickListener(this);
        mHolder.etCommentChatterBox.addTextChangedListener(this);
        findViewById(R.id.ivPostComment).setOnClickListener(this);
        mHolder.rlLayoutImage1.setOnClickListener(this);
        mHolder.rlLayoutImage2.setOnClickListener(this);
        mHolder.rlLayoutImage3.setOnClickListener(this);
        mHolder.ivDelete1.setOnClickListener(this);
        mHolder.ivDelete2.setOnClickListener(this);
        mHolder.ivDelete3.setOnClickListener(this);

        ((SwipeRefreshLayout)findViewById(com.pontiacland.R.id.swipe_refresh_layout)).setOnRefreshListener(() -> {
            // A manual refresh keeps the scroll position; the spinner is dismissed at once and the
            // loading bar shows progress instead.
            scrollToBottom = false;
            reset();
            ((SwipeRefreshLayout)findViewById(com.pontiacland.R.id.swipe_refresh_layout)).setRefreshing(false);
        });

        // Opening the keyboard shows the reply header; closing it hides the header only when there
        // is neither text nor a photo, so a draft keeps it on screen.
        KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
            if (isVisible) {
                mHolder.clMenuReplyTo.setVisibility(View.VISIBLE);
                mHolder.imgIconClearReplyComment.setVisibility(View.VISIBLE);
            } else {
                if (!checkRequireFieldsIsOK()) {
                    mHolder.clMenuReplyTo.setVisibility(View.GONE);
                    mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resetting the offset and adapter makes the first reply page replace the old list; fetching
     * the feedback then leads to initData, which loads that page.
     */
    private void reset() {
        offset = 0;
        replyAdapter = null;
        doGetMyFeedback();
    }

    /**
     * Fills the header, status timeline, description, pictures and replies from the current model,
     * and marks it read. It does nothing while the model is null.
     */
    private void initData() {
        if (myFeedbackModel != null) {
            timeZone = TimeZone.getDefault().getID();
            DebugLog.v(TAG, "timeZone: " + timeZone);
            // The READ_FEEDBACK result is ignored in handleMessage, so the loading bar stays up
            // for the reply request that follows.
            controller.handleMessage(IMyFeedbackController.READ_FEEDBACK, myFeedbackModel.getId());

            // Title
            if (myFeedbackModel.getTicketNumber() != null)
                mHolder.tvScreenTitle.setText(getText(R.string.my_feedback_number_sign)
                        + myFeedbackModel.getTicketNumber());

            // Create "Firstname 'space' Lastname" string
            String userName = "", userRole = "", blockUnitNumber = "";
            // Without a user, name, role and unit stay empty, and the subtitle becomes just the
            // separators.
            if (myFeedbackModel.getUser() != null) {
                userName = myFeedbackModel.getUser().getFirstName() + " " + myFeedbackModel.getUser().getLastName();
                userRole = myFeedbackModel.getUser().getRoleId();
                blockUnitNumber = getBlockAndUnitNo(myFeedbackModel.getUnit());
            }
            // Produces two lines, for example "First Last" then "block 5 #03-12 | role".
            mHolder.tvSubTitle.setText(String.format("%s\n%s | %s", userName, blockUnitNumber, userRole));

            // Status steps
            initStatusData();

            // Display data
            mHolder.tvType.setText(myFeedbackModel.getCategory().getName());
            mHolder.tvTitle.setText(myFeedbackModel.getTitle());
            // Description
            mHolder.tvDesc.setSeeMoreSeeLess(mHolder.tvSeeMoreLess);
            // Passes in the stored line count and expanded flag so a reload keeps the description
            // as the user left it; the callback saves them again.
            mHolder.tvDesc.setText(myFeedbackModel.getContent(), 0, mHeaderLineCount, mHeaderSeeMoreLess,
                    (view, lineCount, seeMoreLess) -> {
                        mHolder.tvDesc.setVisibility(View.VISIBLE);
                        mHeaderLineCount = lineCount;
                        mHeaderSeeMoreLess = seeMoreLess;
                    });
            // Image
            initDataFeedbackPicture();

            // Replies
            doGetMyFeedbackReply();
        }
    }

    /**
     * Builds the unit label from block, floor and stack. For example block 5, floor 03 and stack
     * 12 give "block 5 #03-12". It returns "" if the unit, its floor or the floor's block is
     * missing.
     */
    private String getBlockAndUnitNo(UnitModel unitModel) {
        String blockUnitNumber = "";
        if (unitModel != null && unitModel.getFloor() != null && unitModel.getFloor().getBlock() != null) {
            blockUnitNumber = "block " + unitModel.getFloor().getBlock().getBlockNumber() + " ";
            String floorAndUnitNumber = "#" + unitModel.getFloor().getFloorNumber() + "-" + unitModel.getStackNumber();
            blockUnitNumber += floorAndUnitNumber;
        }
        return blockUnitNumber;
    }

    // display data image for feedback
    private void initDataFeedbackPicture() {
        // Check if no pictures, hide all
        if (myFeedbackModel.getImages().size() > 0) {
            // getImages() must not be null here; an empty list hides both the label and the
            // slider.
            mHolder.tvLabelPictures.setVisibility(View.VISIBLE);
            mHolder.rlSlider.setVisibility(View.VISIBLE);
            mHolder.rlSlider.showImage(myFeedbackModel.getImages());
            // A tap passes the whole list and the tapped index, so the viewer opens on that
            // picture.
            mHolder.rlSlider.setListener(mPosition -> {
                ShowImageUtils.showImagesNotStrokeCirclePageIndicator(
                        MyFeedbackDetailActivity.this,
                        myFeedbackModel.getImages().toArray(new String[myFeedbackModel.getImages().size()]),
                        mPosition);
            });
        } else {
            mHolder.tvLabelPictures.setVisibility(View.GONE);
            mHolder.rlSlider.setVisibility(View.GONE);
        }
    }

    // display data top bar
    private void initStatusData() {

        // Shown by default; only the Resolved branch hides it.
        mHolder.llBellow.setVisibility(View.VISIBLE);

        // Both dates are parsed for every status because the Pending and Resolved steps need the
        // received and in-progress times.
        long dateReceivedInMillis = DateUtils.getTimeStamp(myFeedbackModel.getDateReceived());
        String dateReceived = DateUtils.getFeedbackNewDateFormat(this, dateReceivedInMillis, timeZone);
        long dateInProgressInMillis = DateUtils.getTimeStamp(myFeedbackModel.getProgressDate());
        String dateInProgress = DateUtils.getFeedbackNewDateFormat(this, dateInProgressInMillis, timeZone);

        // Statuses are compared without regard to case. Any status other than New, Pending or
        // Resolved leaves the step view unset and the tab choice unchanged.
        if (myFeedbackModel.getStatus().equalsIgnoreCase("New")) {
            // New -> Step 1
            int daysAgo = DateUtils.getBeforeTodayAgo(dateReceivedInMillis, timeZone);
            mHolder.mStepStatus.setSent(getAgoString(daysAgo), dateReceived);
            // Each branch also records which tab of the feedback list should be selected, through
            // AppConfig.
            AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.SENT_TAB_INDEX);

        } else if (myFeedbackModel.getStatus().equalsIgnoreCase("Pending")) {
            // Pending -> Step 2
            int daysAgo = DateUtils.getBeforeTodayAgo(dateInProgressInMillis, timeZone);
            // Time spent in the sent step runs from the received date to the in-progress date.
            int daysSent = DateUtils.getLeftTime(dateReceivedInMillis, dateInProgressInMillis, timeZone);
            mHolder.mStepStatus.setInProgress(dateReceived,
                    getDaysString(daysSent),
                    getDaysString(daysAgo),
                    dateInProgress);

            AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.ACTIVE_TAB_INDEX);

        } else if (myFeedbackModel.getStatus().equalsIgnoreCase("Resolved")) {
            // Resolved -> Step 3
            long dateResolvedInMillis = DateUtils.getTimeStamp(myFeedbackModel.getDateResolved());
            String dateResolved = DateUtils.getFeedbackNewDateFormat(this,
                    dateResolvedInMillis, timeZone);
            // The total shown is the sum of the two spans; for example 2 and 5 give "7 days".
            int daysSent = DateUtils.getLeftTime(dateReceivedInMillis, dateInProgressInMillis, timeZone);
            int daysResolved = DateUtils.getLeftTime(dateInProgressInMillis, dateResolvedInMillis, timeZone);
            mHolder.mStepStatus.setResolved(dateReceived,
                    getDaysString(daysSent),
                    dateInProgress,
                    getDaysString(daysResolved),
                    getDaysString(daysSent + daysResolved),
                    dateResolved);
            AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.RESOLVED_TAB_INDEX);
            mHolder.llBellow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" for zero or negative counts, so same-day items show no text; 1 gives "1 day ago"
     * and 3 gives "3 days ago".
     */
    private String getAgoString(int days) {
        if (days <= 0) {
            return "";
        }

        return String.format(Locale.getDefault(), "%d %s ago",
                days, days > 1 ? "days" : "day");
    }

    /**
     * Like getAgoString without "ago": 1 gives "1 day" and 4 gives "4 days". The locale only
     * affects how the number is formatted.
     */
    private String getDaysString(int days) {
        if (days <= 0) {
            return "";
        }

        return String.format(Locale.getDefault(), "%d %s",
                days, days > 1 ? "days" : "day");
    }

    private String getDayAgo() {
        String oneDay = myFeedbackModel.getNumberPendingDay() +
                " " + getString(R.string.my_feedback_day);

        String days = myFeedbackModel.getNumberPendingDay() +
                " " + getString(R.string.my_feedback_days);

        return myFeedbackModel.getNumberPendingDay() == 1 ? oneDay : days;
    }

    private void showHideLoadingBar(boolean isShow) {
        if (mHolder.loadingBar != null) {
            if (isShow) {
                mHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                mHolder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the ID is empty no request is sent and the loading bar does not appear, so the content
     * stays hidden.
     */
    private void doGetMyFeedback() {
        if (!TextUtils.isEmpty(feedbackId)) {
            Map<String, String> request = new HashMap<>();
            request.put("feedbackId", feedbackId);
            controller.handleMessage(IMyFeedbackController.GET_MY_FEEDBACK, request);
            showHideLoadingBar(true);
        }
    }

    /**
     * Pages by cursor rather than by offset. The first page sends no lastItemDate, and later pages
     * send the created date of the last adapter item, with a fixed limit of 3 and isReverse set to
     * 0.
     */
    private void doGetMyFeedbackReply() {
        if (myFeedbackModel != null && !TextUtils.isEmpty(myFeedbackModel.getId())) {
            Map<String, Object> request = new HashMap<>();
            request.put("feedbackId", myFeedbackModel.getId());
            // The adapter is null or empty after reset or a post, so those requests start again
            // from the newest replies.
            if (replyAdapter != null && replyAdapter.getItemCount() > 0) {
                request.put("lastItemDate", replyAdapter.getItem(replyAdapter.getItemCount() - 1).getCreatedDate());
            }
            request.put("isReverse", 0);
            request.put("limit", String.valueOf(LIMIT));
            controller.handleMessage(IMyFeedbackController.GET_LIST_REPLY_FEEDBACK, request);
            showHideLoadingBar(true);
        }
    }

    /**
     * Runs on GET_LIST_REPLY_FEEDBACK_SUCCESS and expects a BaseHeaderModel whose data is a list
     * of replies; any other payload is ignored.
     */
    private void processAfterGetListReply(Object data) {
        if (data instanceof BaseHeaderModel) {
            BaseHeaderModel baseHeaderModel = (BaseHeaderModel) data;
            List<MyFeedbackReplyModel> items = (List<MyFeedbackReplyModel>) baseHeaderModel.data;
            // When the offset is zero, a new adapter replaces the list; otherwise the page is
            // appended to the existing one.
            if (offset == 0) {
                replyAdapter = new MyFeedbackReplyAdapter(this, items, timeZone);
                mHolder.listReply.setAdapter(replyAdapter);
            } else {
                replyAdapter.addListData(items);
            }

            // Example: with totalItems 10 and 3 loaded, "view more" shows 7; after further pages
            // it shows 4 and then 1, and at 10 it is hidden.
            int restItem = baseHeaderModel.totalItems - replyAdapter.getItemCount();
            if (restItem > 0) {
                mHolder.mLoadMoreReply.setVisibility(View.VISIBLE);
                String textReplies = String.format(
                        getResources().
                                getString(R.string.my_feedback_detail_view_more_replies),
                        restItem);
                mHolder.mLoadMoreReply.setText(textReplies);
            } else {
                mHolder.mLoadMoreReply.setVisibility(View.GONE);
            }

            // The stored offset becomes the loaded count, so the next result is appended instead
            // of replacing the list.
            offset = replyAdapter.getListData().size();
            if (scrollToBottom) {
                scrollToBottom = false;
                // Posted so the scroll runs after the new rows have been laid out; otherwise it
                // would stop short of them.
                mHolder.mContent.post(() -> mHolder.mContent.fullScroll(NestedScrollView.FOCUS_DOWN));
            }
        }
    }

    /**
     * Returns the 1-based number of the first empty slot, with null and "" both counting as empty;
     * for example ["url", "", ""] gives 2. If every slot is filled it returns 1.
     */
    private int checkPositionForSelectUploadImage() {
        if (imagesPhoto != null && imagesPhoto.length > 0) {
            for (int i = 0; i < imagesPhoto.length; i++) {
                if (imagesPhoto[i] == null || "".equalsIgnoreCase(imagesPhoto[i])) {
                    return (i + 1);
                }
            }
        }
        return 1;
    }

    /**
     * Opens the chooser only when the permission helper returns true. Choice 0 opens the camera
     * and any other choice opens the gallery; the result comes back in onActivityResult.
     */
    private void doTakePhoto() {
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            final CharSequence[] items = {
                    this.getString(R.string.take_photo),
                    this.getString(R.string.select_gallery)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, (dialogInterface, i) -> {
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(MyFeedbackDetailActivity.this);
                    selectOrTakePhotoUtility.setNeedToCrop(true);
                }
                if (i == 0) {
                    selectOrTakePhotoUtility.onImgCamera();
                } else {
                    selectOrTakePhotoUtility.onImgGetPhoto();
                }
            });
            builder.show();
        }
    }

    /**
     * Pairs the picked file with its slot's photo view ID, as a string, so the resize and upload
     * results can be sent back to that slot.
     */
    private void resizeImage() {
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

    /**
     * Handles media controller results: resized image, upload success or failure, missing network.
     */
    private final Handler.Callback mediaControllerHandler = message -> {
        switch (message.what) {
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                if (message.obj != null) {
                    urlUploadImageSuccess = ((MediaModel) message.obj).getUrl();
                    // Results are routed by comparing the returned view ID string with each photo
                    // view's ID.
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView()))
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_1, mHolder.ivPhoto1, message.obj, mHolder.ivDelete1, mHolder.rlLayoutImage1);
                    else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView()))
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_2, mHolder.ivPhoto2, message.obj, mHolder.ivDelete2, mHolder.rlLayoutImage2);
                    else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView()))
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_3, mHolder.ivPhoto3, message.obj, mHolder.ivDelete3, mHolder.rlLayoutImage3);
                }

                // The loading bar stays up here; the Glide callback hides it once the thumbnail is
                // drawn.
                checkCanPostComment();

                mHolder.rlMenuUploadImages.setVisibility(View.VISIBLE);

                mHolder.imgIconClearReplyComment.setVisibility(View.VISIBLE);

                break;

            // The failed slot is set to null so it counts as empty. Only a slot 3 failure
            // re-enables the camera, because only filling slot 3 turned it off.
            case IMediaController.UPLOAD_IMAGE_FAIL:
                showHideLoadingBar(false);
                enableIconPostComment(true);
                if (message.obj != null) {
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView()))
                        setDataUploadImageFail(POSITION_IMAGE_1);
                    else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView()))
                        setDataUploadImageFail(POSITION_IMAGE_2);
                    else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) message.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_3);
                        statusCaptureIcon(true);
                    }
                }
                DialogUtils.showCustomAlertYes(MyFeedbackDetailActivity.this, getString(R.string.dialog_title), getString(R.string.upload_fail));
                break;
            // A resized file goes straight to handleImage, which starts the upload for the same
            // slot.
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                MediaModel mediaModel = (MediaModel) message.obj;
                handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                break;

            // Shows the no-network dialog and stops the loading bar.
            case IMediaController.NO_INTERNET:
                DialogUtils.showCustomAlertOk(MyFeedbackDetailActivity.this,
                        getString(R.string.dialog_title_oops),
                        getString(R.string.network_not_available));
                showHideLoadingBar(false);
                break;
        }

        return false;
    };

    /**
     * Stores the uploaded URL in the slot at once, then draws the local file as a rounded
     * thumbnail. The photo view, its delete button and the post button appear only when Glide
     * delivers the image. The isDestroyed check avoids starting a Glide load for a destroyed
     * activity, which Glide rejects.
     */
    private void setDataUploadImageFromCameraAndGallerySuccess(final int position,
                                                               final ImageView iv, final Object msg, final ImageView ivDelete, final RelativeLayout rlLayoutImage) {
        imagesPhoto[position] = urlUploadImageSuccess;

        if (!isDestroyed()) {
            Glide.with(this)
                    .load(((MediaModel) msg).getImageFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS_50, 0))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            iv.setImageDrawable(resource);
                            iv.setVisibility(View.VISIBLE);
                            ivDelete.setVisibility(View.VISIBLE);
                            // Makes the filled slot's container not clickable.
                            rlLayoutImage.setClickable(false);
                            mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_on);
                            mHolder.ivPostComment.setEnabled(true);
                            mHolder.clMenuReplyTo.setVisibility(View.VISIBLE);
                            showHideLoadingBar(false);
                            enableIconPostComment(true);
                        }
                    });
        }

    }

    /**
     * Null counts as empty both in isEmptyListPhoto and when picking the next slot.
     */
    private void setDataUploadImageFail(final int position) {
        imagesPhoto[position] = null;
    }

    /**
     * Parses the view ID string back to an int to choose the slot. It shows the slot's container,
     * hides the photo view until the upload succeeds, then uploads and disables posting until the
     * result returns.
     */
    private void handleImage(File imgFile, String viewId) {
        if (imgFile != null) {
            switch (Integer.parseInt(viewId)) {
                case R.id.ivPhoto1:
                    showHideLoadingBar(true);
                    mHolder.rlLayoutImage1.setVisibility(View.VISIBLE);
                    handleImagePhoto(mHolder.ivPhoto1, imgFile, R.id.ivPhoto1);
                    break;
                case R.id.ivPhoto2:
                    showHideLoadingBar(true);
                    mHolder.rlLayoutImage2.setVisibility(View.VISIBLE);
                    handleImagePhoto(mHolder.ivPhoto2, imgFile, R.id.ivPhoto2);
                    break;
                case R.id.ivPhoto3:
                    showHideLoadingBar(true);
                    mHolder.rlLayoutImage3.setVisibility(View.VISIBLE);
                    handleImagePhoto(mHolder.ivPhoto3, imgFile, R.id.ivPhoto3);
                    // Filling the third slot uses up all three, so the camera stays off until an
                    // image is deleted or this upload fails.
                    statusCaptureIcon(false);
                    break;
            }
            // Sends the file and view ID pair that handleImagePhoto has just stored.
            mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, dataRequestHandleImage);
            enableIconPostComment(false);
        }
    }

    /**
     * Upload payload of [file, view ID string], written by handleImagePhoto and read right after
     * by handleImage.
     */
    private Object[] dataRequestHandleImage = null;

    /**
     * The photo view stays hidden until the upload succeeds; the Glide callback shows it again.
     */
    private void handleImagePhoto(ImageView iv, File imgFile, int viewId) {
        iv.setVisibility(View.GONE);
        dataRequestHandleImage = new Object[]{imgFile, String.valueOf(viewId)};//id View
    }

    /**
     * The icon and the enabled state are always changed together, so a grey camera icon never
     * responds to taps.
     */
    private void statusCaptureIcon(boolean bEnable) {
        if (bEnable) {
            mHolder.ivCapture.setImageResource(R.mipmap.icon_camera_on_new);
            mHolder.ivCapture.setEnabled(true);
        } else {
            mHolder.ivCapture.setImageResource(R.mipmap.icon_camera_off_new);
            mHolder.ivCapture.setEnabled(false);
        }

    }

    private void setImagePhotoEmpty() {
        imagesPhoto[POSITION_IMAGE_1] = "";
        imagesPhoto[POSITION_IMAGE_2] = "";
        imagesPhoto[POSITION_IMAGE_3] = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called after every change to the text or the slots, so the post button's look and state
     * follow checkRequireFieldsIsOK.
     */
    private void checkCanPostComment() {
        enableIconPostComment(checkRequireFieldsIsOK());
    }

    private void enableIconPostComment(boolean isEnable) {
        if (isEnable) {
            mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_on);
            mHolder.ivPostComment.setEnabled(true);
        } else {
            mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_off);
            mHolder.ivPostComment.setEnabled(false);
        }
    }

    /**
     * A reply can be posted when the trimmed text is not empty or any slot holds a URL; "   " with
     * no photos gives false.
     */
    private boolean checkRequireFieldsIsOK() {
        return !TextUtils.isEmpty(mHolder.etCommentChatterBox.getText().toString().trim())
                || !isEmptyListPhoto();
    }

    private boolean isEmptyListPhoto() {
        return TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1]) &&
                TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) &&
                TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3]);
    }

    /**
     * Sends nothing unless the text or a photo is present and the model has both an ID and a user
     * ID. The reply is sent under the feedback's own user ID, and the loading bar stays up until
     * POST_FEEDBACK_REPLY_SUCCESS.
     */
    private void replyFeedback() {
        if (checkRequireFieldsIsOK()) {
            // get list url images for reply feedback
            List<String> imagesForReplyFeedback = getListUrlImagesForReplyFeedback();

            // Collecting the URLs above leaves the three slots as they are; they are emptied once the reply is posted.
            String contentFeedback = mHolder.etCommentChatterBox.getText().toString().trim();

            if (!TextUtils.isEmpty(myFeedbackModel.getId()) && !TextUtils.isEmpty(myFeedbackModel.getUserId())) {
                replyFeedbackModel = new ReplyFeedbackModel();
                replyFeedbackModel.setFeedbackId(myFeedbackModel.getId());
                replyFeedbackModel.setContent(contentFeedback);
                replyFeedbackModel.setUserId(myFeedbackModel.getUserId());
                replyFeedbackModel.setImages(imagesForReplyFeedback);

                controller.handleMessage(IMyFeedbackController.POST_FEEDBACK_REPLY, replyFeedbackModel);
                CommonUtils.hideKeyBoard(this);
                showHideLoadingBar(true);
            }
        }
    }

    /**
     * Collects the non-empty slots in order, so ["a", null, "c"] gives [a, c].
     */
    private List<String> getListUrlImagesForReplyFeedback() {
        List<String> list = new ArrayList<>();

        if (imagesPhoto.length > 0) {
            for (int i = 0; i < imagesPhoto.length; i++) {
                if (!TextUtils.isEmpty(imagesPhoto[i])) {
                    list.add(imagesPhoto[i]);
                }
            }
        }

        return list;
    }

    private void updateDataFragment(String key) {
        Intent intent = new Intent(key);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Requests the next page of replies, the same as tapping "view more".
     */
    public void loadMore() {
        doGetMyFeedbackReply();
    }


    /**
     * Holds the views looked up once in initView and setupBottomMenu so later code does not search
     * the layout again.
     */
    private static class ViewHolder {

        NestedScrollView mContent;

        private TextView tvScreenTitle;
        private TextView tvSubTitle;
        private FeedbackStepView mStepStatus;
        private ImageView userAvatar;


        private TextView tvUserName;
        private TextView tvLabelType;
        private TextView tvType;

        private TextView tvLabelTitle;
        private TextView tvTitle;

        private TextView tvLabelDescription;
        private ExpandableTV tvDesc;
        private TextView tvSeeMoreLess;

        private TextView mLoadMoreReply;

        private TextView tvLabelPictures;
        private FeedbackThreeImageView rlSlider;
        private RecyclerView listReply;

        /**
         * Status bar area: shown for New and Pending, hidden for Resolved.
         */
        private RelativeLayout llBellow;

        private ConstraintLayout clMenuReplyTo;
        private TextView tvReplyTo;

        private RelativeLayout rlMenuUploadImages;
        private ImageView imgIconClearReplyComment;
        private ImageView ivCapture;
        private CustomEditText etCommentChatterBox;

        private RelativeLayout rlLayoutImage1;
        private RelativeLayout rlLayoutImage2;
        private RelativeLayout rlLayoutImage3;
        private ImageView ivPhoto1;
        private ImageView ivPhoto2;
        private ImageView ivPhoto3;

        private ImageView ivDelete1;
        private ImageView ivDelete2;
        private ImageView ivDelete3;

        private ImageView ivPostComment;

        private RelativeLayout loadingBar;
    }
}
