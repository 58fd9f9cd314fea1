/*
 * Shows one chatterbox or sponsored-ads post together with its comments, and lets the user like
 * the post, like, post, reply to, edit and delete comments, and attach up to three photos to a
 * comment. On each resume the post is read from the intent and its detail is requested through
 * ChatterBoxController; when the detail arrives, a fresh adapter is built and the first page of
 * comments is requested. Every controller answers through the Handler.Callback lambdas, so the
 * results are applied when those messages arrive. A photo moves from the camera or gallery result
 * to a MediaController resize, then to an upload, and its URL ends up in one of three slots of
 * imagesPhoto. The delete flag, the updated model and the clicked position are shared with the
 * list screen through the AppConfig singleton.
 */
package com.talvevan.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.ChatterBoxController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.inf.IChatterBoxController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.ChatterBoxCommentModelDelete;
import com.talvevan.entities.models.ChatterBoxLikeCommentModel;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostCommentModel;
import com.talvevan.entities.models.ChatterBoxUpdateCommentModel;
import com.talvevan.entities.models.CommentChatterBoxModel;
import com.talvevan.entities.models.ImagesModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.ProcessesListAndArray;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.ChatterBoxDetailAdapter;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.fragment.CustomDialogWithAvatarDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailChatterBoxActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private static final String TAG = DetailChatterBoxActivity.class.getSimpleName() + "-";

    private ChatterBoxController mChatterBoxController;

    private ChatterBoxDetailAdapter chatterboxDetailAdapter;

    private IMainController mMainController;

    /**
     * Query map of the latest comment-list request; getListCommentChatterbox replaces it each
     * time, and removeParams edits the map held here.
     */
    private Map<String, String> params;
    private MediaController mediaController;

    /**
     * Comment being edited; set in handleClickIconEditComment and read by updateComment for its
     * id.
     */
    private CommentChatterBoxModel itemUpdate = null;

    /**
     * Paging offset for the comment list; it is reset to 0 on a fresh detail load and set to the
     * adapter's list size after a post or a delete.
     */
    private int offset = 0;
    private final int limit = Constants.List.CHATTERBOX_COMMENT_LIMIT;
    /**
     * List index of the comment whose date anchors "view more" paging, and also the adapter row
     * that holds the post header; both are 0.
     */
    private int Header = 0;
    /**
     * Mode flags for the bottom input; onClick for ivPostComment checks reply first, then edit,
     * then plain post.
     */
    private boolean isActionReplyComment = false;
    private boolean isActionEditComment = false;
    private boolean isActionViewMoreComments = false;
    private ViewHolder mHolder;
    /**
     * Readable arguments for statusCaptureIcon: on enables the camera icon and off disables it.
     */
    private boolean on = true;
    private boolean off = false;

    /**
     * Set when the activity was opened with only an id; the first comment load then scrolls to the
     * newest comment and clears the flag.
     */
    private boolean isStartFromPushNotification = false;

    private Bundle bundle;

    /**
     * Position of this post in the list screen, read from the "position_item_click" extra (-1 when
     * absent) and handed back through AppConfig.
     */
    private int positionChatterBoxClicked = -1;

    private EndlessScrollListener scrollListener;
    private ChatterBoxModel mChatterBoxModel;
    private String appUserID;

    /**
     * List index (not adapter row) of the comment last chosen for reply or edit; -1 means none.
     */
    private int positionItemCommentClicked = -1;

    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    /**
     * 1-based photo slot (1..3) that the next camera or gallery result fills, with 0 meaning no
     * pick is pending; a value above 0 also stops onResume from reloading the post.
     */
    private int positionImageUpload = 0;
    private List<String> imagesStringList = new ArrayList<>();
    /**
     * Three photo slots holding uploaded image URLs; a null or empty entry counts as free, and
     * isEmptyListPhoto and checkPositionForSelectUploadImage both depend on that rule.
     */
    private String[] imagesPhoto = new String[3];
    /**
     * URL from the most recent successful upload, copied into its slot by
     * setDataUploadImageFromCameraAndGallerySuccess.
     */
    private String urlUploadImageSuccess = "";
    /**
     * Array indexes of the three photo slots: 0, 1 and 2.
     */
    private int POSITION_IMAGE_1 = 0;
    private int POSITION_IMAGE_2 = POSITION_IMAGE_1 + 1;
    private int POSITION_IMAGE_3 = POSITION_IMAGE_2 + 1;
    /**
     * Adapter row offset for the post header, so list index = layout position - 1 and adapter row
     * = list index + 1.
     */
    private final int ITEM_HEADER = 1;
    /**
     * Upload request {file, image view id as a string} built by handleImagePhoto and sent by
     * handleImage.
     */
    private Object[] dataRequestHandleImage = null;

    /**
     * Any reply from the main controller only hides the loading bar; returning false leaves the
     * message unconsumed.
     */
    private final Handler.Callback mainControllerHandler = msg -> {
        showHideLoadingBar(false);
        return false;
    };

    /**
     * Start detail chatterbox activity
     *
     * @param id      The chatterbox id
     * @param context The sending context
     */
    public static void start(String id, Context context) {
        // Id-only entry point; initDataChatterBoxAndListComment finds no model, so it takes the
        // "itemId" path and fetches the detail as a chatterbox.
        Intent intent = new Intent(context, DetailChatterBoxActivity.class);
        intent.putExtra("itemId", id);
        context.startActivity(intent);
    }

    /**
     * Start detail chatterbox activity.
     *
     * @param model   The chatterbox model.
     * @param context The sending context.
     */
    public static void start(ChatterBoxModel model, Context context) {
        Intent intent = new Intent(context, DetailChatterBoxActivity.class);
        // Read back with getSerializable under the same key; the model's type later decides
        // between the chatterbox and sponsored-ads requests.
        intent.putExtra("CHATTER_BOX_MODEL", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_chatter_box);

        // The order matters: initView creates mHolder and sets the RecyclerView's
        // LinearLayoutManager, and initListenerViews casts that layout manager and attaches
        // listeners to the holder's views.
        initController();
        initView();
        initListenerViews();
        // Photos picked from here skip cropping, so onActivityResult goes straight to resizing;
        // the utility can already be set here only if it was assigned before this point.
        if (selectOrTakePhotoUtility == null) {
            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(DetailChatterBoxActivity.this);
            selectOrTakePhotoUtility.setNeedToCrop(false);
        }

        // The layout may lack the app bar divider, so it is hidden only when it is found.
        View appbarLine = findViewById(R.id.appbarLine);
        if(appbarLine != null){
            appbarLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When another screen has flagged the post as deleted, the flag is consumed (set back to
        // false) and this screen closes without reloading.
        boolean isActionDelete = AppConfig.getInstance().isActionDeleteChatterBox();
        if (isActionDelete) {
            AppConfig.getInstance().setActionDeleteChatterBox(false);

            DebugLog.v(TAG, "actionDeleteChatterBox");
            finish();
        }

        // Reloads the post and its comments on every resume, unless a photo slot is pending
        // (returning from the camera or gallery) or the screen is closing after a delete.
        if (positionImageUpload <= 0 && !isActionDelete) {
            DebugLog.v(TAG, "edit chatterbox");
            initDataChatterBoxAndListComment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; a cancelled pick leaves the slots and the loading
        // bar as they were.
        if (resultCode == Activity.RESULT_OK) {

            if(selectOrTakePhotoUtility != null){

                // A camera or gallery result is first passed to the utility so it can record the
                // media file; when no crop is needed, resizing starts at once. Any other request
                // code is treated as a crop result and resized directly.
                if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    showHideLoadingBar(true);
                    selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);

                    // neu no khong phai la photo thi xem nhu ta khong set crop
                    // va chay resize image
                    if(!selectOrTakePhotoUtility.isNeedToCrop()){
                        resizeImage();
                        showHideLoadingBar(true);
                    }

                }else{
                    // xem nhu cac truong hop con lai la crop image
                    // va chay resizeImage
                    resizeImage();
                }
            }else{
                // Without the utility there is no media file to resize, so the result is only
                // logged.
                CommonUtils.createLogFile("photo utils is null");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The photo utility cannot go into the bundle, so it is kept in the AppConfig singleton,
        // which lets a pending camera or gallery result find its media file after the activity is
        // recreated.
        AppConfig.getInstance().setSelectOrTakePhotoUtility(selectOrTakePhotoUtility);

        // The staged photo URLs, the target slot and the draft text are saved so
        // onRestoreInstanceState can put the input panel back.
        outState.putSerializable("imagePhoto", imagesPhoto);

        outState.putInt("positionImageUpload", positionImageUpload);
        outState.putString("etComment", mHolder.etCommentChatterBox.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        CommonUtils.createLogFile("on restore instance");
        // Picks up the utility stashed by onSaveInstanceState and redraws each non-empty photo
        // slot into its matching image view.
        selectOrTakePhotoUtility = AppConfig.getInstance().getSelectOrTakePhotoUtility();
        imagesPhoto = (String[]) savedInstanceState.getSerializable("imagePhoto");

        positionImageUpload = savedInstanceState.getInt("positionImageUpload");
        mHolder.etCommentChatterBox.setText(savedInstanceState.getString("etComment"));

        // khoi phuc lai hinh anh da dien truoc do
        if (imagesPhoto != null) {

            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1])) {
                restoreInstanceStateImagesPhoto(mHolder.ivPhoto1, POSITION_IMAGE_1);
            }

            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2])) {
                restoreInstanceStateImagesPhoto(mHolder.ivPhoto2, POSITION_IMAGE_2);
            }

            if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                restoreInstanceStateImagesPhoto(mHolder.ivPhoto3, POSITION_IMAGE_3);
            }
        }
    }

    private void restoreInstanceStateImagesPhoto(ImageView ivPhoto, int positionImage) {

        // Draws a staged photo URL with centre crop and rounded corners.
        Glide.with(this)
                .load(imagesPhoto[positionImage])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false, so Glide still sets the resource or error
                    // drawable on the view as usual.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivPhoto);
        // The view is made visible right away, before the load finishes.
        ivPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one page of comments for the current post and shows the loading bar; the page
     * arrives as GET_LIST_COMMENT_CHATTER_BOX_SUCCESS, and setDataRecyclerView then replaces or
     * prepends it.
     */
    private void getListCommentChatterbox() {
        params = getParams_2();
        // The controller receives {post id, query map}; mChatterBoxModel must be set, which the
        // detail-success handlers guarantee before calling here.
        Object[] data = {mChatterBoxModel.getId(), params};
        mChatterBoxController.handleMessage(IChatterBoxController.GET_LIST_COMMENT_CHATTER_BOX, data);

        showHideLoadingBar(true);
    }

    /**
     * Builds a fresh query map that pages either by offset or by date, never by both. Example:
     * with offset 0 and no "view more", it sends offset=0, isReverse=1, sortType=DESC and
     * limit=CHATTERBOX_COMMENT_LIMIT.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<>();
        if (isActionViewMoreComments) {
            // For "view more", the anchor is the creation date of the comment at list index Header
            // (0), the first one currently shown.
            params.put("lastItemDate",
                    String.valueOf(chatterboxDetailAdapter.getListData().get(Header)
                            .getCreatedDate()));
            removeParams("offset");
        } else {
            removeParams("lastItemDate");
            params.put("offset", String.valueOf(offset));
        }
        // These three values are sent on every page request, whichever paging mode is used.
        params.put("isReverse", "1");
        params.put("sortType", "DESC");
        params.put("limit", String.valueOf(limit));
        return params;
    }

    /**
     * Removes the entry with the given key from the field params; the iterator's own remove is
     * used so that removing while iterating does not throw ConcurrentModificationException.
     */
    private void removeParams(String key) {
        Iterator<Map.Entry<String, String>>
                iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().equals(key)) iterator.remove();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is already finishing here; the remaining steps pass state back to the list
        // screen through AppConfig and reset the local modes.
        super.onBackPressed();

        CommonUtils.hideKeyBoard(this);
        // Tells the list screen it is being returned to from detail.
        AppConfig.getInstance().setBackToChatterBox(true);

        // The possibly changed model (likes, comment state) is handed back only when a post and
        // its adapter list exist.
        if (mChatterBoxModel != null && chatterboxDetailAdapter != null && chatterboxDetailAdapter.getListData() != null) {
            AppConfig.getInstance().setChatterBoxModelUpdated(mChatterBoxModel);
            AppConfig.getInstance().setActionUpdateChatterBox(true);
        }

        if (positionChatterBoxClicked != -1) {
            AppConfig.getInstance().setPositionItemClickChatterBox(positionChatterBoxClicked);
        }

        // When the detail was opened from the notification centre, the clicked position is cleared
        // to -1, which overrides the value set just above.
        if (AppConfig.getInstance().isCenterNotificationToDetailChatterBox()) {
            AppConfig.getInstance().setPositionItemClickChatterBox(-1);
        }

        // Clears the comment modes and the pending photo slot.
        isActionEditComment = false;
        isActionViewMoreComments = false;
        isActionReplyComment = false;
        positionImageUpload = 0;

        showHideLoadingBar(false);
    }

    /**
     * Resets params and, only when a user id is known, installs a new empty adapter for the
     * current post, so any earlier comments are dropped before the new page arrives.
     */
    private void initData() {
        params = new HashMap<>();
        if ((AppConfig.getInstance() != null) && (AppConfig.getInstance().getUserId() != null)) {
            appUserID = AppConfig.getInstance().getUserId();
            List<CommentChatterBoxModel> commentChatterBoxModels = new ArrayList<>();
            // appUserID is passed so the adapter can compare comment authors with the current
            // user, and mChatterBoxModel supplies the header row.
            chatterboxDetailAdapter = new ChatterBoxDetailAdapter(DetailChatterBoxActivity.this,
                    commentChatterBoxModels, appUserID, mChatterBoxModel);

            mHolder.rvChatterboxComment.setAdapter(chatterboxDetailAdapter);
        }

        // Applies the lock state even when no adapter was created.
        initUIDependOnChatterBox(mChatterBoxModel);
    }

    /**
     * A null post or a null lock flag leaves the comment panel as it is; true hides it and false
     * shows it.
     */
    private void initUIDependOnChatterBox(ChatterBoxModel chatterbox) {
        if (chatterbox == null) {
            return;
        }

        if (chatterbox.getLocked() != null) {
            if (chatterbox.getLocked()) {
                mHolder.commentPanel.setVisibility(View.GONE);
            } else {
                mHolder.commentPanel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the signed-in user's avatar in the top bar; it is skipped when there is no user info
     * or the URL is empty.
     */
    private void initDataOfAvatarTop() {

        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();

            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideProcessLoadDataToView.setDataForAvatar(this, avatarUrl, mHolder.imgRightTop);
            }
        }
    }

    /**
     * Reads the post from the intent extras and starts the matching detail request; without extras
     * nothing happens, which leaves the screen empty.
     */
    private void initDataChatterBoxAndListComment() {
        if (getIntent().getExtras() == null) {
            return;
        }
        bundle = getIntent().getExtras();

        // The model from the intent is only a starting point; the detail request replaces it with
        // the server copy.
        mChatterBoxModel = (ChatterBoxModel) bundle.getSerializable("CHATTER_BOX_MODEL");

        if (mChatterBoxModel != null){
            AppConfig.getInstance().setPositionItemClickChatterBox(mChatterBoxModel.getPosition());
        }

        // Defaults to -1 when the extra is absent, and onBackPressed then skips passing a position
        // back.
        positionChatterBoxClicked = bundle.getInt("position_item_click", -1);

        // fall back to the id passed in the intent when there is no model
        String itemId;
        if (mChatterBoxModel != null && !TextUtils.isEmpty(mChatterBoxModel.getId()))
            itemId = mChatterBoxModel.getId();
        else
            itemId = bundle.getString("itemId");

        // With a model, the request follows its type, sponsored ads or chatterbox; with only an
        // id, the post is fetched as a chatterbox and marked as opened from a push, so the first
        // comment page scrolls to the bottom.
        if (!TextUtils.isEmpty(itemId)) {
            if (mChatterBoxModel != null) {
                getChatterBoxDetail(itemId, getTypeOfChatterbox());

            } else {
                String[] chatterBoxId = {itemId};
                isStartFromPushNotification = true;
                mChatterBoxController.handleMessage(IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX, chatterBoxId);
                showHideLoadingBar(true);
            }
        }
    }

    /**
     * Returns the model's type, or "noType" when it is missing or empty; isSponsorAds treats
     * "noType" as a chatterbox.
     */
    private String getTypeOfChatterbox() {
        if (mChatterBoxModel != null && !TextUtils.isEmpty(mChatterBoxModel.getType()))
            return mChatterBoxModel.getType();
        return "noType";
    }

    /**
     * Each controller gets a Handler built on its own callback, so its results come back on the
     * thread that created the Handler.
     */
    private void initController() {
        mMainController = new MainController(this);
        mMainController.addHandler(new Handler(mainControllerHandler));

        mChatterBoxController = new ChatterBoxController(this);
        mChatterBoxController.addHandler(new Handler(HandlerCallback));

        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    /**
     * Handles a resized image: the image view id (a string) is parsed back to a resource id to
     * pick the slot, the slot is revealed and the upload request is prepared, then the upload
     * starts. A null file stops before any upload.
     */
    private void handleImage(File file, String idImageView) {
        if (file == null) {
            return;
        }

        // Example: the id string of R.id.ivPhoto2 parses back to R.id.ivPhoto2, which reveals
        // layout slot 2 and hides ivPhoto2 until the upload succeeds.
        switch (Integer.parseInt(idImageView)) {
            case R.id.ivPhoto1:
                showHideLoadingBar(true);
                mHolder.rlLayoutImage1.setVisibility(View.VISIBLE);
                handleImagePhoto(mHolder.ivPhoto1, file, R.id.ivPhoto1);

                break;
            case R.id.ivPhoto2:
                showHideLoadingBar(true);
                mHolder.rlLayoutImage2.setVisibility(View.VISIBLE);
                handleImagePhoto(mHolder.ivPhoto2, file, R.id.ivPhoto2);

                break;
            case R.id.ivPhoto3:
                showHideLoadingBar(true);
                mHolder.rlLayoutImage3.setVisibility(View.VISIBLE);
                handleImagePhoto(mHolder.ivPhoto3, file, R.id.ivPhoto3);
                // Filling the third slot uses the last free place, so the camera icon is disabled.
                statusCaptureIcon(off);

                break;
            default:
                break;
        }

        // upload the image
        mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, dataRequestHandleImage);
    }

    /**
     * Hides the preview until the upload succeeds, and stores the request {file, view id string}
     * that handleImage sends; the id comes back in the upload result so the right slot can be
     * filled.
     */
    private void handleImagePhoto(ImageView ivPhoto, File file, int id) {
        ivPhoto.setVisibility(View.GONE);

        dataRequestHandleImage = new Object[]{file,
                String.valueOf(id)
        };
    }

    // Handles results from the media controller
    private final Handler.Callback mediaControllerHandler = msg -> {

        // Handles MediaController results: resize success leads to upload, upload failure frees
        // the slot, and upload success stores the URL and shows the photo.
        switch (msg.what) {
            case IMediaController.NO_INTERNET:

                DialogUtils.showCustomAlertOk(this,
                        getString(R.string.dialog_title_oops),
                        getString(R.string.network_not_available));

                showHideLoadingBar(false);
                break;
            case IMediaController.RESIZE_IMAGE_SUCCESS:

                // The resized file and the originating view id arrive together in the MediaModel.
                MediaModel mediaModel = (MediaModel) msg.obj;
                handleImage(mediaModel.getImageFile(), mediaModel.getIdImageView());
                break;
            case IMediaController.UPLOAD_IMAGE_FAIL:
                showHideLoadingBar(false);

                // The failing slot is found from the view id echoed in the result; if the third
                // slot fails, the camera icon is enabled again because a place is free.
                if (msg.obj != null) {
                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFail(POSITION_IMAGE_3);
                        statusCaptureIcon(on);
                    }
                }

                DialogUtils.showCustomAlertYes(this,
                        getString(R.string.dialog_title),
                        getString(R.string.upload_fail));

                break;
            case IMediaController.UPLOAD_IMAGE_SUCCESS:

                if (msg.obj != null) {
                    // The URL is stored in a field first, since
                    // setDataUploadImageFromCameraAndGallerySuccess copies it into the slot.
                    urlUploadImageSuccess = ((MediaModel) msg.obj).getUrl();

                    if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_1, mHolder.ivPhoto1, msg.obj, mHolder.ivDelete1, mHolder.rlLayoutImage1);
                    } else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_2, mHolder.ivPhoto2, msg.obj, mHolder.ivDelete2, mHolder.rlLayoutImage2);
                    } else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(((MediaModel) msg.obj).getIdImageView())) {
                        setDataUploadImageFromCameraAndGallerySuccess(POSITION_IMAGE_3, mHolder.ivPhoto3, msg.obj, mHolder.ivDelete3, mHolder.rlLayoutImage3);
                    }
                }

                // Recomputed after the slot has been filled, so a photo-only comment enables the
                // post button.
                checkCanPostComment();
                // Shows the row of photo thumbnails.
                mHolder.rlMenuUploadImages.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        return false;
    };

    /**
     * Null marks the slot as free for isEmptyListPhoto and checkPositionForSelectUploadImage.
     */
    private void setDataUploadImageFail(int position) {
        imagesPhoto[position] = null;
    }

    /**
     * Records the uploaded URL in its slot, then draws the local file rather than the URL into the
     * thumbnail; the delete button, the post button and hiding the loading bar all wait until the
     * drawable is ready.
     */
    private void setDataUploadImageFromCameraAndGallerySuccess(int position, ImageView ivPhoto, Object msg, ImageView ivDelete, RelativeLayout rlLayoutImage) {
        imagesPhoto[position] = urlUploadImageSuccess;

        // Glide cannot start a load for a destroyed activity, so the drawing is skipped then; the
        // URL is stored in its slot either way.
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(((MediaModel)msg).getImageFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS_POST_EDIT_COMMENT_CHATTERBOX, 0))
                    .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                    ivPhoto.setImageDrawable(resource);

                    ivPhoto.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);

                    // A filled slot stops responding to taps; setDataDefaultForUIMenuUploadPhoto
                    // makes the slots clickable again.
                    rlLayoutImage.setClickable(false);

                    // A comment with at least one uploaded photo may be posted, so the button is
                    // enabled directly here.
                    mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_on);
                    mHolder.ivPostComment.setEnabled(true);
                    showHideLoadingBar(false);
                }
            });
        }
    }

    // Handles results from the chatter box controller
    private final Handler.Callback HandlerCallback = msg -> {

        // Handles ChatterBoxController results. Detail successes rebuild the adapter and load
        // comments; comment successes update single rows by the list position carried in the
        // result model.
        switch (msg.what) {
            case IChatterBoxController.DELETE_COMMENT_CHATTER_BOX_SUCCESS:
                // Removes the row first, then refreshes the post detail without reloading the
                // comments.
                deleteCommentByPosition((ChatterBoxCommentModelDelete) msg.obj);
                getChatterBoxDetailNotLoadList();
                break;
            case IChatterBoxController.LIKE_COMMENT_CHATTER_BOX_SUCCESS:
                likeCommentByPosition((ChatterBoxLikeCommentModel) msg.obj);
                showHideLoadingBar(false);
                break;
            case IChatterBoxController.LIKE_CHATTER_BOX_SUCCESS:
                // The like state was already toggled locally in handleLikeClickChatterBox; the
                // confirmed model is only pushed to the adapter here.
                chatterboxDetailAdapter.setChatterBoxModel(mChatterBoxModel);
                showHideLoadingBar(false);
                break;
            case IChatterBoxController.GET_LIST_COMMENT_CHATTER_BOX_SUCCESS:
                // Replaces the list, or prepends it in "view more" mode.
                processAfterGetListCommentSuccess(msg.obj);

                if (isStartFromPushNotification) {
                    Handler handler = new Handler();
                    // With n comments the adapter has n + 1 rows (header first), so position n is
                    // the last comment. The scroll is delayed 200 ms, after the list has been set.
                    handler.postDelayed(() -> runOnUiThread(() -> mHolder.rvChatterboxComment.scrollToPosition(chatterboxDetailAdapter.getListData().size())), 200);
                    isStartFromPushNotification = false;
                }

                showHideLoadingBar(false);
                break;
            case IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX_SUCCESS:

                // A new detail restarts paging at offset 0, rebuilds the adapter and requests the
                // first comment page.
                mChatterBoxModel = (ChatterBoxModel) msg.obj;
                offset = 0;
                initData();
                getListCommentChatterbox();
                break;
            case IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX_FAIL:
                DebugLog.v(TAG, "GET_DETAIL_ITEM_CHATTER_BOX_FAIL");
                // The post could not be loaded, so the list screen forgets the clicked position
                // and is told to reload.
                AppConfig.getInstance().setPositionItemClickChatterBox(-1);
                EventDispatcher.getInstance().post(EventCode.RELOAD_LIST_CHATTER_BOX);
                break;
            // Same flow as the chatterbox detail; the loading bar is hidden here before the
            // comment request shows it again.
            case IChatterBoxController.GET_DETAIL_ITEM_SPONSOR_ADS_SUCCESS:
                showHideLoadingBar(false);
                mChatterBoxModel = (ChatterBoxModel) msg.obj;
                offset = 0;
                initData();
                getListCommentChatterbox();
                break;
            case IChatterBoxController.GET_DETAIL_ITEM_SPONSOR_ADS_FAIL:
                AppConfig.getInstance().setPositionItemClickChatterBox(-1);
                EventDispatcher.getInstance().post(EventCode.RELOAD_LIST_CHATTER_BOX);
                break;
            case IChatterBoxController.UPDATE_COMMENT_CHATTER_BOX_SUCCESS:

                // Leaves edit mode and clears the staged photos before the post button state is
                // recomputed.
                setImagePhotoEmpty("");

                isActionEditComment = false;
                checkCanPostComment();
                if (msg.obj != null && msg.obj instanceof CommentChatterBoxModel) {
                    CommentChatterBoxModel commentChatterBoxModel = (CommentChatterBoxModel) msg.obj;
                    // The result carries the list index it was sent with, so the edited comment
                    // replaces the old one at that index and its row (index + 1) is redrawn with
                    // the model as payload.
                    chatterboxDetailAdapter.getListData().set(commentChatterBoxModel.getPosition(), commentChatterBoxModel);
                    chatterboxDetailAdapter.notifyItemChanged(commentChatterBoxModel.getPosition() + ITEM_HEADER, commentChatterBoxModel);
                }
                mHolder.etCommentChatterBox.setText("");
                // xu ly voi icon chup hinh
                setDataDefaultForUIMenuUploadPhoto();
                showHideLoadingBar(false);
                // No photo slot is pending after the edit, so onResume may reload again.
                positionImageUpload = 0;

                break;
            case IChatterBoxController.POST_COMMENT_CHATTER_BOX_SUCCESS:

                setImagePhotoEmpty("");
                checkCanPostComment();
                // After a successful post the user is marked as able to chat, and the header row
                // (Header, 0) is redrawn with the updated model.
                mChatterBoxModel.setCanChat(true);
                chatterboxDetailAdapter.notifyItemChanged(Header, mChatterBoxModel);

                setDataDefaultForUIMenuUploadPhoto();
                positionImageUpload = 0;

                // The new comment is appended, the list scrolls to its row (list size = last
                // adapter row), and the offset advances to the new size.
                chatterboxDetailAdapter.addItem((CommentChatterBoxModel) msg.obj);

                mHolder.rvChatterboxComment.scrollToPosition(chatterboxDetailAdapter.getListData().size());
                offset = chatterboxDetailAdapter.getListData().size();

                showHideLoadingBar(false);
                // Refreshes the post detail without reloading comments.
                getChatterBoxDetailNotLoadList();
                break;
            case IChatterBoxController.POST_COMMENT_CHATTER_BOX_FAIL:
            case IChatterBoxController.UPDATE_COMMENT_CHATTER_BOX_FAIL:

                // Post and update failures are handled only when the thread is locked: the whole
                // screen reloads, and the lock flag from the server then hides the comment panel.
                if (((BaseModel) msg.obj).getCode() == Constants.ErrorCode.CHATTER_BOX_THREAD_LOCKED) {
                    initDataChatterBoxAndListComment();
                }

                break;
            case IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_SUCCESS:

                // Replaces the post model (counters, flags) while keeping the loaded comments.
                mChatterBoxModel = (ChatterBoxModel) msg.obj;
                chatterboxDetailAdapter.setChatterBoxModel(mChatterBoxModel);
                showHideLoadingBar(false);
                break;
            default:
                break;
        }

        return false;
    };

    /**
     * Detail refresh that leaves the comment list alone; the request type follows the post type,
     * and the controller receives {id, type}.
     */
    private void getChatterBoxDetailNotLoadList() {
        String[] chatterBoxId = {mChatterBoxModel.getId(), mChatterBoxModel.getType()};
        if (isSponsorAds(mChatterBoxModel.getType())) {
            mChatterBoxController.handleMessage(IChatterBoxController.GET_DETAIL_ITEM_SPONSOR_ADS_NOT_LOAD_LIST, chatterBoxId);
        } else {
            mChatterBoxController.handleMessage(IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST, chatterBoxId);
        }
    }

    /**
     * Removes the comment at the list index echoed in the delete result, then resets the paging
     * offset to the remaining count.
     */
    private void deleteCommentByPosition(ChatterBoxCommentModelDelete msg) {
        chatterboxDetailAdapter.removeItem(msg.getPosition());
        offset = chatterboxDetailAdapter.getListData().size();
    }

    /**
     * Applies a confirmed comment like to the local row. Example: a like on a comment with 4 likes
     * makes it 5 and liked; an unlike makes it 3 and not liked. The redraw targets the adapter
     * row, index + 1.
     */
    private void likeCommentByPosition(ChatterBoxLikeCommentModel msg) {
        if (chatterboxDetailAdapter != null && chatterboxDetailAdapter.getListData() != null && chatterboxDetailAdapter.getListData().size() > 0) {
            if (msg.getLike()) {
                chatterboxDetailAdapter.getListData().get(msg.getPosition()).setNumberOfLike(chatterboxDetailAdapter.getListData().get(msg.getPosition()).getNumberOfLike() + 1);
                chatterboxDetailAdapter.getListData().get(msg.getPosition()).setIsLike(true);
            } else {
                chatterboxDetailAdapter.getListData().get(msg.getPosition()).setNumberOfLike(chatterboxDetailAdapter.getListData().get(msg.getPosition()).getNumberOfLike() - 1);
                chatterboxDetailAdapter.getListData().get(msg.getPosition()).setIsLike(false);
            }

            chatterboxDetailAdapter.notifyItemChanged(msg.getPosition() + ITEM_HEADER);
        }
    }

    /**
     * Handler.Callback of the activity itself, which does nothing; the controllers report to the
     * lambda callbacks instead.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void processAfterGetListCommentSuccess(Object obj) {

        List<CommentChatterBoxModel> items;
        if (obj == null) {
            return;
        }

        // The controller delivers the page as a List of CommentChatterBoxModel; a null result
        // leaves the list unchanged.
        items = (List<CommentChatterBoxModel>) obj;

        setDataRecyclerView(items);
    }

    private void setDataRecyclerView(List<CommentChatterBoxModel> items) {
        if (items == null) {
            return;
        }
        // "View more" pages are older comments added above the current ones, and the mode ends
        // after one page; any other page replaces the list.
        if (isActionViewMoreComments) {
            chatterboxDetailAdapter.addListToTop(items);
            isActionViewMoreComments = false;
        } else {
            chatterboxDetailAdapter.setListData(items);
        }
    }

    /**
     * Looks up and caches every view in mHolder, gives the comment list a vertical
     * LinearLayoutManager, and sets the initial avatar and post button state.
     */
    private void initView() {
        mHolder = new ViewHolder();
        mHolder.commentPanel = (ViewGroup) findViewById(R.id.layoutComment);
        mHolder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.tvScreenTitle.setText(getText(R.string.chatter_box_screen_title));
        mHolder.imgRightTop = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        mHolder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        // show danh sach cac comment detail cha chatter box
        mHolder.rvChatterboxComment = (RecyclerView) findViewById(R.id.rvChatterboxComment);
        // initListenerViews casts this layout manager for the endless scroll listener, so it has
        // to be a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mHolder.rvChatterboxComment.setLayoutManager(linearLayoutManager);

        mHolder.llMenuBottomDetailChatterBox = (LinearLayout) findViewById(R.id.llMenuBottomDetailChatterBox);

        mHolder.rlMenuUploadImages = (RelativeLayout) findViewById(R.id.rlMenuUploadImages);
        mHolder.layoutInput = (LinearLayout) findViewById(R.id.layoutInput);

        mHolder.clMenuReplyTo = (ConstraintLayout) findViewById(R.id.clMenuReplyTo);
        mHolder.tvUserName = (CustomTextView) findViewById(R.id.tvUserName);
        mHolder.rlMenuBottomPostComment = (RelativeLayout) findViewById(R.id.rlMenuBottomPostComment);

        mHolder.ivCapture = (ImageView) findViewById(R.id.ivCapture);

        mHolder.etCommentChatterBox = (CustomEditText) findViewById(R.id.etCommentChatterBox);

        mHolder.imgIconClearReplyComment = (ImageView) findViewById(R.id.imgIconClearReplyComment);

        mHolder.ivPostComment = (ImageView) findViewById(R.id.ivPostComment);

        mHolder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);

        // The photo slot views must be in mHolder before checkCanPostComment or any photo handler
        // uses them.
        initViewOfUploadImages();

        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);


        // lay avatar nguoi dung tu local
        initDataOfAvatarTop();
        // At start the text is empty and the slots are empty, so the post button begins disabled.
        checkCanPostComment();

    }

    /**
     * Caches the three photo slots: the container, the thumbnail and the delete button for each.
     */
    private void initViewOfUploadImages() {
        mHolder.rlLayoutImage1 = (RelativeLayout) findViewById(R.id.layoutImage1);
        mHolder.rlLayoutImage2 = (RelativeLayout) findViewById(R.id.layoutImage2);
        mHolder.rlLayoutImage3 = (RelativeLayout) findViewById(R.id.layoutImage3);

        mHolder.ivPhoto1 = (ImageView) findViewById(R.id.ivPhoto1);
        mHolder.ivPhoto2 = (ImageView) findViewById(R.id.ivPhoto2);
        mHolder.ivPhoto3 = (ImageView) findViewById(R.id.ivPhoto3);

        mHolder.ivDelete1 = (ImageView) findViewById(R.id.ivDelete1);
        mHolder.ivDelete2 = (ImageView) findViewById(R.id.ivDelete2);
        mHolder.ivDelete3 = (ImageView) findViewById(R.id.ivDelete3);
    }

    /**
     * Wires click handling through onClick, swipe-to-refresh, the scroll listener, the photo slots
     * and the text watcher.
     */
    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.ivPostComment).setOnClickListener(this);

        findViewById(R.id.ivCapture).setOnClickListener(this);
        findViewById(R.id.imgIconClearReplyComment).setOnClickListener(this);

        // dang ky su kien swife tren man hinh
        mHolder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner stops at once, since the loading bar shows progress instead; the scroll
            // listener is reset and the post and comments are reloaded.
            mHolder.swipeRefreshLayout.setRefreshing(false);
            scrollListener.reset();

            DebugLog.v(TAG, "swipeRefreshLayout");
            initDataChatterBoxAndListComment();
        });

        // Paging is tracked by the listener, but onLoadMore only logs, and only when offset is a
        // nonzero multiple of the page limit (for example 20 with a limit of 10); no request is
        // sent from here.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) mHolder.rvChatterboxComment.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                System.out.println("settext onscroll");
                if (offset != 0 && offset % Constants.List.CHATTERBOX_COMMENT_LIMIT == 0) {
                    Log.v(TAG, "onLoadMore: ");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mHolder.rvChatterboxComment.addOnScrollListener(scrollListener);

        mHolder.rlLayoutImage1.setOnClickListener(this);
        mHolder.rlLayoutImage2.setOnClickListener(this);
        mHolder.rlLayoutImage3.setOnClickListener(this);

        mHolder.ivDelete1.setOnClickListener(this);
        mHolder.ivDelete2.setOnClickListener(this);
        mHolder.ivDelete3.setOnClickListener(this);

        mHolder.etCommentChatterBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change re-evaluates whether the post button should be enabled.
                checkCanPostComment();
            }
        });

    }

    /**
     * The Click handle clickIconEditComment.
     *
     * @param view The view that was clicked.
     */
    public void handleClickIconEditComment(View view) {
        // Enters edit mode for the tapped comment: any reply target is cleared, the input is
        // filled with the comment's text and cursor at the end, and its images are staged in the
        // slots.
        mHolder.etCommentChatterBox.setHint(R.string.chatter_box_detail_comment_text_hint);
        // Layout position minus the header row gives the list index; for example, the second
        // comment sits at row 2, which gives index 1.
        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;
        positionItemCommentClicked = position;

        itemUpdate = chatterboxDetailAdapter.getListData().get(positionItemCommentClicked);

        isActionEditComment = true;
        mHolder.clMenuReplyTo.setVisibility(View.GONE);
        mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
        mHolder.tvUserName.setText("");

        isActionReplyComment = false;
        mHolder.etCommentChatterBox.setText(itemUpdate.getContent());
        mHolder.etCommentChatterBox.setSelection(mHolder.etCommentChatterBox.length());

        mHolder.etCommentChatterBox.requestFocus();
        CommonUtils.showKeyBoard(this);

        // show the comment's images
        if (itemUpdate.getListImages() != null) {
            if (itemUpdate.getListImages().size() > 0) {

                // A comment with three images fills every slot, so the camera is disabled.
                if (itemUpdate.getListImages().size() == 3) {
                    statusCaptureIcon(off);
                }

                // The pending slot is set to the image count, which also stops onResume from
                // reloading while editing with images.
                positionImageUpload = itemUpdate.getListImages().size();
                // The existing image URLs become the staged slots, so an unchanged edit sends the
                // same images back.
                imagesPhoto = ProcessesListAndArray.convertListStringToArrayString(itemUpdate.getListImages());

                mHolder.rlMenuUploadImages.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1])) {
                    GlideProcessLoadDataToView.setDataPhotoUploadPhotoEditCommentChatterbox(this, imagesPhoto[POSITION_IMAGE_1], mHolder.ivPhoto1, mHolder.ivDelete1, mHolder.rlLayoutImage1);
                }
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2])) {
                    GlideProcessLoadDataToView.setDataPhotoUploadPhotoEditCommentChatterbox(this, imagesPhoto[POSITION_IMAGE_2], mHolder.ivPhoto2, mHolder.ivDelete2, mHolder.rlLayoutImage2);
                }
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                    GlideProcessLoadDataToView.setDataPhotoUploadPhotoEditCommentChatterbox(this, imagesPhoto[POSITION_IMAGE_3], mHolder.ivPhoto3, mHolder.ivDelete3, mHolder.rlLayoutImage3);
                }
            }
        }

        // Recomputed after the text and images are filled in, so an edit with content enables the
        // post button.
        checkCanPostComment();
    }

    /**
     * The Click handle deleteClickComment.
     *
     * @param view The view that was clicked.
     */
    public void handleDeleteClickComment(View view) {
        // Leaves reply and edit modes, then asks for confirmation before deleting the comment
        // under the tapped view.
        isActionEditComment = false;
        isActionReplyComment = false;
        CommonUtils.hideKeyBoard(this);

        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;
        final CommentChatterBoxModel itemDelete = chatterboxDetailAdapter.getListData().get(position);
        // The list index is stored on the model so the delete request, and then the success
        // handler, can remove the right row.
        itemDelete.setPosition(position);
        DialogUtils.showCustomAlertYesNoWithListener(this, "",
                getString(R.string.chatter_box_alert_title_delete) + "\n" + getString(R.string.chatter_box_messenger_content),
                new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        mChatterBoxController.handleMessage(IChatterBoxController.DELETE_COMMENT_CHATTER_BOX,
                                getCommentModelDelete(itemDelete));
                        showHideLoadingBar(true);
                    }

                    // The listener type also requires Parcelable-style methods; here they are
                    // no-ops.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void onCancelButtonPressed() {

                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {

                    }
                });
    }

    /**
     * The Click handle clickIconReplyOnComment.
     *
     * @param view The view that was clicked.
     */
    public void handleClickReplyOnComment(View view) { // comment Reply To
        // Enters reply mode for the tapped comment; reply mode is entered only when the author has
        // a non-empty first name, which is shown as the reply target.
        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;
        positionItemCommentClicked = position;

        CommentChatterBoxModel commentChatterBoxModel = chatterboxDetailAdapter.getListData().get(positionItemCommentClicked);

        if (!TextUtils.isEmpty(commentChatterBoxModel.getUser().getFirstName())) {
            mHolder.clMenuReplyTo.setVisibility(View.VISIBLE);
            mHolder.imgIconClearReplyComment.setVisibility(View.VISIBLE);
            mHolder.tvUserName.setText(commentChatterBoxModel.getUser().getFirstName());
            mHolder.etCommentChatterBox.setText("");
            mHolder.etCommentChatterBox.setHint(getString(R.string.chatter_box_detail_reply_comment_text_hint));
            isActionReplyComment = true;

            isActionEditComment = false;
            isActionViewMoreComments = false;

            mHolder.etCommentChatterBox.requestFocus();
            CommonUtils.showKeyBoard(this);
        }
    }

    public void handleClickOnItemComment() {

    }

    /**
     * Gets comment model delete.
     *
     * @param commentChatterBoxModel the comment chatter box model
     * @return the comment model delete
     */
    public ChatterBoxCommentModelDelete getCommentModelDelete(CommentChatterBoxModel commentChatterBoxModel) {
        // Builds the delete request with the type fixed to "Chatterbox", the comment id and its
        // list position.
        ChatterBoxCommentModelDelete chatterBoxCommentModel = new ChatterBoxCommentModelDelete();
        chatterBoxCommentModel.setType("Chatterbox");
        chatterBoxCommentModel.setId(commentChatterBoxModel.getId());
        chatterBoxCommentModel.setLike(true);
        chatterBoxCommentModel.setPosition(commentChatterBoxModel.getPosition());

        return chatterBoxCommentModel;
    }

    /**
     * The Click handle click button thumb up for chatterbox model.
     *
     * @param view The view that was clicked.
     */
    public void handleLikeClickChatterBox(View view) {
        // The view's tag holds the header's adapter row; the method returns without doing anything
        // when the tag, the model, or its like flag, like count or id is missing.
        if (view.getTag() == null) {
            return;
        }
        if (mChatterBoxModel == null) {
            return;
        }
        int position = (int) view.getTag();

        ChatterBoxLikeModel chatterBoxLikeModel = new ChatterBoxLikeModel();

        if (mChatterBoxModel.getIsLike() == null
                || mChatterBoxModel.getNumberOfLike() == null
                || mChatterBoxModel.getId() == null) {
            return;
        }

        // Optimistic toggle applied before the request. Example: liked with 5 likes becomes not
        // liked with 4; not liked with 5 becomes liked with 6.
        if (mChatterBoxModel.getIsLike()) {
            mChatterBoxModel.setIsLike(false);
            chatterBoxLikeModel.setLike(false);

            mChatterBoxModel.setNumberOfLike(mChatterBoxModel.getNumberOfLike() - 1);
        } else {
            mChatterBoxModel.setIsLike(true);
            chatterBoxLikeModel.setLike(true);

            mChatterBoxModel.setNumberOfLike(mChatterBoxModel.getNumberOfLike() + 1);
        }

        // Any type other than "Chatterbox" is sent as "SponsorAds".
        if ("Chatterbox".equals(mChatterBoxModel.getType())) {
            chatterBoxLikeModel.setType("Chatterbox");
        } else {
            chatterBoxLikeModel.setType("SponsorAds");
        }

        chatterBoxLikeModel.setId(mChatterBoxModel.getId());
        mChatterBoxController.handleMessage(IChatterBoxController.LIKE_CHATTER_BOX,
                chatterBoxLikeModel);

        // The header is redrawn at once with the toggled model; the loading bar stays visible
        // until LIKE_CHATTER_BOX_SUCCESS hides it.
        chatterboxDetailAdapter.notifyItemChanged(position, mChatterBoxModel);

        showHideLoadingBar(true);
    }

    /**
     * Handle edit chatter box.
     *
     * @param view The view.
     */
    public void handleEditChatterBox(View view) {

        // Clearing the pending slot lets onResume reload the post when the user comes back from
        // editing it.
        positionImageUpload = 0;

        mMainController.startEditChatterBox(mChatterBoxModel);

        // Keeps the list position available for when the edit screen returns.
        AppConfig.getInstance().setPositionItemClickChatterBox(positionChatterBoxClicked);
    }

    /**
     * The Click handle clickIconLikeComment.
     *
     * @param view The view that was clicked.
     */
    public void handleClickLikeComment(View view) {
        // Unlike the post like, nothing is changed locally here; likeCommentByPosition applies the
        // count once the server confirms.
        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;

        if (chatterboxDetailAdapter != null && chatterboxDetailAdapter.getListData() != null && chatterboxDetailAdapter.getListData().size() > 0) {

            CommentChatterBoxModel commentChatterBoxModel = chatterboxDetailAdapter.getListData().get(position);
            if (commentChatterBoxModel != null) {
                ChatterBoxLikeCommentModel chatterBoxLikeCommentModel = new ChatterBoxLikeCommentModel();
                // The request asks for the opposite of the comment's current like state.
                if (commentChatterBoxModel.getIsLike()) {
                    chatterBoxLikeCommentModel.setLike(false);
                } else {
                    chatterBoxLikeCommentModel.setLike(true);
                }

                if ("Chatterbox".equals(mChatterBoxModel.getType())) {
                    chatterBoxLikeCommentModel.setType("Chatterbox");
                } else {
                    chatterBoxLikeCommentModel.setType("SponsorAds");
                }
                chatterBoxLikeCommentModel.setId(commentChatterBoxModel.getId());
                // The list index travels with the request and comes back in the success result, so
                // the right row is updated.
                chatterBoxLikeCommentModel.setPosition(position);

                mChatterBoxController.handleMessage(IChatterBoxController.LIKE_COMMENT_CHATTER_BOX,
                        chatterBoxLikeCommentModel);

                showHideLoadingBar(true);
            }
        }
    }

    /**
     * Do call phone chatterbox
     *
     * @param phoneNumber the phone number string.
     */
    public void doCallPhoneChatterbox(String phoneNumber) {
        CommonUtils.doCallPhone(this, phoneNumber);
    }

    /**
     * Do send message on chatterbox.
     *
     * @param chatterBoxModel the chatterbox model.
     */
    public void showDialogSendMessageOnChatterbox(ChatterBoxModel chatterBoxModel) {
        // A message dialog opens only when the author is known, chat is allowed for the post, the
        // author is not the current user and the post is not sponsored ads.
        if (chatterBoxModel.getUser() == null || mChatterBoxModel.getCanChat() == null) return;
        if (mChatterBoxModel.getCanChat() && !appUserID.equalsIgnoreCase(chatterBoxModel.getUser().getId()) && !isSponsorAds(mChatterBoxModel.getType())) {
            showDialogSendMessage(chatterBoxModel.getUser());
        }
    }

    /**
     * Process show picture with popup and zoom.
     */
    public void processShowPictureWithPopupAndZoom() {
        // Collects the post's image URLs and opens the full-screen viewer at the first one; a post
        // without images opens nothing.
        List<ImagesModel> imagesModelList = mChatterBoxModel.getImages();
        if (imagesModelList.size() > 0) {
            List<String> listImages = new ArrayList<>();
            for (int i = 0; i < imagesModelList.size(); i++) {
                listImages.add(imagesModelList.get(i).getImageUrl());
            }
            showImagePhotoFullScreen(listImages, POSITION_IMAGE_1);
        }
    }

    /**
     * Show image photo fullScreen.
     *
     * @param listImages  The list of image will be displayed.
     * @param currentItem The current position of image will be displayed at first time.
     */
    public void showImagePhotoFullScreen(List<String> listImages, int currentItem) {
        // The viewer takes an array, so the list is copied into one of the same size.
        ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this,
                listImages.toArray(new String[listImages.size()]), currentItem);
    }

    /**
     * The Click handle clickViewMoreComments.
     */
    public void handleClickViewMoreComments() {
        // Requests a page of comments older than the first one shown; setDataRecyclerView prepends
        // it and ends the mode.
        isActionViewMoreComments = true;
        getListCommentChatterbox();
    }

    /**
     * Do send message on comment of chatterbox.
     *
     * @param view The view that clicked.
     */
    public void showDialogSendMessageOnComment(View view) {
        // Same checks as for the post author, applied to the comment's author.
        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;
        CommentChatterBoxModel commentChatterBoxModel = chatterboxDetailAdapter.getListData().get(position);

        if (commentChatterBoxModel.getUser() == null) return;
        if (mChatterBoxModel.getCanChat() && !appUserID.equalsIgnoreCase(commentChatterBoxModel.getUser().getId())
                && !isSponsorAds(mChatterBoxModel.getType())) {
            showDialogSendMessage(commentChatterBoxModel.getUser());
        }
    }

    /**
     * Do send message on quote of chatterbox.
     *
     * @param view the view that clicked.
     */
    public void showDialogSendMessageOnQuote(View view) {
        int position = mHolder.rvChatterboxComment.getChildLayoutPosition(view) - ITEM_HEADER;
        CommentChatterBoxModel commentChatterBoxModel = chatterboxDetailAdapter.getListData().get(position);

        if (commentChatterBoxModel.getQuoteUser() == null)
            return;
        // For the quoted user only the chat permission and the not-self check apply.
        if (mChatterBoxModel.getCanChat() && !appUserID.equalsIgnoreCase(commentChatterBoxModel.getQuoteUser().getId())) {
            showDialogSendMessage(commentChatterBoxModel.getQuoteUser());
        }
    }

    private void showDialogSendMessage(UserModel user) {
        // Shows the user's avatar and name with a send-message action; only that action does
        // anything, and it opens a chat with the user through the main controller.
        DialogUtils.showDialogWithAvatarOnChatterBox(this,
                user.getAvatarUrl(),
                user.getFirstName(),
                getString(R.string.all_send_message),
                true, new CustomDialogWithAvatarDialogFragment.CustomDialogWithAvatarListener() {
                    @Override
                    public void onSendMessageButtonPressed() {

                        mMainController.startChatterboxChat(user);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void onAddOrRemoveUserButtonPressed() {
                        // Nothing
                    }

                    @Override
                    public void onCancelButtonPressed() {
                        // Nothing
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                        // Nothing
                    }
                });
    }

    /**
     * Start web browser.
     *
     * @param url String value.
     */
    public void startWebBrowser(String url) {
        CommonUtils.startWebBrowser(this, url);
    }

    @Override
    public void onClick(View view) {
        // Handles back, clearing the reply, choosing a photo, deleting a staged photo and posting.
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack: {
                onBackPressed();
            }
            break;

            case R.id.imgIconClearReplyComment:
                // Cancels reply mode and throws away the draft text and the staged photos.
                isActionReplyComment = false;
                setImagePhotoEmpty("");
                mHolder.clMenuReplyTo.setVisibility(View.GONE);
                mHolder.rlMenuUploadImages.setVisibility(View.GONE);
                mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
                mHolder.ivCapture.setImageResource(R.mipmap.icon_camera);
                mHolder.etCommentChatterBox.setText("");
                mHolder.etCommentChatterBox.setHint(R.string.chatter_box_detail_comment_text_hint);
                break;

            case R.id.ivCapture:

                // The free slot is chosen before the picker opens, so the returning result knows
                // which thumbnail to fill; example: slots {"a", "", ""} give 2.
                positionImageUpload = checkPositionForSelectUploadImage();

                // an ban phim khi chup hinh
                CommonUtils.hideKeyBoard(this);
                doTakePhoto();

                // The computed slot is never below 1, so this only guards against a negative
                // value.
                if (positionImageUpload < 0) {
                    positionImageUpload = 0;
                }

                break;

            case R.id.ivDelete1:
                // shift the remaining photos forward
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) && !TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])){
                    // Deleting slot 1 while slots 2 and 3 are filled shifts them up. Example:
                    // {"a","b","c"} becomes {"b","c",""}, slot 3 is hidden and the camera is
                    // enabled again.
                    imagesPhoto[POSITION_IMAGE_1] = imagesPhoto[POSITION_IMAGE_2];
                    loadDataToPhoto(imagesPhoto[POSITION_IMAGE_1], mHolder.ivPhoto1);

                    imagesPhoto[POSITION_IMAGE_2] = imagesPhoto[POSITION_IMAGE_3];
                    loadDataToPhoto(imagesPhoto[POSITION_IMAGE_2], mHolder.ivPhoto2);

                    mHolder.ivDelete3.setVisibility(View.GONE);
                    mHolder.rlLayoutImage3.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_3] = "";

                    statusCaptureIcon(on);
                }else if(!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1]) && !TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) && TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])){
                    imagesPhoto[POSITION_IMAGE_1] = imagesPhoto[POSITION_IMAGE_2];
                    loadDataToPhoto(imagesPhoto[POSITION_IMAGE_1], mHolder.ivPhoto1);

                    mHolder.ivDelete2.setVisibility(View.GONE);
                    mHolder.rlLayoutImage2.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_2] = "";

                    imagesPhoto[POSITION_IMAGE_3] = "";
                }else{
                    // Any other case, for example {"a","",""}, hides the whole photo row and
                    // clears every slot.
                    mHolder.rlMenuUploadImages.setVisibility(View.GONE);
                    mHolder.ivDelete1.setVisibility(View.GONE);

                    setImagePhotoEmpty("");
                }

                // One slot fewer is in use; for example 3 becomes 2.
                positionImageUpload -= 1;

                checkCanPostComment();
                break;

            case R.id.ivDelete2:

                // With slot 3 filled, its photo moves into slot 2 and slot 3 is hidden; otherwise
                // slot 2 itself is cleared and hidden.
                if (!TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3])) {
                    imagesPhoto[POSITION_IMAGE_2] = imagesPhoto[POSITION_IMAGE_3];
                    loadDataToPhoto(imagesPhoto[POSITION_IMAGE_2], mHolder.ivPhoto2);
                    mHolder.ivDelete3.setVisibility(View.GONE);
                    mHolder.rlLayoutImage3.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_3] = "";
                } else {
                    mHolder.ivDelete2.setVisibility(View.GONE);
                    mHolder.rlLayoutImage2.setVisibility(View.GONE);
                    imagesPhoto[POSITION_IMAGE_2] = "";
                }

                // A slot was freed, so the pending count drops by one and the camera is enabled
                // again.
                positionImageUpload -= 1;

                checkCanPostComment();
                statusCaptureIcon(on);
                break;

            // Slot 3 is the last one, so removing it needs no shifting.
            case R.id.ivDelete3:
                mHolder.ivDelete3.setVisibility(View.GONE);
                mHolder.rlLayoutImage3.setVisibility(View.GONE);
                imagesPhoto[POSITION_IMAGE_3] = "";
                positionImageUpload -= 1;

                checkCanPostComment();
                statusCaptureIcon(on);
                break;
            case R.id.ivPostComment:

                CommonUtils.hideKeyBoard(this);
                isActionViewMoreComments = false;

                // Reply mode takes priority over edit mode, and with neither set a new comment is
                // posted.
                if (isActionReplyComment) { // action trả lời
                    replyCommentChatterBox();
                } else if (isActionEditComment) {
                    updateComment();
                } else { // action post comment
                    postCommentChatterBox();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Redraws a shifted slot from its URL; only the drawable changes, and visibility is left to
     * the caller.
     */
    private void loadDataToPhoto(String url, ImageView ivPhoto) {
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(this, Constants.Glide.ROUNDED_CORNERS_RADIUS_POST_EDIT_COMMENT_CHATTERBOX, 0))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ivPhoto.setImageDrawable(resource);
                    }
                });
    }

    private void updateComment() {
        // Stops when no comment was chosen or the list is empty.
        if (positionItemCommentClicked == -1 || chatterboxDetailAdapter.getListData().size() <= 0) {
            return;
        }

        ChatterBoxUpdateCommentModel updateCommentModel = new ChatterBoxUpdateCommentModel();
        updateCommentModel.setContent(mHolder.etCommentChatterBox.getText().toString());
        updateCommentModel.setId(itemUpdate.getId());
        updateCommentModel.setPosition(positionItemCommentClicked);

        // lấy hình ảnh
        imagesStringList = ProcessesListAndArray.convertArrayStringListString(imagesPhoto);
        // The staged slots become the comment's image list, so removing every image sends an
        // update with the images dropped.
        updateCommentModel.setListImages(imagesStringList);

        showHideLoadingBar(true);
        CommonUtils.hideKeyBoard(this);
        mChatterBoxController.handleMessage(IChatterBoxController.UPDATE_COMMENT_CHATTER_BOX,
                updateCommentModel);
    }

    private void replyCommentChatterBox() {
        // Posts the reply through the same request as a new comment, with the quote fields added;
        // reply mode ends as soon as it is sent.
        if (positionItemCommentClicked != -1) {
            CommentChatterBoxModel commentChatterBoxModel = chatterboxDetailAdapter.getListData().get(positionItemCommentClicked);
            ChatterBoxPostCommentModel commentModel = getChatterBoxReplyCommentModel(commentChatterBoxModel);
            mChatterBoxController.handleMessage(IChatterBoxController.POST_COMMENT_CHATTER_BOX, commentModel);
            showHideLoadingBar(true);

            isActionReplyComment = false;
        }
    }

    private void postCommentChatterBox() {

        // Sends the draft as a new top-level comment; the result arrives as
        // POST_COMMENT_CHATTER_BOX_SUCCESS or POST_COMMENT_CHATTER_BOX_FAIL.
        ChatterBoxPostCommentModel commentModel = getChatterBoxPostCommentModel();
        mChatterBoxController.handleMessage(IChatterBoxController.POST_COMMENT_CHATTER_BOX, commentModel);
        showHideLoadingBar(true);
    }

    private ChatterBoxPostCommentModel getChatterBoxPostCommentModel() {
        ChatterBoxPostCommentModel commentModel = new ChatterBoxPostCommentModel();
        String stringComment = mHolder.etCommentChatterBox.getText().toString();

        imagesStringList = ProcessesListAndArray.convertArrayStringListString(imagesPhoto);

        // The fields are filled only when there is text or at least one image; otherwise the model
        // goes out with none of them set.
        if (!TextUtils.isEmpty(stringComment) || imagesStringList.size() > 0) {
            if ("Chatterbox".equals(mChatterBoxModel.getType())) {
                commentModel.setType("Chatterbox");
            } else {
                commentModel.setType("SponsorAds");
            }
            commentModel.setContent(stringComment);
            commentModel.setId(mChatterBoxModel.getId());

            // The post id is sent as the id, and the images come from the staged slots converted
            // to a list.
            commentModel.setListImages(imagesStringList);
        }
        return commentModel;
    }

    private ChatterBoxPostCommentModel getChatterBoxReplyCommentModel(CommentChatterBoxModel commentChatterBoxModel) {
        ChatterBoxPostCommentModel commentModel = new ChatterBoxPostCommentModel();
        String stringComment = mHolder.etCommentChatterBox.getText().toString();

        imagesStringList = ProcessesListAndArray.convertArrayStringListString(imagesPhoto);

        if (!TextUtils.isEmpty(stringComment) || imagesStringList.size() > 0) {
            if ("Chatterbox".equals(mChatterBoxModel.getType())) {
                commentModel.setType("Chatterbox");
            } else {
                commentModel.setType("SponsorAds");
            }
            commentModel.setContent(stringComment);
            commentModel.setId(mChatterBoxModel.getId());

            commentModel.setListImages(imagesStringList);

            commentModel.setParentId(commentChatterBoxModel.getId());
            // The quoted author's id goes into the influencer field or the user field depending on
            // the author's flag; the name, text and images of the quoted comment are copied
            // alongside.
            if (commentChatterBoxModel.getUser().isInfluencer()) {
                commentModel.setQuoteInfluencerId(commentChatterBoxModel.getUser().getId());
            } else {
                commentModel.setQuoteUserId(commentChatterBoxModel.getUser().getId());
            }
            commentModel.setQuoteTitle(commentChatterBoxModel.getUser().getFirstName());
            commentModel.setQuoteContent(commentChatterBoxModel.getContent());
            commentModel.setQuoteImages(commentChatterBoxModel.getListImages());
        }
        return commentModel;
    }

    private void doTakePhoto() {

        // The source dialog appears only when the permission check passes; otherwise
        // onRequestPermissionsResult deals with the answer.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new CharSequence[]
                            {getString(R.string.take_photo), getString(R.string.select_gallery)},
                    (dialog, which) -> {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (selectOrTakePhotoUtility == null) {
                            selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                            selectOrTakePhotoUtility.setNeedToCrop(true);
                        }

                        // Item 0 is "take photo" and any other choice opens the gallery; a utility
                        // created here asks for cropping, unlike the one from onCreate.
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
        // Passes each permission answer to its matching dialog; other request codes are ignored.
        switch (requestCode) {
            case ProcessRequestAppPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS:
                ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
                break;
            case ProcessRequestAppPermissions.REQUEST_ID_PERMISSIONS_CALL_PHONE:
                ProcessRequestAppPermissions.showDialogPermissionCallPhone(this, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * Resize image.
     */
    private void resizeImage() {
        // Maps the pending slot to its image view id and asks MediaController to resize the picked
        // file. Example: slot 2 sends {file, id of ivPhoto2 as a string}. A slot outside 1..3
        // sends null params.
        if (selectOrTakePhotoUtility.getMediaFile() == null) {
            return;
        }
        Object[] params = null;
        // The slot is 1-based, so case 1 is ivPhoto1.
        switch (positionImageUpload) {
            case 1:
                params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                        String.valueOf(R.id.ivPhoto1)
                };

                break;

            case 2:
                params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                        String.valueOf(R.id.ivPhoto2)
                };

                break;

            case 3:
                params = new Object[]{selectOrTakePhotoUtility.getMediaFile(),
                        String.valueOf(R.id.ivPhoto3)
                };
                break;
        }

        // The resize result comes back as RESIZE_IMAGE_SUCCESS, which leads to handleImage and the
        // upload.
        mediaController.handleMessage(IMediaController.RESIZE_IMAGE, params);
    }

    /**
     * Swaps the camera icon and enables or disables it together, so a full set of three photos
     * cannot start a fourth pick.
     */
    private void statusCaptureIcon(boolean enable) {
        if (enable) {
            mHolder.ivCapture.setImageResource(R.mipmap.icon_camera_on_new);
            mHolder.ivCapture.setEnabled(true);
        } else {
            mHolder.ivCapture.setImageResource(R.mipmap.icon_camera_off_new);
            mHolder.ivCapture.setEnabled(false);
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // Does nothing until initView has cached the loading bar.
        if (mHolder.loadingBar == null)
            return;

        if (isShow) { // show loading
            mHolder.loadingBar.setVisibility(View.VISIBLE);
        } else { // hide loading
            mHolder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the whole input panel to a new-comment state: camera enabled, text and hint reset,
     * slots emptied and thumbnails cleared, delete buttons and reply bar hidden, and the slots
     * clickable again.
     */
    private void setDataDefaultForUIMenuUploadPhoto() {
        statusCaptureIcon(on);
        mHolder.etCommentChatterBox.setText("");

        mHolder.etCommentChatterBox.setHint(R.string.chatter_box_detail_comment_text_hint);
        mHolder.etCommentChatterBox.requestFocus();

        setImagePhotoEmpty("");

        // xu ly voi cac hinh anh
        mHolder.ivPhoto1.setImageDrawable(null);
        mHolder.ivPhoto2.setImageDrawable(null);
        mHolder.ivPhoto3.setImageDrawable(null);

        mHolder.rlMenuUploadImages.setVisibility(View.GONE);
        mHolder.ivDelete1.setVisibility(View.GONE);
        mHolder.ivDelete2.setVisibility(View.GONE);
        mHolder.ivDelete3.setVisibility(View.GONE);

        // Undoes the setClickable(false) applied when an upload succeeded.
        mHolder.rlLayoutImage1.setClickable(true);
        mHolder.rlLayoutImage2.setClickable(true);
        mHolder.rlLayoutImage3.setClickable(true);

        mHolder.clMenuReplyTo.setVisibility(View.GONE);
        mHolder.rlMenuUploadImages.setVisibility(View.GONE);
        mHolder.imgIconClearReplyComment.setVisibility(View.GONE);
    }

    /**
     * Sets all three slots to the given value; callers pass "", which isEmptyListPhoto treats as
     * free.
     */
    private void setImagePhotoEmpty(String string) {
        imagesPhoto[POSITION_IMAGE_1] = string;
        imagesPhoto[POSITION_IMAGE_2] = string;
        imagesPhoto[POSITION_IMAGE_3] = string;
    }

    private void checkCanPostComment() {
        // The post button follows checkRequireFieldsIsOK, changing its icon and enabled state
        // together.
        if (checkRequireFieldsIsOK()) {
            mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_on);
            mHolder.ivPostComment.setEnabled(true);
        } else {
            mHolder.ivPostComment.setImageResource(R.mipmap.icon_next_off);
            mHolder.ivPostComment.setEnabled(false);
        }
    }

    private boolean checkRequireFieldsIsOK() {
        // The text is trimmed, so a draft of only spaces with no photos keeps the button disabled.
        String etCommentChatterBoxValue = mHolder.etCommentChatterBox.getText().toString().trim();
        return !TextUtils.isEmpty(etCommentChatterBoxValue) || !isEmptyListPhoto();
    }

    private boolean isEmptyListPhoto() {
        // Both null and "" count as empty, since TextUtils.isEmpty accepts either.
        return (TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_1]) &&
                TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_2]) &&
                TextUtils.isEmpty(imagesPhoto[POSITION_IMAGE_3]));
    }

    private void getChatterBoxDetail(String itemId, String type) {
        String[] dataRequest = {itemId};
        // The detail request follows the type, and the loading bar stays visible until the success
        // handler hides it.
        if (isSponsorAds(type)) {
            mChatterBoxController.handleMessage(IChatterBoxController.GET_DETAIL_ITEM_SPONSOR_ADS, dataRequest);
        } else {
            mChatterBoxController.handleMessage(IChatterBoxController.GET_DETAIL_ITEM_CHATTER_BOX, dataRequest);
        }
        showHideLoadingBar(true);
    }

    private boolean isSponsorAds(String type) {
        return "SponsorAds".equals(type);
    }

    // Returns the 1-based slot of the first empty photo, or 1 when none is empty
    private int checkPositionForSelectUploadImage() {
        // Scans the slots in order and returns at the first free one, as index + 1.
        int position = 0;

        if (imagesPhoto != null) {
            if (imagesPhoto.length > 0) {
                for (int i = 0; i < imagesPhoto.length; i++) {
                    // Free means null or "", the same rule that isEmptyListPhoto uses.
                    if (imagesPhoto[i] == null || "".equalsIgnoreCase(imagesPhoto[i])) {
                        position = i;
                        position++;
                        return position;
                    }
                }
            }
        }

        // With no free slot, or no array, this returns 1. Example: {"a","b","c"} gives 1.
        position++;

        return position;
    }

    /**
     * Shows the edit/delete popup menu for a comment. The first item is hidden when the
     * chatterbox is locked.
     *
     * @param anchor      The view used to anchor the new popup, probably the button that was clicked.
     * @param commentView The comment view the menu acts on.
     */
    public void showPopupMenu(View anchor, View commentView) {

        ContextThemeWrapper wrapper = new ContextThemeWrapper(DetailChatterBoxActivity.this, R.style.PopupMenuListView);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        // On a locked post the first menu item is hidden.
        if (mChatterBoxModel != null && mChatterBoxModel.getLocked()) {
            popupMenu.getMenu().getItem(0).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(new CommentMenuItemClickListener(commentView));
        // MenuPopupHelper is used so that icons can be forced to show, which the plain PopupMenu
        // does not do.
        MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popupMenu.getMenu(), anchor);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    // Popup menu listener
    private class CommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * The comment row's view; the edit and delete handlers work out the list index from its
         * layout position.
         */
        private View view;

        /**
         * Instantiates a new Chatter Box Item Menu Item Click Listener.
         *
         * @param view The parent view for the click listener.
         */
        public CommentMenuItemClickListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Edit and delete take the comment view, not the anchor, and both report the click as
            // handled.
            switch (item.getItemId()) {
                case R.id.itemEdit:
                    handleClickIconEditComment(view);
                    return true;
                case R.id.itemDelete:
                    handleDeleteClickComment(view);
                    return true;
                default:
                    return false;
            }
        }
    }


    /**
     * Views looked up once in initView and initViewOfUploadImages and reused by every handler.
     */
    private static class ViewHolder {
        ViewGroup commentPanel;

        ImageView imgRightTop;
        SwipeRefreshLayout swipeRefreshLayout;

        RecyclerView rvChatterboxComment;
        LinearLayout llMenuBottomDetailChatterBox;
        CustomEditText etCommentChatterBox;
        LinearLayout layoutInput;
        ImageView imgIconClearReplyComment;
        ImageView ivCapture;
        ConstraintLayout clMenuReplyTo; // đối thoại comment
        CustomTextView tvUserName;
        RelativeLayout rlMenuBottomPostComment;
        RelativeLayout loadingBar;
        ImageView ivPostComment;
        RelativeLayout rlMenuUploadImages;
        RelativeLayout rlLayoutImage1;
        RelativeLayout rlLayoutImage2;
        RelativeLayout rlLayoutImage3;
        ImageView ivPhoto1;
        ImageView ivPhoto2;
        ImageView ivPhoto3;
        ImageView ivDelete1;
        ImageView ivDelete2;
        ImageView ivDelete3;
        TextView tvScreenTitle;
    }

}
