package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Last step of the sell flow. btnSend returns to the detail screen of the contact received in the
 * extras.
 */
public class SellMyCarThankYouActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Declare *ViewHolder Class contains view is used in the screen
     * It's used to avoid duplicated findViewById for multi-use view
     */
    private ViewHolder holder;
    /**
     * Declare IUsefulContactController object for Active Controller
     */
    private IUsefulContactController controller;

    private UsefulContactModel usefulContact;
    /**
     * onCreate - Called when the activity is first created.
     *
     * @param savedInstanceState (Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_my_car_thank_you);
        getDataObject();
        initController();
        initView();
        initListener();
    }

    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // If the extra is absent, usefulContact stays null and btnSend does nothing.
            usefulContact = (UsefulContactModel) getIntent().getExtras().get("USEFUL_CONTACT_MODEL");
        }
    }

    /**
     * Init Controller object
     */
    private void initController() {
        controller = new UsefulContactController(this);
        controller.addHandler(new Handler(this));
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
        holder.btnSend = (CustomButton) findViewById(R.id.btnSend);
    }

    /**
     * initListener of the Activity
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.btnSend.setOnClickListener(this);
    }

    /**
     * Handle message when event is triggered
     *
     * @param view (View)
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnSend) {
            // Without a contact there is nothing to open, so the tap is ignored.
            if(usefulContact != null) {
                controller.startUsefulContactDetail(usefulContact);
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
        // No controller messages are handled here. Returning false leaves them to default
        // handling.
        return false;
    }

    /**
     * ViewHolder class used to avoid duplicated find View by Id
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        RelativeLayout loadingBar;
        CustomButton btnSend;
    }
}
