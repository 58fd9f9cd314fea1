/*
 * Shows the condo's payment transaction history as a paged list. Loading starts only on the
 * PAYMENT_CENTER_CONDO_HISTORY event, a swipe refresh or scroll load-more. Each request goes
 * through PaymentCenterController with the shared params map, and the reply returns as a Message
 * to handleMessage through the Handler set in initController. The offset field ties these steps
 * together: zero means a reply replaces the adapter's list, any other value means it is appended,
 * and after each reply offset becomes the row count. The empty-list message is updated only when
 * no search text is set.
 */
package com.talvevan.view.payment.condo.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentCondoHistoryFragment extends BaseFragment implements Handler.Callback, EventListener {
    private static String TAG = "PaymentCondoHistoryFragment";
    private PaymentCenterController paymentCenterController;
    private ViewHolder mHolder;
    private FragmentActivity fragmentActivity;
    private EndlessScrollListener scrollListener;
    /**
     * Rows loaded so far, sent as the next request's offset; set to 0 to start over.
     */
    private int offset = 0;
    private PaymentCondoHistoryAdapter paymentCondoHistoryAdapter = null;
    /**
     * After a successful load this refers to the same list object the adapter holds, so clearing
     * or indexing it acts on the adapter's rows.
     */
    private List<PaymentTransactionModel> paymentTransactionModelList = new ArrayList<>();
    /**
     * Request parameters kept between requests, so "key" stays until removeParams drops it.
     */
    private Map<String, String> params = new HashMap<>();
    private Context mContext = null;

    public static PaymentCondoHistoryFragment newInstance() {
        PaymentCondoHistoryFragment historyFragment = new PaymentCondoHistoryFragment();
        return historyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both fields hold the host activity; later code casts it to PaymentCenterActivity.
        mContext = getActivity();
        fragmentActivity = getActivity();
        return inflater.inflate(R.layout.fragment_payment_condo_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initListener, which uses mHolder and casts the layout manager
        // that initView sets. The event listener is added last, once the adapter that onEvent
        // notifies exists.
        initController();
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A changed search text forces offset 0, so every new search replaces the list. Empty text drops
     * "key" so an earlier search does not carry over. After 40 rows without a search, the request
     * sends offset "40" and limit "20".
     */
    private void getListHistoryPaymentTransaction() {
        String textSearch = ((PaymentCenterActivity) getActivity()).getTextSearch();
        if (!TextUtils.isEmpty(textSearch)) {
            if (!textSearch.equals(params.get("key"))) {
                offset = 0 ;
            }
            params.put("key", textSearch);
        } else {
            removeParams();
        }
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(Constants.List.LIMIT));
        // The reply is delivered to handleMessage, where the loading bar shown next is hidden
        // again.
        paymentCenterController.handleMessage(IPaymentCenterController.GET_LIST_HISTORY_PAYMENT_TRANSACTION, params);
        showHideLoadingBar(true);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only a success code with a non-null payload changes the list; any other message still
        // ends the loading state below.
        if (message.what == IPaymentCenterController.GET_LIST_HISTORY_PAYMENT_TRANSACTION_SUCCESS && message.obj != null) {
            processAfterGetListHistoryPaymentTransactionSuccess(message.obj);
        }
        showHideLoadingBar(false);
        if (mHolder.swipeRefreshLayout != null) {
            mHolder.swipeRefreshLayout.setRefreshing(false);
        }
        // While a search is active, the empty message is left as it was.
        if(!isSearchPaymentTransactionHistory()){
            processShowMessageListEmpty();
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_HISTORY});
    }

    @Override
    public void onEvent(int event, Object... data) {
        DebugLog.v(TAG, "onEvent");
        // Runs for PAYMENT_CENTER_CONDO_HISTORY, which the parent posts when the history page is
        // selected; with offset 0, the reload replaces the list through setListData.
        offset = 0;
        // After a first load this empties the adapter's own list, so the screen goes blank at
        // once; before that, the adapter has no list and shows nothing anyway.
        paymentTransactionModelList.clear();
        paymentCondoHistoryAdapter.notifyDataSetChanged();
        getListHistoryPaymentTransaction();
    }


    private void initController() {
        paymentCenterController = new PaymentCenterController(getActivity());
        // Results of controller requests arrive on this Handler, which calls back handleMessage.
        paymentCenterController.addHandler(new Handler(this));
    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        mHolder.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mHolder.rvPaymentCondoHistoryLists = (RecyclerView) view.findViewById(R.id.recyclerView);
        mHolder.rvPaymentCondoHistoryLists.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentCondoHistoryAdapter = new PaymentCondoHistoryAdapter(this);
        mHolder.rvPaymentCondoHistoryLists.setAdapter(paymentCondoHistoryAdapter);

        mHolder.rlMessage = view.findViewById(R.id.rlMessage);
        mHolder.tvEmptyMessageTitle = view.findViewById(com.pontiacland.R.id.tvTitle);
        mHolder.tvEmptyMessageTitle.setText(getText(R.string.payment_condo_history_list_empty_message_title));

        mHolder.tvEmptyMessageContent = view.findViewById(R.id.tvMessage);
        mHolder.tvEmptyMessageContent.setText(getText(R.string.payment_condo_history_list_empty_message_content));
    }

    private void initListener() {
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_HISTORY});
        mHolder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once; because offset is 0, the reply replaces the whole
            // list.
            mHolder.swipeRefreshLayout.setRefreshing(false);
            offset = 0;
            getListHistoryPaymentTransaction();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) mHolder.rvPaymentCondoHistoryLists.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // offset stays 0 until a reply brings at least one row, so load-more does nothing
                // before a first page or after an empty one.
                if (offset != 0) {
                    getListHistoryPaymentTransaction();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        };

        mHolder.rvPaymentCondoHistoryLists.addOnScrollListener(scrollListener);
    }

    private void processAfterGetListHistoryPaymentTransactionSuccess(Object data) {
        // The success payload must be a List of PaymentTransactionModel for this cast to hold.
        paymentTransactionModelList = (List<PaymentTransactionModel>) data;
        if (paymentTransactionModelList != null) {
            setDataRecyclerView(paymentTransactionModelList);
        }
    }

    private void setDataRecyclerView(List<PaymentTransactionModel> list) {
        // Example: a first reply of 20 rows replaces the list and sets offset to 20; a following
        // reply of 15 rows is appended and sets offset to 35.
        if (offset == 0) {
            paymentCondoHistoryAdapter.setListData(list);
        } else {
            paymentCondoHistoryAdapter.addListData(list);
        }
        // Re-reading the adapter's list keeps this field the same object the adapter shows, which
        // handleItemClicked and onEvent rely on.
        paymentTransactionModelList = paymentCondoHistoryAdapter.getListData();
        offset = paymentTransactionModelList.size();
    }

    public String getTimeHistoryPaymentTransaction(PaymentTransactionModel model) {
        // Uses the timezone of the condo in the current user's info, read again on each row bind.
        String timezone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        return DateUtils.getStringDateAtTimeNotHyphenNotComma(model.getTransactionDate(), timezone);
    }

    public void handleItemClicked(View view) {
        // The clicked row's layout position indexes paymentTransactionModelList, which matches the
        // adapter's rows after a load.
        int id = mHolder.rvPaymentCondoHistoryLists.getChildLayoutPosition(view);
        PaymentTransactionModel model = paymentTransactionModelList.get(id);
        if (model != null) {
            // The model is flagged as opened from the list before the bill screen starts.
            model.setStartFromList(true);
            paymentCenterController.startPaymentCondoPaymentBillScreen(false, model, true, false);
        }
    }

    private void showHideLoadingBar(boolean show) {
        // Touches the activity's loading bar only when CommonUtils.isSafeFragment(this) returns
        // true and the host is a PaymentCenterActivity.
        if (CommonUtils.isSafeFragment(this)) {
            if (fragmentActivity instanceof PaymentCenterActivity) {
                ((PaymentCenterActivity) fragmentActivity).showHideLoadingBar(show);
            }
        }
    }

    private void processShowMessageListEmpty(){
        // The message is also shown when no list was ever set, such as before the first successful
        // reply.
        if(paymentCondoHistoryAdapter.getListData() != null && paymentCondoHistoryAdapter.getListData().size() > 0){
            mHolder.rlMessage.setVisibility(View.GONE);
        } else {
            mHolder.rlMessage.setVisibility(View.VISIBLE);
        }
    }

    private static class ViewHolder {
        private RecyclerView rvPaymentCondoHistoryLists;
        private SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout rlMessage ;
        TextView tvEmptyMessageTitle ;
        TextView tvEmptyMessageContent ;
    }

    /**
     * Compares only the first element of each list by id, ignoring case, and returns false when
     * either list or either first element is null. Both lists must hold at least one element.
     */
    public boolean isDuplicateItem(List<PaymentTransactionModel> list1, List<PaymentTransactionModel> list2) {
        if (list1 == null || list2 == null) return false;
        if (list1.get(0) == null || list2.get(0) == null) {
            return false;
        }
        return list1.get(0).getId().equalsIgnoreCase(list2.get(0).getId());
    }

    private void removeParams() {
        // Removes the "key" entry but keeps offset and limit, which the caller overwrites next.
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getKey().equals("key")) {
                iter.remove();
            }
        }
    }

    private boolean isSearchPaymentTransactionHistory(){
        if(mContext != null){
            // True only with a non-null context whose activity holds non-empty search text.
            if(!TextUtils.isEmpty(((PaymentCenterActivity) mContext).getTextSearch())){
                return true ;
            }
        }
        return false ;
    }

}
