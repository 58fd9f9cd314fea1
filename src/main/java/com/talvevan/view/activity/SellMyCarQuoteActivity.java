package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.SellMyCarController;
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.ISellMyCarController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Deprecated second step of the sell flow. It sends the SellMyCarModel received in the extras when
 * btnRequest is tapped.
 */
@Deprecated
public class SellMyCarQuoteActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Declare Log Cat TAG
     */
    private static final String TAG = "SellMyCarQuoteActivity";
    /**
     * Declare *ViewHolder Class contains view is used in the screen
     * It's used to avoid duplicated findViewById for multi-use view
     */
    private ViewHolder holder;
    /**
     * Declare IUsefulContactController object for Active Controller
     */
    private IUsefulContactController controller;
    /**
     * Replies from this controller go to controllerHandler, not to this activity's handleMessage.
     */
    private SellMyCarController sellMyCarController;
    private SellMyCarModel sellMyCarModel;
    private UsefulContactModel usefulContact;
    /**
     * onCreate - Called when the activity is first created.
     *
     * @param savedInstanceState (Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_my_car_quote);
        getDataObject();
        initController();
        initView();
        initListener();
    }

    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read under the key "sellMyCarModel". If it is absent, the model stays null and
            // btnRequest does nothing.
            sellMyCarModel = (SellMyCarModel) getIntent().getExtras().get("sellMyCarModel");
            usefulContact = (UsefulContactModel) getIntent().getExtras().get("USEFUL_CONTACT_MODEL");
        }
    }

    /**
     * Init Controller object
     */
    private void initController() {
        controller = new UsefulContactController(this);
        controller.addHandler(new Handler(this));
        sellMyCarController = new SellMyCarController(this);
        // Wiring this controller to controllerHandler keeps its message codes apart from those of
        // the useful-contact controller.
        sellMyCarController.addHandler(new Handler(controllerHandler));
    }

    /**
     * init view of the Activity
     */
    private void initView() {
        //Init ViewHolder object
        holder = new ViewHolder();
        //Title
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getResources().getString(R.string.sell_my_car));

        if (usefulContact != null && usefulContact.getKeyword() != null && usefulContact.getKeyword().equalsIgnoreCase("FixMyCar")) {
            ImageView imgRightTop = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
            imgRightTop.setImageResource(R.mipmap.icon_sell_my_car);
        }

        holder.rpSend = (RippleView) findViewById(R.id.rpSend);
        holder.btnRequest = (CustomButton) findViewById(R.id.btnRequest);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(SellMyCarQuoteActivity.this, holder.loadingBar);
    }

    /**
     * initListener of the Activity
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.btnRequest.setOnClickListener(this);
    }

    /**
     * Handle message when event is triggered
     *
     * @param view (View)
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnRequest) {
            // With no model, no request is made and the loading bar stays hidden.
            if(sellMyCarModel != null) {
                sellMyCarController.handleMessage(ISellMyCarController.REQUEST_QUOTE_SELL_MY_CAR, sellMyCarModel);
                // Shown after the request is handed over. controllerHandler hides it again on any
                // reply.
                showHideLoadingBar(true);
            }
        } else if (viewId == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * Handle message from controller when action is done
     *
     * @param message (Message) - Message object
     * @return true if no need handle in parent method
     */
    @Override
    public boolean handleMessage(Message message) {
        // Messages from the useful-contact controller are not handled here. Returning false leaves
        // them to default handling.
        return false;
    }
    /**
     * Handle message from controller when action is done
     */
    private final Handler.Callback controllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ISellMyCarController.REQUEST_QUOTE_SELL_MY_CAR_SUCCESS) {
                // usefulContact is passed on as read from the extras, which may be null.
                controller.startSellMyCarThankYou(usefulContact);
                DebugLog.v(TAG, "successful");
            }
            // Hidden for every reply, success or not. A failed request therefore also clears the
            // bar.
            showHideLoadingBar(false);
            return false;
        }
    };

    /**
     * Show/Hide loading bar when perform API loading
     *
     * @param isShow (boolean) - Flag to Show/Hide Loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ViewHolder class used to avoid duplicated find View by Id
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        RelativeLayout loadingBar;
        RippleView rpSend;
        CustomButton btnRequest;
    }
}
