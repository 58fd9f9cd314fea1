/*
 * Starts UpdateInfoAfterRegisterActivity as soon as it is created and finishes itself, without
 * setting a layout or building its views. The remaining code holds a condo search flow. A
 * controller request's success reply triggers reading CondoDto rows from the local Realm store
 * into an autocomplete field, and text watchers toggle the search icon and the style of the Next
 * button. A submit step verifies the chosen condo name through UserController. A verified condo's
 * id is put in a new UserModel and passed to the add-block step, a failed check opens the error
 * screen, and back asks to confirm logout.
 */
package com.talvevan.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.dto.CondoDto;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, text watcher, autocomplete item listener and controller
 * Handler callback.
 */
@kotlin.Deprecated(message = "Use #WhereDoYouLiveActivity instead of. Don't remove it, check onCreate method")
public class WhereYouLiveActivity extends BaseFragmentActivity implements View.OnClickListener, //
        TextWatcher, AdapterView.OnItemClickListener, Handler.Callback {

    private static final String TAG = "WhereYouLiveActivity";

    private ViewHolder holder;
    private UserController controller;

    //declare variable
    private Map<String, String> params;
    /**
     * Starts empty so setCondoListData can build the adapter even when no rows are found.
     */
    private String[] condoListName = {};
    private List<CondoDto> condoList;
    private ArrayAdapter<String> condoAdapter;
    /**
     * Holds the value to submit; afterTextChanged, onItemClick and doSubmitCondo all overwrite it,
     * and an empty value blocks submission.
     */
    private String condoNameSelected;
    /**
     * True while the field holds text and a condo list is loaded; the icon click clears the field
     * only then.
     */
    private boolean isShowDataCondo = false;

    private static class ViewHolder {
        ImageView imgSearch;
        TextView tvScreenTitle;
        Button btnNext;
        AutoCompleteTextView searchCondo;
        RelativeLayout loadingBar;
        RippleView rpNext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this screen is no longer shown, forward to the update info screen
        startActivity(new Intent(this, UpdateInfoAfterRegisterActivity.class));
        finish();
    }

    /**
     * get data for search condo
     */
    private void getListCondoNameForServer() {
        // The empty string is the request payload; the success reply carries no list, and
        // handleMessage then reads the condos from Realm instead.
        controller.handleMessage(IUserController.GET_LIST_CONDO_NAME, "");
        showHideLoadingBar(true);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IUserController.VERIFY_CONDO_NAME_SUCCESS:
                processAfterVerifyCondoNameSuccess(msg.obj);
                break;
            case IUserController.VERIFY_CONDO_NAME_FAIL:
                controller.startRegisterShowErrorActivity();
                break;
            case IUserController.GET_LIST_CONDO_NAME_SUCCESS:
                getListCondo();
                break;
            default:
                break;
        }
        // Every reply hides the loading bar after its branch runs; returning false leaves the
        // message unconsumed.
        showHideLoadingBar(false);
        return false;
    }

    private void processAfterVerifyCondoNameSuccess(Object result) {
        if (result != null) {
            CondoModel condoModel = (CondoModel) result;
            // Only the condo id is set on the new UserModel before it goes to the add-block step.
            UserModel userModel = new UserModel();
            userModel.setCondoId(condoModel.getId());
            DebugLog.v(TAG, "CondoID: " + condoModel.getId());
            controller.startAddBlock(userModel);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back branch has no return, so back and search icon clicks both reach the clearing
        // step; any other view returns early.
        if (id == com.pontiacland.R.id.imgBack) { // back
            onBackPressed();
        } else if (id != com.pontiacland.R.id.ivSearch) {
            return;
        }
        if (isShowDataCondo) {
            holder.searchCondo.setText("");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String condoName = condoAdapter.getItem(position);
        CondoDto condoDto = new CondoDto();
        // Names are compared case-insensitively and the last match wins; with no match, condoDto
        // stays a new empty CondoDto.
        for (CondoDto condoDto1 : condoList) {
            if (condoDto1.realmGet$name().toLowerCase().equalsIgnoreCase(condoName.toString().toLowerCase())) {
                condoDto = condoDto1;
            }
        }
        if(condoDto != null) {
            condoNameSelected = condoDto.realmGet$name();
            condoNameSelected = condoDto.realmGet$id();
        } else {
            DialogUtils.showCustomAlertOk(this, "", getString(R.string.condo_not_active));
        }
        CommonUtils.hideKeyBoard(this);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text or no loaded condos puts the screen in its idle state: gray icon and button,
        // empty selection. Otherwise the raw text becomes the selection, so Next can submit a
        // typed name even if no suggestion was picked.
        if (!(editable.length() > 0) || condoList == null || condoList.size() <= 0) {
            isShowDataCondo = false;
            holder.imgSearch.setBackgroundResource(R.mipmap.action_search_gray);
            condoNameSelected = "";
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(this.getResources().getColor(R.color.secondary_text));
        } else {
            holder.imgSearch.setBackgroundResource(R.mipmap.action_clear);
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(this.getResources().getColor(R.color.primary));
            condoNameSelected = editable.toString();
            isShowDataCondo = true;
        }
    }

    TextWatcher textSizeChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() > 0) {
                // getDimension returns pixels and setTextSize expects scaled units, so dividing by
                // density converts back; a 32 px dimension on a density-2 screen gives 16.
                holder.searchCondo.setTextSize(getResources().getDimension(R.dimen.text_size_16) / getResources().getDisplayMetrics().density);

            } else {
                holder.searchCondo.setTextSize(getResources().getDimension(R.dimen.text_size_12) / getResources().getDisplayMetrics().density);

            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the screen by itself; it asks
        // to confirm logout, and only OK calls the controller. The dialog listener also carries
        // Parcelable methods, which write nothing here.
        DialogUtils.showCustomAlertYesNoWithListener(this, "", //
                getString(R.string.setting_logout_alert), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        controller.callLogoutOnWhereYouLive();
                    }

                    @Override
                    public void onCancelButtonPressed() {

                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                });
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initController() {
        controller = new UserController(this);
        // The activity itself is the Handler callback, so controller replies arrive in
        // handleMessage on the thread that builds this Handler.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        // The same asset font is loaded separately for the title, the Next button and the search
        // field.
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), //
                "fonts/Montserrat-Regular.ttf"));

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);

        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(this.getAssets(), //
                "fonts/Montserrat-Regular.ttf"));

        holder.imgSearch = (ImageView) findViewById(com.pontiacland.R.id.ivSearch);
        holder.searchCondo = (AutoCompleteTextView) findViewById(com.pontiacland.R.id.autoCompleteCondo);

        holder.searchCondo.setTypeface(Typeface.createFromAsset(this.getAssets(), //
                "fonts/Montserrat-Regular.ttf"));

        holder.searchCondo.requestFocus();

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

    }

    private void initListener() {
        // Submission waits for the ripple animation to complete rather than firing on the raw
        // click.
        holder.rpNext.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                doSubmitCondo();
            }
        });
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        holder.searchCondo.setOnItemClickListener(this);
        // Two text watchers are attached: this one drives the button and icon state, and
        // textSizeChange below sets the font size.
        holder.searchCondo.addTextChangedListener(this);

        //ImageView
        holder.imgSearch.setOnClickListener(this);

        // text size follows whether the search field is empty
        holder.searchCondo.addTextChangedListener(textSizeChange);
    }

    private void doSubmitCondo() {
        //check condo
        if (condoList != null) {
            for (CondoDto condoDto : condoList) {
                // A case-insensitive match against the loaded list replaces the typed text with
                // the stored spelling; typing park view when the list holds Park View submits Park
                // View. Without a match, the text kept by afterTextChanged is sent as is.
                if (condoDto.realmGet$name().toLowerCase().equalsIgnoreCase(holder.searchCondo.getText().toString().toLowerCase())) {
                    if (condoDto.realmGet$name() != null) {
                        condoNameSelected = condoDto.realmGet$name();
                    }
                    DebugLog.v(TAG, "condoNameSelected" + condoNameSelected);
                }
            }
        }
        // Nothing is sent for an empty selection; otherwise a new params map carries the name.
        if (condoNameSelected != null && !TextUtils.isEmpty(condoNameSelected)) {
            params = new HashMap<String, String>();
            params.put("name", condoNameSelected);
            controller.handleMessage(IUserController.VERIFY_CONDO_NAME, params);
            showHideLoadingBar(true);
        }
    }

    private void getListCondo() {
        // Realm must be initialised before an instance is requested.
        Realm.init(this);
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception ex) {
            // If the default instance cannot be opened, the catch falls back to a configuration
            // that deletes the database when a migration is needed, so stored rows can be lost.
            RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            realm = Realm.getInstance(config);
        }

        // All CondoDto rows are read, with no filter, and passed on as a List.
        RealmResults<CondoDto> condoDtoList = realm.where(CondoDto.class).findAll();
        setCondoListData(condoDtoList);
    }

    private void setCondoListData(List<CondoDto> result) {
        // A null or empty result keeps the previous condoList and names, but the adapter is
        // rebuilt either way.
        if (result != null && result.size() > 0) {
            condoList = result;
            condoListName = new String[result.size()];
            for (int i = 0; i < result.size(); i ++) {
                condoListName[i] = result.get(i).realmGet$name();
            }
        }
        condoAdapter = new ArrayAdapter<String>(this, //
                R.layout.simple_text_item, condoListName);
        holder.searchCondo.setAdapter(condoAdapter);

    }

    private void showHideLoadingBar(boolean bShow) {
        // A missing loading bar view is skipped.
        if (holder.loadingBar != null) {
            if (bShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
