/*
 * Base for the latest-transaction tabs: it inflates the shared layout and owns a loading bar and
 * an "enquire now" consultant button. The subclass's getViewType decides the button's fate: it is
 * shown only for "Rent" or "Sale", and only when the condo has a property consultant. That flag is
 * first read from the cached user in AppConfig. callRefresh then asks a CondoController for fresh
 * condo details, and mCondoCallback writes the new flag back into the cached user and updates the
 * button. Pressing the button opens a confirm dialog; a yes sends REQUEST_CONSULTATION through the
 * LatestTransactionController. A success reply reaches handleMessage, which shows a thank-you
 * dialog.
 */
package com.talvevan.view.properties;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CondoController;
import com.talvevan.controller.impls.LatestTransactionController;
import com.talvevan.controller.inf.ILatestTransactionController;
import com.talvevan.controller.inf.TalveVanController;
import com.talvevan.dialogs.NewDialogFragment;
import com.talvevan.entities.models.AlertModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragment;
import com.fenrotor.entities.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLatestTransactionFragment extends BaseFragment implements Handler.Callback {

    protected LatestTransactionController controller;

    private RelativeLayout loadingBar;
    private CondoController mCondoController;
    /**
     * Read from getViewType during onViewCreated, so a subclass must return its type without
     * relying on state it sets up after calling super.
     */
    private String mViewType = null;
    private View btnEnquire;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_latest_transaction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingBar = (RelativeLayout) view.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(getActivity(), loadingBar);

        // init controller
        initController();

        mViewType = getViewType();

        btnEnquire = view.findViewById(R.id.btn_enquireNow);
        // Any view type other than "Rent" or "Sale", including null, keeps the button permanently
        // hidden.
        if(mViewType != null && (mViewType.equals("Rent") || mViewType.equals("Sale"))) {
            // Passing null makes hideShowConsultant fall back to the condo stored on the cached
            // user.
            hideShowConsultant(null);
        } else {
            btnEnquire.setVisibility(View.GONE);
        }

        btnEnquire.setOnClickListener(v -> showDialogConfirm());

    }

    private void hideShowConsultant(CondoModel model){
        // With no cached user, or a user with no condo, the model stays null and the button is
        // hidden.
        if(model == null){
            UserModel user = AppConfig.getInstance().getUserInfo();
            if(user != null){
                model = user.getCondo();
            }
        }
        if(model != null && model.isHasPropertyConsultant()){
            btnEnquire.setVisibility(View.VISIBLE);
        }else{
            btnEnquire.setVisibility(View.GONE);
        }
    }

    // init controller
    private void initController() {
        controller = new LatestTransactionController(getActivity());
        controller.addHandler(new Handler(this));
        mCondoController = new CondoController(getActivity());
        // Condo replies go to a separate callback, so they never reach handleMessage, which
        // subclasses override.
        mCondoController.addHandler(new Handler(mCondoCallback));
    }

    /**
     * Subclasses must call this so that consultation replies still open the thank-you dialog.
     */
    @CallSuper
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ILatestTransactionController.REQUEST_CONSULTATION_SUCCESS && msg.obj instanceof BaseModel) {
            showDialogThankYou((AlertModel) msg.obj);
        }
        return false;
    }

    protected void showHideLoadingBar(boolean isShow) {
        if (loadingBar != null) {
            if (isShow) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only message code 4 carrying a CondoModel is handled. The cached user's condo gets the new
     * consultant flag and is saved back, and the button is then updated from the fresh model
     * itself.
     */
    private Handler.Callback mCondoCallback = msg -> {
        if (msg.what == 4 && msg.obj instanceof CondoModel) {
            CondoModel model = (CondoModel) msg.obj;
            UserModel userModel = AppConfig.getInstance().getUserInfo();
            if (userModel != null && userModel.getCondo() != null) {
                userModel.getCondo().setHasPropertyConsultant(model.isHasPropertyConsultant());
                AppConfig.getInstance().setUserInfo(userModel);
            }
            hideShowConsultant(model);
        }
        return false;
    };

    /**
     * Nothing is requested when no condo id is stored, so the button keeps whatever state it
     * already has.
     */
    protected void callRefresh() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            String[] ps = {AppConfig.getInstance().getCondoId()};
            mCondoController.handleMessage(TalveVanController.GET_CONDO_DETAIL, ps);
        }
    }

    private void showDialogConfirm() {
        String message = "";
        // Only "Sale" and "Rent" map to a message; for any other type the method returns before
        // building a dialog.
        if(mViewType.equals("Sale")) {
            message = getString(R.string.property_consultant_sale_message);
        } else if (mViewType.equals("Rent")) {
            message = getString(R.string.property_consultant_rent_message);
        }
        if(message.isEmpty()){
            return;
        }
        NewDialogFragment.Builder builder = new NewDialogFragment.Builder();
        builder.setTitle(getString(R.string.property_dialog_consultant_title))
                .setMessage(message)
                .setLeftButtonText(getString(R.string.no))
                .setRightButtonText(getString(R.string.yes))
                .setRightButtonClickListener(() -> {
                    // The loading bar is shown until a reply arrives in handleMessage; the request
                    // carries only the type taken from getViewType.
                    showHideLoadingBar(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", getViewType());
                    controller.handleMessage(ILatestTransactionController.REQUEST_CONSULTATION, params);
                })
                .create()
                .show(getChildFragmentManager(), null);
    }

    private void showDialogThankYou(AlertModel alertModel) {
        NewDialogFragment.Builder builder = new NewDialogFragment.Builder();
        builder.setTitle(alertModel.getTitle())
                .setMessage(alertModel.getMessage())
                .setRightButtonText(getString(R.string.ok))
                .create()
                .show(getChildFragmentManager(), null);
    }

    protected abstract String getViewType();
}
