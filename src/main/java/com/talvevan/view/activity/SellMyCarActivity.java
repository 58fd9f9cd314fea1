/*
 * Collects a vehicle number, a mileage and a passport number, and enables the send control only
 * while all three are non-empty. The three fields share one text watcher, which rebuilds the
 * shared SellMyCarModel on every edit. When the send ripple finishes, the model and the contact
 * from the intent go to the controller to start the quote screen. onBackPressed reads the same
 * model and asks for confirmation before leaving if anything has been typed. onCreate must run
 * getDataObject before initView and initView before initListener, because initView reads the
 * contact and creates the model and views that the listeners use.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

@Deprecated
public class SellMyCarActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {
    /**
     * Declare Log Cat TAG
     */
    private static final String TAG = "SellMyCarActivity";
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
     * Set to true by the exit dialog's OK button, so the onBackPressed call that follows skips the
     * dialog and really leaves; Cancel resets it to false.
     */
    private boolean isOkButtonClick = false;


    /**
     * Created in initView and refilled from the three fields on every edit, so its values are null
     * until the first text change.
     */
    private SellMyCarModel sellMyCarModel;
    /**
     * Read from the intent extra "USEFUL_CONTACT_MODEL" and stays null when there are no extras.
     * It is forwarded unchanged to the quote request.
     */
    private UsefulContactModel usefulContact;
    /**
     * onCreate - Called when the activity is first created.
     *
     * @param savedInstanceState (Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_my_car);

        // Must come before initView, whose icon check reads usefulContact.
        getDataObject();
        initController();
        initView();
        initListener();
    }

    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.get returns null for a missing key, leaving usefulContact null; a value of
            // another type makes the cast throw ClassCastException.
            usefulContact = (UsefulContactModel) getIntent().getExtras().get("USEFUL_CONTACT_MODEL");
        }
    }

    /**
     * Init Controller object
     */
    private void initController() {
        controller = new UsefulContactController(this);
        // A Handler built here on the main thread delivers controller messages to this activity's
        // handleMessage.
        controller.addHandler(new Handler(this));
    }

    /**
     * init view of the Activity
     */
    private void initView() {
        //Init ViewHolder object
        holder = new ViewHolder();
        //Init SellMyCarModel object
        sellMyCarModel = new SellMyCarModel();
        //Title
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getResources().getString(R.string.sell_my_car));

        holder.etPassportNumber = (CustomEditText) findViewById(R.id.etPassportNumber);
        holder.etVehicleNumber = (CustomEditText) findViewById(R.id.etVehicleNumber);
        holder.etVehicleMilage = (CustomEditText) findViewById(R.id.etVehicleMillage);
        holder.rpSend = (RippleView) findViewById(R.id.rpSend);
        // The send ripple stays disabled until checkCanSubmitForm sees all three fields filled.
        holder.rpSend.setEnabled(false);
        holder.btnSend = (CustomButton) findViewById(R.id.btnSend);

        // The top-right icon changes only when the keyword equals "FixMyCar" ignoring case; a null
        // contact or keyword leaves the layout's icon.
        if (usefulContact != null && usefulContact.getKeyword() != null && usefulContact.getKeyword().equalsIgnoreCase("FixMyCar")) {
            ImageView imgRightTop = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
            imgRightTop.setImageResource(R.mipmap.icon_sell_my_car);
        }

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(SellMyCarActivity.this, holder.loadingBar);
    }

    /**
     * initListener of the Activity
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // All three fields report to the same afterTextChanged, so editing any one of them
        // re-evaluates the whole form.
        holder.etVehicleNumber.addTextChangedListener(this);
        holder.etVehicleMilage.addTextChangedListener(this);
        holder.etPassportNumber.addTextChangedListener(this);

        holder.btnSend.setOnClickListener(this);
        // The quote request starts when the ripple animation completes, not from btnSend's click,
        // which reaches onClick and matches only imgBack.
        holder.rpSend.setOnRippleCompleteListener(rippleView -> {
            if (sellMyCarModel != null) {
                controller.startSellMyCarQuote(sellMyCarModel, usefulContact);
            }
        });
    }

    /**
     * Handle message when event is triggered
     *
     * @param view (View)
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // True when at least one field holds text. An untouched form leaves at once, and a partly
        // filled one asks first.
        if(checkBackRequireFields(sellMyCarModel)) {
            if(isOkButtonClick) {
                super.onBackPressed();
            } else {
                DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.all_alert_title) + "\n" + getString(R.string.all_content_exit),
                        new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {
                            }

                            @Override
                            public void onOkButtonPressed() {
                                // Example: the user types "A" as the vehicle number and presses
                                // back; the dialog opens, OK sets the flag, and this second call
                                // goes straight to super.onBackPressed.
                                isOkButtonClick = true;
                                onBackPressed();
                            }

                            @Override
                            public void onCancelButtonPressed() {
                                isOkButtonClick = false;
                            }
                        });
            }

        }else {
            super.onBackPressed();
        }
        // Runs on every back press, including when only the dialog was shown.
        CommonUtils.hideKeyBoard(this);
        showHideLoadingBar(false);
    }

    /**
     * Handle message from controller when action is done
     *
     * @param message (Message) - Message object
     * @return true if no need handle in parent method
     */
    @Override
    public boolean handleMessage(Message message) {
        // No controller message is handled here; returning false leaves it unconsumed.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        checkCanSubmitForm();
    }

    /**
     * All three fields are re-read on each edit, so the model always mirrors the whole form and
     * not just the field that changed.
     */
    private void checkCanSubmitForm() {
        String vehicleNumber = holder.etVehicleNumber.getText().toString();
        String vehicleMilage = holder.etVehicleMilage.getText().toString();
        String passportNumber = holder.etPassportNumber.getText().toString();
        sellMyCarModel.setVehicleNumber(vehicleNumber);
        sellMyCarModel.setVehicleMilage(vehicleMilage);
        sellMyCarModel.setPassportNumber(passportNumber);
        if (checkRequireFields(sellMyCarModel)) {
            holder.rpSend.setEnabled(true);
            // The background and text colour switch together with the enabled state, so a grey
            // button is a disabled one.
            holder.rpSend.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnSend.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            holder.rpSend.setEnabled(false);
            holder.rpSend.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnSend.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }

    public boolean checkRequireFields(SellMyCarModel model) {
        boolean isCanSubmit = true;
        // TextUtils.isEmpty is true for null or zero length, so whitespace such as " " counts as
        // filled.
        if (TextUtils.isEmpty(model.getVehicleNumber()) || TextUtils.isEmpty(model.getVehicleMilage()) || TextUtils.isEmpty(model.getPassportNumber())) {
            isCanSubmit = false;
        }
        return isCanSubmit;
    }

    public boolean checkBackRequireFields(SellMyCarModel model) {
        boolean isNotBlankField = false;
        // A null model yields false, which lets onBackPressed leave without a dialog.
        if(model != null) {
            if(!TextUtils.isEmpty(model.getVehicleNumber())) {
                isNotBlankField = true;
            }

            if(!TextUtils.isEmpty(model.getVehicleMilage())) {
                isNotBlankField = true;
            }

            if(!TextUtils.isEmpty(model.getPassportNumber())) {
                isNotBlankField = true;
            }
        }
        return isNotBlankField;
    }

    /**
     * Show/Hide loading bar when perform API loading
     *
     * @param isShow (boolean) - Flag to Show/Hide Loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        // Guarded because findViewById can return null if the layout lacks the bar.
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
        CustomEditText etVehicleNumber;
        CustomEditText etVehicleMilage;
        CustomEditText etPassportNumber;
        RippleView rpSend;
        CustomButton btnSend;
    }
}
