/*
 * Lists online form categories for the user's condo, fetched through OnlineFormController and
 * shown in a ListView with pull-to-refresh. A request keyed by the condoId from AppConfig is sent
 * on attach and on each swipe. The reply comes back on a main-thread Handler, which fills or
 * replaces the adapter's list, or shows a no-forms message when the list is empty. The top bar
 * shows the cached user's avatar, and isPayByCash is read from the cached condo on create.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.OnlineFormAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineFormActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ViewHolder holder;
    private MainController mainController;
    private OnlineFormController onlineFormController;
    private List<OFCategoryModel> onlineFormModelList;
    private OnlineFormAdapter onlineFormAdapter;
    private Map<String, String> searchParams;
    private SubmitOnlineFormModel submitOnlineFormModel;
    /**
     * Stays false unless both the cached user and its condo exist.
     */
    private boolean isPayByCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_form);
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo()
                .getCondo() != null) {
            isPayByCash = AppConfig.getInstance().getUserInfo().getCondo().isPayByCash();
        }
        // Controllers must exist before onAttachedToWindow sends the first request; initView must
        // precede initListener, which uses the holder's list and refresh layout.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData gives the list an empty adapter before the request, so the list shows as empty
        // rather than without an adapter until the reply comes.
        initData();
        getListOnlineForm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onlineFormAdapter.getListData().size() > 0) {
            OFCategoryModel ofCategoryModel = onlineFormAdapter
                    .getListData().get(position);
        }
    }

    private SubmitOnlineFormModel getSubmitForm(OFCategoryModel ofCategoryModel) {
        SubmitOnlineFormModel model = new SubmitOnlineFormModel();
        return model;
    }

    /**
     * Without a condoId no request is sent and the loading bar is not shown, so the list keeps
     * whatever it had. searchParams is rebuilt on every call.
     */
    private void getListOnlineForm() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            searchParams = new HashMap<>();
            searchParams.put("condoId", AppConfig.getInstance().getCondoId());
            onlineFormController.handleMessage(IOnlineFormController.GET_LIST_CATEGORY,
                    searchParams);
            showHideLoadingBar(true);
        }
    }

    /**
     * Handles no events; every message it receives only hides the loading bar.
     */
    private final Handler.Callback mainControllerHandler = message -> {

        int event = message.what;

        switch (event) {

            default:
                break;

        }

        showHideLoadingBar(false);

        return false;

    };

    /**
     * Both reply paths, handled or not, end by hiding the loading bar shown in getListOnlineForm.
     */
    private final Handler.Callback onlineFormControllerHandler = message -> {

        int event = message.what;
        switch (event) {
            case IOnlineFormController.GET_LIST_CATEGORY_SUCCESS:
                // A null result leaves the list and message views unchanged.
                progressAfterGetListOnlineForm(message.obj);
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    /**
     * A non-empty list shows the list and divider and hides the message; an empty one does the
     * reverse. The cast is unchecked and assumes the controller sends a List of OFCategoryModel.
     */
    private void progressAfterGetListOnlineForm(Object object) {
        if (object != null) {
            List<OFCategoryModel> ofCategoryModelList = (List<OFCategoryModel>) object;
            if (ofCategoryModelList.size() > 0) {
                setDataListView(ofCategoryModelList);
                holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
                holder.lastDivider.setVisibility(View.VISIBLE);
                holder.tvMessageNoActive.setVisibility(View.GONE);
            } else {
                holder.tvMessageNoActive.setVisibility(View.VISIBLE);
                holder.swipeRefreshLayout.setVisibility(View.GONE);
                holder.lastDivider.setVisibility(View.GONE);
            }
        }
    }


    private void setDataListView(List<OFCategoryModel> ofCategoryModelList) {
        // After initData the adapter always exists, so a refresh replaces its data through
        // setListData rather than creating a new adapter.
        if (onlineFormAdapter == null) {
            onlineFormAdapter = new OnlineFormAdapter(this, ofCategoryModelList);
        } else {
            onlineFormAdapter.setListData(ofCategoryModelList);
        }
        holder.lvCategory.setAdapter(onlineFormAdapter);
        // onlineFormModelList is pointed at the adapter's current list so both refer to the same
        // data.
        onlineFormModelList = onlineFormAdapter.getListData();
    }

    private void initController() {
        mainController = new MainController(this);
        mainController.addHandler(new Handler(mainControllerHandler));

        onlineFormController = new OnlineFormController(this);
        onlineFormController.addHandler(new Handler(onlineFormControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_online_form));
        holder.tvMessageNoActive = findViewById(R.id.tvMessageNoActive);
        holder.gvMainContainer = findViewById(R.id.gvMainContainer);
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);

        holder.lvCategory = findViewById(R.id.lvCategory);
        holder.lastDivider = findViewById(R.id.lastDivider);
        holder.swipeRefreshLayout = findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.lvCategory.setOnItemClickListener(this);
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner stops at once; the screen's own loading bar shows progress for the
            // request instead.
            holder.swipeRefreshLayout.setRefreshing(false);
            getListOnlineForm();
        });
    }

    private void initData() {
        // The same empty list is passed to the constructor and to setListData, then attached to
        // the ListView.
        onlineFormModelList = new ArrayList<>();
        onlineFormAdapter = new OnlineFormAdapter(this, onlineFormModelList);
        onlineFormAdapter.setListData(onlineFormModelList);
        holder.lvCategory.setAdapter(onlineFormAdapter);
    }

    private void initDataOfAvatarTop() {
        // With no cached user, or an empty avatar URL, the top avatar keeps its layout default.
        if (AppConfig.getInstance().getUserInfo() == null) {
            return;
        }
        String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgAvatar);
        }
    }

    private void showHideLoadingBar(boolean value) {
        if (holder.loadingBar != null) {
            if (value) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        CustomTextView tvMessageNoActive;
        SwipeRefreshLayout swipeRefreshLayout;
        ListView lvCategory;
        RelativeLayout loadingBar;
        ImageView imgAvatar;
        RelativeLayout gvMainContainer;
        View lastDivider;
    }
}
