/*
 * Shows an access-card screen for the online form passed in the intent, with the signed-in user's
 * avatar, a terms link and a next button. Two controllers report back through separate Handlers.
 * Card results reach cardControllerHandler, which either starts payment with the default card or
 * opens the add-card flow. Form submission results reach handleMessage, which opens the thank-you
 * screen. getCardDefault and submitForm show the loading bar before sending their request, and
 * both callbacks hide it whatever message arrives. onlineForm is shared by these paths and is
 * replaced by a fresh SubmitOnlineFormModel whenever a submit or card result is handled.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

public class AccessCardActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener,
        TextWatcher {

    private ViewHolder holder;

    // Controller
    private IOnlineFormController onlineFormController;
    private ICardController cardController;

    // Data object
    private OFCategoryModel formModel;
    private SubmitOnlineFormModel onlineForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_card);

        // The form model arrives as the "ONLINE_FORM_MODEL" extra; without extras formModel stays
        // null, which the click and card handlers check for.
        if (getIntent() != null && getIntent().getExtras() != null) {
            formModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
        }

        // initView must run before initListener, because initListener attaches its listener to
        // holder.rpNext, which initView looks up.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initData();
    }


    //--------------------------------------------------------------------------------
    // HANDLER
    //--------------------------------------------------------------------------------

    private Handler.Callback cardControllerHandler = msg -> {
        // Replaces onlineForm with a new empty model on every card message, so the payment or
        // add-card screen receives a fresh object rather than one built earlier by submitForm.
        onlineForm = getSubmitOnlineFormModel();

        switch (msg.what) {
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                // Payment starts only when the controller delivered a card and a form model is
                // present; otherwise the only effect is hiding the loading bar.
                if(msg.obj != null && formModel!= null) {
                    CardModel cardModel = (CardModel) msg.obj;
                    onlineFormController.startPayment(cardModel, onlineForm, formModel.getName());
                }
                break;
            case ICardController.GET_CARD_DEFAULT_FAIL:
                cardController.startAddCard(false, onlineForm, formModel.getName());
                break;
        }

        // Runs for every card message, unknown codes included, so the bar shown by getCardDefault
        // is cleared.
        showHideLoadingBar(false);
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    };

    /**
     * Receives the form controller's messages through the Handler made in initController. On
     * SUBMIT_REQUEST_SUCCESS it opens the thank-you screen with the category id of the onlineForm
     * stored by submitForm; every code hides the loading bar.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case IOnlineFormController.SUBMIT_REQUEST_SUCCESS:
                onlineFormController.startPaymentThankYou(onlineForm.getCategoryId(), formModel.getName(), true);
                break;
            default:
                break;
        }

        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.tvHere) {
            if (formModel != null) {
                String termConditionTitle = getResources().getString(R.string.terms_and_conditions_title);
                CommonUtils.startWebViewGoogleDoc(this, formModel.getTcURL(), termConditionTitle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }


    //--------------------------------------------------------------------------------
    // TEXT WATCHER
    //--------------------------------------------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Greys out and disables the next button while the text is empty, and restores the blue
     * enabled style once it holds at least one character; deleting the last character turns it
     * grey again.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    //--------------------------------------------------------------------------------
    // INIT
    //--------------------------------------------------------------------------------

    private void initController() {
        // Each controller gets its own Handler, so form results go to handleMessage and card
        // results go to cardControllerHandler, keeping the two sets of codes apart. Both Handlers
        // are created during onCreate on the main thread and use its looper, so their callbacks
        // may touch views.
        onlineFormController = new OnlineFormController(this);
        onlineFormController.addHandler(new Handler(this));

        cardController = new CardController(this);
        cardController.addHandler(new Handler(cardControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvHelp1 = (CustomTextView) findViewById(R.id.tvHelp1);
        holder.tvHelp2 = (CustomTextView) findViewById(R.id.tvHelp2);
        holder.tvHelp4 = (CustomTextView) findViewById(R.id.tvHelp4);

        holder.tvScreenTitle.setText(formModel.getName());

        // Avatar top
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        //Footer
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
        holder.btnNext.setTextColor(getResources().getColor(R.color.primary));

        // Loading Bar
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // CommonUtils sets up the loading bar inside this container, which showHideLoadingBar
        // later shows and hides.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvHere).setOnClickListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
        });
    }

    private void initData() {
        if(formModel != null) {
        }
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatar))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // CONTROLLER CALL METHOD
    //--------------------------------------------------------------------------------

    private void getCardDefault() {
        // The controller's reply reaches cardControllerHandler, which hides the bar shown here.
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        showHideLoadingBar(true);
    }

    //--------------------------------------------------------------------------------
    // COMMON FUNCTION
    //--------------------------------------------------------------------------------

    private void showHideLoadingBar(boolean show) {
        // Tolerates a layout without the loadingBar view; GONE, unlike INVISIBLE, also frees the
        // space it takes.
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void submitForm() {
        // Kept in onlineForm so handleMessage can read its category id when the success message
        // arrives.
        onlineForm = getSubmitOnlineFormModel();
        if (onlineForm != null) {
            onlineFormController.handleMessage(IOnlineFormController.SUBMIT_REQUEST, new Object[]{onlineForm});
            showHideLoadingBar(true);
        }
    }

    /**
     * Returns a new, empty SubmitOnlineFormModel on each call; nothing is copied from the screen.
     */
    private SubmitOnlineFormModel getSubmitOnlineFormModel() {

        return new SubmitOnlineFormModel();
    }

    /**
     * Caches the views found in initView so the handlers and listeners reuse them instead of
     * calling findViewById again.
     */
    private static class ViewHolder {
        // Screen title
        CustomTextView tvScreenTitle;

        CustomTextView tvHelp1;
        CustomTextView tvHelp2;
        CustomTextView tvHelp4;

        // Avatar top
        ImageView imgAvatar;

        // Next button
        RippleView rpNext;
        Button btnNext;

        // Loading bar
        RelativeLayout loadingBar;
    }
}
