/*
 * Shows the add-ons offered for a facility booking, lets the user tick them or choose quantities,
 * and submits the choices for validation. onCreate reads the facility, the add-on list and the
 * validation request from intent extras and hands the list to BookingAddOnAdapter. It also
 * registers a Handler so that controller results come back through handleMessage. Pressing Next
 * copies the selected add-ons into the request, shows the loading bar and asks the controller to
 * validate. On success the returned order is filled in with the facility, user id and booking id
 * before the terms-and-conditions screen starts, and the adapter calls back into
 * handleClickChooseQuantity for multi-quantity add-ons.
 */
package com.talvevan.view.bookfacility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.choosequantity.ChooseQuantityDialog;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BookingAddOnActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    private RecyclerView mRecyclerView;
    private BookingAddOnAdapter mAdapter;
    private List<BookingSlotAddOnModel> mAddOns;
    private BookingFacilityOrderModel mFacilityBookingModel;
    private ValidateBookingPostModel mRequestValidate;
    private BookingFacilityModel mFacility;
    private IBookingFacilityController controller;
    private RelativeLayout mLoading;
    private FragmentManager mFragmentManager;
    private boolean isUpdateBooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_facility_add_on);
        TextView tvTile = findViewById(R.id.bookAddOn_tvTitle);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFacility = (BookingFacilityModel) getIntent().getSerializableExtra("facility");
            mAddOns = (List<BookingSlotAddOnModel>) getIntent().getSerializableExtra("addOns");
            mRequestValidate = (ValidateBookingPostModel) getIntent().getSerializableExtra("requestModel");
            isUpdateBooking = getIntent().getExtras().getBoolean("isUpdateBooking", false);
            // The facility's name is read here, so any launch that carries extras must include the
            // facility extra.
            tvTile.setText(mFacility.getName());
        } else {
            // Without extras the add-on list and the request stay null, so the list shows no rows
            // and Next does nothing.
            tvTile.setText("add on");
        }
        mLoading = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, mLoading);
        ImageView imgAvatar = findViewById(R.id.bookAddOn_iv_avatar);
        CommonUtils.loadUserAvatar(imgAvatar);
        mRecyclerView = (RecyclerView) findViewById(R.id.bookAddOn_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new BookingAddOnAdapter();
        mFragmentManager = getSupportFragmentManager();
        // The adapter gets this activity before its data, so its quantity taps can call back into
        // handleClickChooseQuantity.
        mAdapter.setBookingAddOnActivity(this);
        mAdapter.setData(mAddOns);
        mRecyclerView.setAdapter(mAdapter);
        setListener();
        controller = new BookingFacilityController(this);
        // The Handler is created on the main thread with this activity as its callback, so
        // controller messages are delivered to handleMessage on that thread.
        Handler handler = new Handler(this);
        controller.addHandler(handler);
    }

    private void setListener() {
        findViewById(R.id.bookAddOn_fl_back).setOnClickListener(this);
        findViewById(R.id.bookAddOn_tvNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookAddOn_fl_back:
                onBackPressed();
                break;
            case R.id.bookAddOn_tvNext:
                // With no request there is nothing to validate, so the tap is ignored and the
                // loading bar stays hidden.
                if (mRequestValidate == null) {
                    break;
                }
                showHideLoading(true);
                // This runs before the controller call because it writes the selected add-ons into
                // the very request being sent.
                getAddOnSelected();
                controller.handleMessage(IBookingFacilityController.VALIDATE_BOOKING, mRequestValidate);

                break;
        }
    }

    /**
     * Opens the quantity dialog with the add-on's available stock, this position's current
     * quantity taken from the adapter's array, and the unit price. Confirming stores the chosen
     * quantity on the model and rebinds the whole list, and bindData then marks the add-on checked
     * whenever that quantity is above zero.
     */
    public void handleClickChooseQuantity(int itemPos, BookingSlotAddOnModel model, SparseIntArray array) {
        if (mFragmentManager != null) {
            new ChooseQuantityDialog().show(mFragmentManager,
                    model.getQuantity(),
                    array.get(itemPos),
                    model.getAddon().getPrice(),
                    (quantity, value) -> {
                        model.setSelectedQuantity(quantity);
                        mAddOns.set(itemPos, model);
                        // setData copies each model's selected quantity back into the adapter's
                        // array, so the next time the dialog opens it starts at the new value.
                        mAdapter.setData(mAddOns);
                        mAdapter.notifyDataSetChanged();
                    });
        }
    }

    /**
     * Builds one request entry, holding the add-on id and selected quantity, for each checked
     * add-on; when nothing is checked the request gets null rather than an empty list.
     */
    private void getAddOnSelected() {
        List<BookingSlotAddOnModel> listSelectedAddOns = mAdapter.getSelected();
        if (!listSelectedAddOns.isEmpty()) {
            List<AddOnRequestModel> addOnsRequestList = new ArrayList<>();
            int length = listSelectedAddOns.size();
            for (int idx = 0; idx < length; ++idx) {
                final BookingSlotAddOnModel model = listSelectedAddOns.get(idx);
                AddOnRequestModel addOnRequestModel = new AddOnRequestModel();
                addOnRequestModel.setAddonId(model.getAddonId());
                addOnRequestModel.setQuantity(model.getSelectedQuantity());
                addOnsRequestList.add(addOnRequestModel);
            }
            mRequestValidate.setBookingAddons(addOnsRequestList);
        } else {
            mRequestValidate.setBookingAddons(null);
        }
    }

    @Override
    protected void onDestroy() {
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IBookingFacilityController.VALIDATE_BOOKING_SUCCESS:
                // Only a success message carrying an order is acted on; any other message code
                // falls through to hiding the loading bar.
                if (msg.obj instanceof BookingFacilityOrderModel) {
                    mFacilityBookingModel = (BookingFacilityOrderModel) msg.obj;
                    mFacilityBookingModel.setFacilityModel(mFacility);
                    mFacilityBookingModel.setUserId(mRequestValidate.getUserId());
                    // A non-empty request id means an existing booking is being changed, so the
                    // order takes that id and the update flag.
                    if (!TextUtils.isEmpty(mRequestValidate.getId())) {
                        mFacilityBookingModel.setId(mRequestValidate.getId());
                        mFacilityBookingModel.setUpdate(true);
                    }
                    controller.startTermsAndConditionsScreen(mFacilityBookingModel, isUpdateBooking);
                }
                break;
        }

        // This runs for every message, failures included, so the loading bar shown by Next is
        // hidden whenever the controller answers.
        showHideLoading(false);

        // Returning false lets the Handler also dispatch the message to its own handleMessage.
        return false;
    }

    private void showHideLoading(boolean isShow) {
        if (isShow) {
            mLoading.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }
}
