/*
 * Lets a user write a new find-buddy post, or edit or delete an existing one, and sends each
 * request to the find-buddy controller, then reacts to its reply. Extras from the starting intent
 * choose the mode: with the "edit" flag the stored model fills the form, and the update/delete
 * menu replaces the send button. The form model is created in onAttachedToWindow, after onCreate
 * has wired the views. Every text change copies the trimmed title and description into it and
 * decides again whether sending is allowed. Controller replies arrive on a Handler callback that
 * closes the screen on success or re-enables the buttons otherwise, and results for the screen
 * returned to are left in AppConfig.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.FindBuddyController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IFindBuddyController;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.FindBuddyPostModel;
import com.talvevan.entities.models.FindBuddyUpdateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class PostFindBuddyActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher {
    private final static String TAG = PostFindBuddyActivity.class.getSimpleName();
    /**
     * Set once the user confirms leaving in the discard dialog, so the re-entered onBackPressed
     * closes the screen instead of asking again.
     */
    private boolean isOkButtonClick = false;
    /**
     * Set when a post or delete succeeds, so closing after success skips the discard dialog even
     * though the form still holds text.
     */
    private boolean isFinish = false;
    private boolean isEditFindBuddy;
    private String condoID;
    /**
     * Form model for sending. It stays null until onAttachedToWindow, which is why
     * checkCanSubmitForm tests for null, and updateFindBuddy replaces it with a freshly read
     * model.
     */
    private FindBuddyPostModel postModel;
    private FindBuddyUpdateModel updateModel;
    private FindBuddyController findBuddyController;
    private MainController mainController;
    /**
     * The post being edited, read from the FIND_BUDDY_MODEL extra; used to fill the form in edit
     * mode and as the target of delete and update.
     */
    private FindBuddyModel findBuddyModel;
    private String backToActivity;
    private Bundle bundle;
    private int screen;
    private FindBuddyModel itemUpdate;
    private PostFindBuddyActivity.ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_find_buddy);
        // Order matters: extras are read before setContentViews needs the edit flag and model,
        // views exist before listeners attach, and the text watchers are added only after the edit
        // text is filled, so filling it triggers no check.
        getDataObject();
        initController();
        initView();
        setContentViews();
        initListenerViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The form model is built here rather than in onCreate, so the first check fills it from
        // the fields as they are now; in edit mode the prefilled title and description enable
        // sending at once.
        initData();
        checkCanSubmitForm();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Registered on both title and description, so the send button follows every edit of
        // either field.
        checkCanSubmitForm();
    }

    private void initData() {
        postModel = new FindBuddyPostModel();

        // condoID stays null when AppConfig has no condo id, and the model then carries a null
        // condo id.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            condoID = AppConfig.getInstance().getCondoId();
        }
    }

    /**
     * Init data for user information avatar
     */
    private void initDataOfAvatar() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarURl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarURl)) {
                // Draws the signed-in user's avatar as a circle in the top-right image; nothing is
                // loaded when there is no user or no avatar URL.
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarURl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgRightTop);
            }
        }
    }

    //get info of clicked item in list
    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            findBuddyModel = new FindBuddyModel();
            // The value from getSerializable replaces the model created just above, and it is null
            // when the extra is absent.
            findBuddyModel = (FindBuddyModel) bundle.getSerializable("FIND_BUDDY_MODEL");
            // Defaults to create mode when the flag is missing.
            isEditFindBuddy = bundle.getBoolean("edit", false);
            backToActivity = bundle.getString("ACTIVITY");
            screen = bundle.getInt("TAB_SELECTED");
            DebugLog.v(TAG, "screen receiver: " + screen);
        }
    }

    /**
     * Initialize the controllers
     */
    private void initController() {
        // Init main controller
        mainController = new MainController(this);
        mainController.addHandler(new Handler(controllerHandlerMain));
        // Init find buddy controller
        findBuddyController = new FindBuddyController(this);
        // Each controller reports back through its own Handler, so its replies reach
        // controllerHandler or controllerHandlerMain through that Handler.
        findBuddyController.addHandler(new Handler(controllerHandler));
    }

    /**
     * Initialize the views for this activity
     */
    private void initView() {
        holder = new PostFindBuddyActivity.ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.etTitle = findViewById(R.id.etTitle);
        holder.etDesc = findViewById(R.id.etDesc);
        holder.menuPostOrDelete = findViewById(R.id.menuPostOrDelete);
        holder.btnSend = findViewById(R.id.btnSend);
        holder.btnDelete = findViewById(R.id.btnDelete);
        holder.btnUpdate = findViewById(R.id.btnUpdate);
        holder.imgRightTop = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rpSend = findViewById(R.id.rpSend);
        holder.rpUpdate = findViewById(R.id.rpUpdate);
        // Send starts disabled until checkCanSubmitForm finds both fields filled.
        holder.rpSend.setEnabled(false);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatar();
    }

    private void setContentViews() {
        if (isEditFindBuddy) {
            holder.tvScreenTitle.setText(getText(R.string.find_buddy_screen_title_edit));
            holder.etTitle.setText(findBuddyModel.getTitle());
            // Puts the cursor after the prefilled title; for example, a 12-character title gives
            // selection index 12.
            int positionAtEnd = holder.etTitle.getText().length();
            holder.etTitle.setSelection(positionAtEnd);
            holder.etDesc.setText(findBuddyModel.getContent());
            // show the update/delete menu and hide the send button
            holder.menuPostOrDelete.setVisibility(View.VISIBLE);
            holder.rpSend.setVisibility(View.GONE);
        } else {
            holder.tvScreenTitle.setText(getText(R.string.find_buddy_screen_title));
            holder.menuPostOrDelete.setVisibility(View.GONE);
            holder.rpSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init listener for the views
     */
    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Posting itself runs from the ripple-complete listener below, not from onClick.
        findViewById(R.id.rpSend).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnUpdate).setOnClickListener(this);
        holder.etTitle.addTextChangedListener(this);
        holder.etDesc.addTextChangedListener(this);

        holder.rpSend.setOnRippleCompleteListener(rippleView -> {
            // Disable the button while posting
            enableButton(false);
            // Sends postModel as it stands, which the text watcher keeps in step with the fields.
            // The button stays disabled until a controller reply other than a success reaches the
            // default branch, which calls checkCanSubmitForm.
            postFindBuddy(postModel);
        });

        holder.rpUpdate.setOnRippleCompleteListener(rippleView -> {
            // Unlike send, update checks the required fields again here; postModel already holds
            // the latest text from the watcher.
            if (postModel != null && checkRequireFields(postModel)) {
                // Disable the button while updating
                holder.rpUpdate.setEnabled(false);
                updateFindBuddy();
            }
        });

        holder.etDesc.setOnTouchListener((view, motionEvent) -> {
            // While the description has focus, the parent is asked not to intercept touches, so
            // they reach the description field. A scroll action hands control back to the parent
            // and is consumed.
            if (holder.etDesc.hasFocus()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            // Returning false lets the EditText handle the event itself, keeping its cursor and
            // selection behaviour.
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            case R.id.btnDelete:
                // Disabled so repeat taps do nothing while the confirm dialog is open; the
                // dialog's cancel path enables it again.
                holder.btnDelete.setEnabled(false);
                deleteFindBuddy();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Show the alert dialog confirm back screen if any field is entered
        if (checkBackRequireFields(postModel)) {
            // If the user has confirmed or the request has finished, the screen closes without
            // asking. Otherwise the dialog's OK sets isOkButtonClick and calls onBackPressed
            // again, which then takes this branch.
            if (isOkButtonClick || isFinish) {
                super.onBackPressed();
            } else {
                DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.all_alert_title)
                                + "\n" + getString(R.string.all_content_exit),
                        new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {
                                isOkButtonClick = true;
                                onBackPressed();
                            }

                            @Override
                            public void onCancelButtonPressed() {
                                isOkButtonClick = false;
                                // Re-enables delete, matching the cancel path of the delete
                                // dialog.
                                holder.btnDelete.setEnabled(true);
                            }

                            @Override
                            public int describeContents() {
                                // Writes nothing, so a parcelled copy of this listener carries no
                                // state.
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel parcel, int i) {
                            }
                        });
            }
        } else {
            // Both fields are empty, so the screen closes without a prompt.
            super.onBackPressed();
        }

        // Runs on every path, including when the dialog has only been shown and the screen is
        // still open.
        CommonUtils.hideKeyBoard(PostFindBuddyActivity.this);
        showHideLoadingBar(false);
    }

    private void updateFindBuddy() {
        // Keeps the existing post's id and sends it with a freshly read model of the current
        // fields.
        String buddyId = findBuddyModel.getId();
        // getPostModel returns an empty model when AppConfig has no condo id.
        postModel = getPostModel();
        updateModel = new FindBuddyUpdateModel(buddyId, postModel);
        findBuddyController.handleMessage(IFindBuddyController.UPDATE_FIND_BUDDY, updateModel);
        showHideLoadingBar(true);
        DebugLog.v(TAG, "update");
    }

    private void deleteFindBuddy() {
        DialogUtils.showCustomAlertYesNoWithListener(this, "",
                getString(R.string.find_buddy_post_a_find_messenger_title)
                        + "\n" + getString(R.string.find_buddy_post_a_find_messenger_content),
                new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        // The model is sent and saved to AppConfig here; the delete reply handler
                        // saves it again on success.
                        findBuddyController.handleMessage(IFindBuddyController.DELETE_FIND_BUDDY, findBuddyModel);
                        AppConfig.getInstance().setFindBuddyModel(findBuddyModel);
                        showHideLoadingBar(true);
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
                    public void writeToParcel(Parcel parcel, int i) {
                    }
                });
    }

    /**
     * post for the first time to Find Buddy
     */
    private void postFindBuddy(FindBuddyPostModel postModel) {
        // The model passed in is the postModel field, which the text watcher keeps current.
        findBuddyController.handleMessage(IFindBuddyController.POST_FIND_BUDDY, postModel);
        showHideLoadingBar(true);
    }

    /**
     * Get latest information
     */
    private FindBuddyPostModel getPostModel() {
        // Get latest information
        String title = holder.etTitle.getText().toString().trim();
        String description = holder.etDesc.getText().toString().trim();
        FindBuddyPostModel postModel = new FindBuddyPostModel();
        // Checks AppConfig's condo id but stores the condoID field that initData read.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            postModel.setTitle(title);
            postModel.setContent(description);
            postModel.setCondoId(condoID);
            postModel.setType("FindABuddy");
        }
        return postModel;
    }

    /**
     * Check validate form to enable/disable button
     */
    private void checkCanSubmitForm() {
        // Skipped until onAttachedToWindow creates postModel, for example if a text change fires
        // earlier.
        if (postModel != null) {
            // Get latest information changed of title and description
            String title = holder.etTitle.getText().toString().trim();
            String description = holder.etDesc.getText().toString().trim();
            postModel.setTitle(title);
            postModel.setContent(description);
            // Writing into postModel also keeps the send request current, since the send ripple
            // sends this same object.
            postModel.setCondoId(condoID);
            postModel.setType("FindABuddy");

            // Check user can hit the button to post
            if (this.checkRequireFields(postModel)) {
                enableButton(true);
            } else {
                enableButton(false);
            }
        }
    }

    /**
     * Enable or disable button to post
     *
     * @param enable FALSE: disable
     */
    private void enableButton(boolean enable) {
        // Enabled state, background and text colour change together, so the button looks the way
        // it behaves.
        if (enable) {
            holder.rpSend.setEnabled(true);
            holder.rpSend.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnSend.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            holder.rpSend.setEnabled(false);
            holder.rpSend.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnSend.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }

    /**
     * Check required fields on the form
     */
    public boolean checkRequireFields(FindBuddyPostModel postModel) {
        // Both fields must be non-empty, and callers trim first, so "  " counts as empty. For
        // example, title "Tennis" with an empty description gives false.
        if (TextUtils.isEmpty(postModel.getTitle())
                || TextUtils.isEmpty(postModel.getContent())) {
            return false;
        }
        return true;
    }

    public boolean checkBackRequireFields(FindBuddyPostModel postModel) {
        // True if either field has text. For example, title "Tennis" with an empty description
        // gives true, which brings up the discard prompt on back.
        if (!TextUtils.isEmpty(postModel.getTitle()) || !TextUtils.isEmpty(postModel.getContent())) {
            return true;
        }
        return false;
    }

    /**
     * Listener callback of Main Controller
     */
    private final Handler.Callback controllerHandlerMain = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; no message is handled
            // here.
            return false;
        }
    };

    /**
     * Listener callback of Find Buddy Controller handler to handle actions
     */
    private final Handler.Callback controllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case IFindBuddyController.POST_FIND_BUDDY_SUCCESS:
                    // isFinish makes onBackPressed close without the discard prompt.
                    isFinish = true;
                    onBackPressed();
                    break;

                case IFindBuddyController.DELETE_FIND_BUDDY_SUCCESS:
                    isFinish = true;
                    // Leaves the deleted post and a delete flag in AppConfig for the screen
                    // returned to.
                    AppConfig.getInstance().setActionDeleteFindABuddy(true);
                    AppConfig.getInstance().setFindBuddyModel(findBuddyModel);
                    onBackPressed();
                    break;

                case IFindBuddyController.UPDATE_FIND_BUDDY_SUCCESS:
                    if (findBuddyModel != null) {
                        itemUpdate = new FindBuddyModel();
                        // itemUpdate refers to the same object as findBuddyModel, so the edits
                        // below change both before they are stored in AppConfig.
                        itemUpdate = findBuddyModel;
                        itemUpdate.setTitle(holder.etTitle.getText().toString().trim());
                        itemUpdate.setContent(holder.etDesc.getText().toString().trim());
                        AppConfig.getInstance().setFindBuddyModel(itemUpdate);
                        AppConfig.getInstance().setUpdateFindABuddy(true);
                    }
                    // Closes directly with finish(), bypassing onBackPressed and its prompt.
                    finish();
                    break;

                default:
                    // Any other result lets the user try again.
                    checkCanSubmitForm();
                    // Re-enables update, which its ripple listener disabled before sending.
                    holder.rpUpdate.setEnabled(true);
                    break;
            }
            // Runs after every reply, successes included.
            showHideLoadingBar(false);
            return false;
        }
    };

    private void showHideLoadingBar(boolean show) {
        // Does nothing when the layout has no loading bar.
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views found in initView so the handlers reach them without looking them up again.
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        EditText etTitle, etDesc;
        CustomButton btnSend, btnDelete, btnUpdate;
        LinearLayout menuPostOrDelete;
        RelativeLayout loadingBar;
        ImageView imgRightTop;
        RippleView rpSend, rpUpdate;
    }
}
