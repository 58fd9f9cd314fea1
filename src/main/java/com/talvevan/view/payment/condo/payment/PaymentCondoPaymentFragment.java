/*
 * Shows a paginated grid of condo payment methods fetched through PaymentCenterController, whose
 * replies arrive in handleMessage through an Android Handler. onViewCreated sets up the
 * controller, views, listeners and adapter in that order. onResume and
 * PAYMENT_CENTER_CONDO_PAYMENT events clear the list and reload from offset zero, and
 * pull-to-refresh and endless scrolling also call getListPaymentMethod. Each fetched page either
 * replaces or extends the adapter's list. offset then becomes the adapter's item count, so the
 * next request starts after the items already shown.
 */
package com.talvevan.view.payment.condo.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomSpacingVerticalAndHorizontal;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentCondoPaymentFragment extends BaseFragment implements Handler.Callback, EventListener {
    private static String TAG = PaymentCondoPaymentFragment.class.getSimpleName();
    private FragmentActivity fragmentActivity;
    private ViewHolder mHolder;
    private List<PaymentMethodModel> paymentMethodModelList = new ArrayList<>();
    private PaymentCondoPaymentAdapter paymentCondoPaymentAdapter;
    /**
     * Count of items already shown. It is sent as the request offset, reset to 0 on reload or
     * refresh, and tested in onLoadMore to decide whether another page may exist.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    private View rootView;
    private Map<String, String> params;
    private PaymentCenterController paymentCenterController;
    private EndlessScrollListener scrollListener;

    public PaymentCondoPaymentFragment() {
    }

    public static PaymentCondoPaymentFragment newInstance() {
        PaymentCondoPaymentFragment fragment = new PaymentCondoPaymentFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cached for the grid layout manager and for showHideLoadingBar, which only acts when this
        // is a PaymentCenterActivity.
        fragmentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before any views exist; initView fills its fields in onViewCreated.
        mHolder = new ViewHolder();
        return inflater.inflate(R.layout.fragment_payment_condo_payment, container,
                false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        // Order matters: the controller must exist before any fetch, initListener casts the layout
        // manager set in initView, and the adapter from setListViewData must exist before onResume
        // calls reloadListPayment.
        initController();
        initView(rootView);
        initListener();

        setListViewData();
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadListPayment();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the success code delivers data, as a list in msg.obj. Any other message skips this
        // block but still runs the cleanup below.
        if (msg.what == IPaymentCenterController.GET_LIST_PAYMENT_METHOD_SUCCESS) {
            processAfterGetListPaymentMethodSuccess(msg.obj);
            showHideLoadingBar(false);
        }

        // Runs for every message, so failure replies also hide the loading bar, stop the refresh
        // spinner and update the empty-state panel.
        showHideLoadingBar(false);

        if (mHolder.swipeRefreshLayout != null) {
            mHolder.swipeRefreshLayout.setRefreshing(false);
        }

        processShowMessageListEmpty();

        // Returning false leaves the message unconsumed, so the Handler also runs its own
        // handleMessage.
        return false;
    }

    @Override
    public void onEvent(int eventType, Object[] objArr) {
        if (EventCode.PAYMENT_CENTER_CONDO_PAYMENT == eventType) {
            reloadListPayment();
        }
    }

    /**
     * Clears whatever list paymentMethodModelList currently references, which may be the adapter's
     * list adopted in setDataRecyclerView. notifyDataSetChanged then shows the empty grid until
     * the new page arrives.
     */
    private void reloadListPayment() {
        offset = 0;
        paymentMethodModelList.clear();
        paymentCondoPaymentAdapter.notifyDataSetChanged();
        getListPaymentMethod();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same event code that initListener registered.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_PAYMENT});
    }

    private void processAfterGetListPaymentMethodSuccess(Object obj) {
        setDataRecyclerView((List<PaymentMethodModel>) obj);
    }

    private void initController() {
        paymentCenterController = new PaymentCenterController(getActivity());
        paymentCenterController.addHandler(new Handler(this));
    }

    private void initView(View view) {
        mHolder.rvCondoPaymentList = view.findViewById(R.id.recyclerView);
        int numOfGridColumn = Constants.PaymentCenter.SPAN_COUNT;
        // GridLayoutManager is a subclass of LinearLayoutManager, which is why the cast in
        // initListener succeeds.
        mHolder.rvCondoPaymentList.setLayoutManager(new GridLayoutManager(fragmentActivity, numOfGridColumn));

        int spacingItem = getResources().getDimensionPixelSize(R.dimen.margin_default);
        // The same pixel spacing is passed for both the horizontal and vertical gaps.
        mHolder.rvCondoPaymentList.addItemDecoration(new GridSpacingItemDecorationCustomSpacingVerticalAndHorizontal(numOfGridColumn, spacingItem, spacingItem, false));

        mHolder.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        mHolder.rlMessageAnnouncement = view.findViewById(R.id.rlMessage);
        mHolder.tvEmptyMessageTitle = view.findViewById(com.pontiacland.R.id.tvTitle);
        mHolder.tvEmptyMessageTitle.setText(getText(R.string.payment_condo_payment_list_empty_message_title));
        mHolder.tvEmptyMessageContent = view.findViewById(R.id.tvMessage);
        mHolder.tvEmptyMessageContent.setText(getText(R.string.payment_condo_payment_list_empty_message_content));
    }

    private void initListener() {
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_PAYMENT});

        // Refresh does not clear the list first; with offset at 0, the reply goes through
        // setListData and replaces the list. scrollListener is assigned further down, but this
        // lambda only runs later, after that assignment.
        mHolder.swipeRefreshLayout.setOnRefreshListener(() -> {
            mHolder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            DebugLog.v(TAG, "swipeRefreshLayout");
            offset = 0;
            getListPaymentMethod();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) mHolder.rvCondoPaymentList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                Log.v(TAG, "onLoadMore ");
                // Fetches only when offset is a nonzero multiple of limit. If limit were 20,
                // offset 40 means both pages were full, so it loads more. Offset 37 means the last
                // page was short, so it stops. Offset 0 means the first page has not arrived yet.
                if (offset != 0 && offset % limit == 0) {
                    getListPaymentMethod();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mHolder.rvCondoPaymentList.addOnScrollListener(scrollListener);
    }

    /**
     * Set list view
     */
    private void setListViewData() {
        paymentCondoPaymentAdapter = new PaymentCondoPaymentAdapter(this, paymentMethodModelList);
        mHolder.rvCondoPaymentList.setAdapter(paymentCondoPaymentAdapter);
    }

    /**
     * Set data to recycler view.
     */
    private void setDataRecyclerView(List<PaymentMethodModel> list) {
        // An offset of 0 means this is the first page after a reload or refresh, so it replaces
        // the whole list.
        if (offset == 0) {
            // Show List Data
            paymentCondoPaymentAdapter.setListData(list);
        } else {
            // Filter Duplicate
            if (isDuplicateItem(paymentCondoPaymentAdapter.getListData(), list) == false) {
                paymentCondoPaymentAdapter.addListData(list);
            }
        }

        // The fragment adopts the adapter's list, so later clear() calls act on the data the
        // adapter displays.
        paymentMethodModelList = paymentCondoPaymentAdapter.getListData();

        // For example, a first page of 20 items makes offset 20, and a second page of 20 makes it
        // 40.
        offset = paymentMethodModelList.size();
    }

    public boolean isDuplicateItem(List<PaymentMethodModel> listDataOld, List<PaymentMethodModel> listDataNew) {

        // Returns true only when both lists are non-empty, both first items are non-null, and
        // their ids are equal ignoring case.
        if (listDataOld != null && listDataOld.size() != 0 && listDataNew != null && listDataNew.size() != 0 && listDataOld.get(0) != null && listDataNew.get(0) != null && listDataOld.get(0).getId().equalsIgnoreCase(listDataNew.get(0).getId())) {
            return true;
        } else {
            return false;
        }
    }

    private void getListPaymentMethod() {
        params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // The merchant type is sent as the upper-cased string "MCST".
        params.put("merchantType", "mcst".toUpperCase());
        paymentCenterController.handleMessage(IPaymentCenterController.GET_LIST_PAYMENT_METHOD, params);
        // The loading bar is shown after the request is dispatched; handleMessage hides it when
        // any reply arrives.
        showHideLoadingBar(true);
    }

    public void startTermsAndConditionsPaymentMethod(PaymentMethodModel paymentMethodModel) {
        paymentCenterController.startTermsAndConditionsPaymentMethod(paymentMethodModel, true);
    }

    private void showHideLoadingBar(boolean isShowLoading) {
        // Does nothing unless CommonUtils.isSafeFragment passes and the host activity is a
        // PaymentCenterActivity.
        if (CommonUtils.isSafeFragment(this) && fragmentActivity instanceof PaymentCenterActivity) {
            ((PaymentCenterActivity) fragmentActivity).showHideLoadingBar(isShowLoading);
        }
    }
    private void processShowMessageListEmpty() {
        // The empty-state panel is shown when the adapter is null or holds no items, and hidden
        // otherwise.
        if(paymentCondoPaymentAdapter != null && paymentCondoPaymentAdapter.getListData().size()>0) {
            mHolder.rlMessageAnnouncement.setVisibility(View.GONE);
        } else {
            mHolder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the view references that initView looks up once, so they are not searched for again.
     */
    private static class ViewHolder {
        private RecyclerView rvCondoPaymentList;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RelativeLayout rlMessageAnnouncement;
        private TextView tvEmptyMessageTitle;
        private TextView tvEmptyMessageContent;

    }
}
