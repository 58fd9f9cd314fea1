/*
 * Shows a paged, searchable list of payment reminders and lets the user delete one. Requests go
 * through PaymentCenterController with a shared params map carrying key, offset and limit, and
 * results come back as Messages to handleMessage through the Handler registered in initController.
 * The offset field tracks how many reminders are held: 0 means replace the adapter's list, and
 * anything else means append. Reloads start from swipe-to-refresh, scrolling to the end of the
 * list, an EventDispatcher event, or deleting a reminder whose date has passed. The host must be a
 * PaymentCenterActivity, because the search text and the loading bar come from it.
 */
package com.talvevan.view.payment.condo.reminder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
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
import com.talvevan.entities.models.PaymentReminderModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.fenrotor.activities.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PaymentCondoReminderFragment extends BaseFragment implements Handler.Callback, EventListener {
    private static String TAG = PaymentCondoReminderFragment.class.getSimpleName();
    private PaymentCenterController paymentCenterController;
    private FragmentActivity fragmentActivity;

    private EndlessScrollListener scrollListener;
    private ViewHolder mHolder;
    private String timeZoneCondo;
    /**
     * Reused across requests, so a search key stays set until removeParams drops it.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * After each page arrives this equals the number of reminders held, and it is sent as the next
     * request's offset.
     */
    private int offset = 0;//Store Offset Payment Condo List Page can see

    private PaymentCondoReminderAdapter paymentCondoReminderAdapter = null;
    /**
     * After the first page this is the same list object the adapter holds, so removals made here
     * show up in the adapter.
     */
    private List<PaymentReminderModel> paymentReminderModelList = new ArrayList<>();
    /**
     * Set just before a delete request, and removed from the list when
     * DELETE_PAYMENT_REMINDER_SUCCESS arrives.
     */
    private PaymentReminderModel itemDelete = null;

    public static PaymentCondoReminderFragment newInstance() {
        PaymentCondoReminderFragment fragment = new PaymentCondoReminderFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentActivity = getActivity();
        return inflater.inflate(R.layout.fragment_payment_condo_reminder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before listeners can trigger a request, and initView must set
        // mHolder before initListener uses it.
        initController();
        initView(view);
        initListener();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case IPaymentCenterController.GET_LIST_PAYMENT_REMINDER_SUCCESS:
                // A null result leaves the list unchanged but still hides the loading indicators
                // below.
                if (msg.obj != null) {
                    processAfterGetListReminderPaymentTransactionSuccess(msg.obj);
                }
                break;

            case IPaymentCenterController.DELETE_PAYMENT_REMINDER_SUCCESS:
                paymentReminderModelList.remove(itemDelete);
                // offset follows the shrunken list so the next page request does not skip a
                // reminder; for example, 20 held minus one deleted requests from 19.
                offset = paymentReminderModelList.size();
                paymentCondoReminderAdapter.notifyDataSetChanged();
                itemDelete = null;
                break;

            default:
                break;
        }
        // Runs for every message, including unhandled codes, so both loading indicators end up
        // hidden.
        showHideLoadingBar(false);
        if(mHolder.swipeRefreshLayout != null) {
            mHolder.swipeRefreshLayout.setRefreshing(false);
        }

        // While a search is active, the empty-list message is left as it was.
        if (!isSearchReminderPaymentTransaction()) {
            processShowMessageListEmpty();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume; getReminder and getDateStringReminder use it when rows are bound.
        timeZoneCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
    }

    @Override
    public void onEvent(int id, Object[] params) {
        // Any event registered for this fragment discards the loaded pages and reloads from offset
        // 0.
        offset = 0;
        paymentReminderModelList.clear();
        paymentCondoReminderAdapter.notifyDataSetChanged();
        getListReminderPaymentTransaction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same event code that initListener registered.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_REMINDER});
    }

    private void processShowMessageListEmpty() {
        // Reads the adapter's list rather than the field, so the message matches what is
        // displayed.
        if ((paymentCondoReminderAdapter.getListData() != null && paymentCondoReminderAdapter.getListData().size() > 0)) {
            mHolder.rlMessage.setVisibility(View.GONE);
        } else {
            mHolder.rlMessage.setVisibility(View.VISIBLE);
        }
    }

    private void processAfterGetListReminderPaymentTransactionSuccess(Object obj) {
        // Unchecked cast that relies on the controller delivering a List of reminders for this
        // message code.
        paymentReminderModelList = (List<PaymentReminderModel>) obj;
        if(paymentReminderModelList != null) {
            setDataRecyclerView(paymentReminderModelList);
        }
    }

    private void setDataRecyclerView(List<PaymentReminderModel> paymentReminderModelList) {
        // offset 0 replaces the adapter's list with this page; otherwise the page is appended.
        if (offset == 0) {
            paymentCondoReminderAdapter.setListData(paymentReminderModelList);
        } else {
            paymentCondoReminderAdapter.addListData(paymentReminderModelList);
        }

        // On an append the field briefly pointed at the new page only. Re-reading the adapter's
        // list restores it to the full list, and offset becomes its size, e.g. 20, then 40 after
        // two pages of 20.
        this.paymentReminderModelList = paymentCondoReminderAdapter.getListData();
        offset = this.paymentReminderModelList.size();
    }

    private void initController() {
        paymentCenterController = new PaymentCenterController(fragmentActivity);
        // Controller results are delivered to handleMessage through this Handler.
        paymentCenterController.addHandler(new Handler(this));
    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        mHolder.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mHolder.rvPaymentCondoReminderLists = view.findViewById(R.id.recyclerView);
        mHolder.rvPaymentCondoReminderLists.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentCondoReminderAdapter = new PaymentCondoReminderAdapter(this);
        mHolder.rvPaymentCondoReminderLists.setAdapter(paymentCondoReminderAdapter);


        mHolder.rlMessage = view.findViewById(R.id.rlMessage);
        mHolder.tvEmptyMessageTitle = view.findViewById(com.pontiacland.R.id.tvTitle);
        mHolder.tvEmptyMessageTitle.setText( getText(R.string.payment_condo_reminder_list_empty_message_title));
        mHolder.tvEmptyMessageContent = view.findViewById(R.id.tvMessage);
        mHolder.tvEmptyMessageContent.setText( getText(R.string.payment_condo_reminder_list_empty_message_content));
    }

    private void initListener() {
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_REMINDER});

        // Config auto refresh
        mHolder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; the activity's loading bar shows progress
            // instead.
            mHolder.swipeRefreshLayout.setRefreshing(false);
            offset = 0;
            getListReminderPaymentTransaction();
        });
        // Load the next page when the list is scrolled to the end
        scrollListener = new EndlessScrollListener((LinearLayoutManager) mHolder.rvPaymentCondoReminderLists.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // offset 0 means nothing is loaded yet or the list is empty; those cases reload
                // through refresh or events rather than here.
                if (offset != 0) {
                    getListReminderPaymentTransaction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mHolder.rvPaymentCondoReminderLists.addOnScrollListener(scrollListener);
    }

    private void getListReminderPaymentTransaction() {
        // Throws ClassCastException if the host activity is not a PaymentCenterActivity.
        String textSearch = ((PaymentCenterActivity)getActivity()).getTextSearch();

        // A changed search restarts at offset 0. Clearing the search drops "key", because the same
        // params map is reused on every call.
        if (!TextUtils.isEmpty(textSearch)) {
            // For example, searching for a and then ab: the stored key differs, so results restart
            // at offset 0 instead of continuing the old search's pages.
            if (!textSearch.equals(params.get("key"))) {
                offset = 0;
            }
            params.put("key", textSearch);
        } else {
            removeParams(params);
        }
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(Constants.List.LIMIT) );
        paymentCenterController.handleMessage(IPaymentCenterController.GET_LIST_PAYMENT_REMINDER, params);
        showHideLoadingBar(true);
    }

    private void removeParams(Map<String, String> params) {
        // Iterator.remove is used so removing an entry during iteration does not throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getKey().equals("key")) {
                iter.remove();
            }
        }
    }

    public void handleItemClickedDelete(View view) {
        // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) when the view is not a
        // laid-out child, and that case is skipped below.
        int itemPosition = mHolder.rvPaymentCondoReminderLists.getChildLayoutPosition(view);
        if (itemPosition >= 0) {
            // Indexes the field list, which is the adapter's list once a page has loaded, so the
            // position maps to the same reminder.
            PaymentReminderModel paymentReminderModel = paymentReminderModelList.get(itemPosition);
            if (paymentReminderModel != null) {
                DialogUtils.showCustomAlertYesNoWithListener(fragmentActivity, "", getString(R.string.payment_condo_reminder_alert_title_delete) + "\n"  + getString(R.string.payment_condo_reminder_messenger_content), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        // A reminder whose date is now or already past is not deleted; the list is
                        // reloaded from the start instead.
                        if (compareDateIsoTimeWithCurrentTime(paymentReminderModel.getRemindedDate())) {
                            offset = 0;
                            getListReminderPaymentTransaction();
                        } else {
                            // Without an id no request is sent and itemDelete stays unchanged.
                            if(!TextUtils.isEmpty(paymentReminderModel.getId())) {
                                showHideLoadingBar(true);
                                // Stored before the request so handleMessage knows which entry to
                                // remove on success.
                                itemDelete = paymentReminderModel;
                                paymentCenterController.handleMessage(IPaymentCenterController.DELETE_PAYMENT_REMINDER, paymentReminderModel.getId());
                            }
                        }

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

            }
        }
    }

    public String getReminder() {
        // The same label for every reminder: a fixed 12 PM followed by the condo timezone text
        // read in onResume.
        return "12 PM (" + CommonUtils.getTextTimeZoneCondo(timeZoneCondo) + ")";
    }

    public String getDateStringReminder(String reminded) {
        // Formats the date as full weekday, two-digit day, short month name and four-digit year in
        // the condo timezone.
        return DateUtils.convertDateStringByFormatWithTimeZone(reminded, "EEEE dd MMM yyyy", timeZoneCondo);
    }

    private void showHideLoadingBar(boolean isShow) {
        // Touches the host only when CommonUtils.isSafeFragment accepts this fragment and the host
        // is a PaymentCenterActivity; otherwise the call is dropped.
        if (CommonUtils.isSafeFragment(this)) {
            if (fragmentActivity instanceof PaymentCenterActivity) {
                ((PaymentCenterActivity) fragmentActivity).showHideLoadingBar(isShow);
            }
        }
    }

    /**
     * True only when both lists are non-null and non-empty, both first items are non-null, and
     * their ids match ignoring case; every other combination gives false.
     */
    public boolean isDuplicateItem(List<PaymentReminderModel> oldList, List<PaymentReminderModel> newList) {
        if (oldList != null && newList != null) {
            if (newList.size() > 0) {
                PaymentReminderModel item = newList.get(0);
                if (item == null) {
                    return false;
                }
            }

            if (oldList.size() > 0) {
                PaymentReminderModel item = oldList.get(0);
                if (item == null) {
                    return false;
                }
            }

            if (oldList.size() > 0 && newList.size() > 0) {
                if (oldList.get(0).getId().equalsIgnoreCase(newList.get(0).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSearchReminderPaymentTransaction() {
        // The cast throws if the host is not a PaymentCenterActivity; a null or empty search text
        // counts as no search.
        if (fragmentActivity != null && !TextUtils.isEmpty(((PaymentCenterActivity)fragmentActivity).getTextSearch())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the given UTC timestamp is at or before the current time.
     */
    public boolean compareDateIsoTimeWithCurrentTime(String iso8601string) {
        SimpleDateFormat format = null;
        long curTime =0;
        long newTime =0;
        try {

            Calendar c = Calendar.getInstance();
            // The trailing Z is matched as a literal, so the UTC zone set below is what makes the
            // parse correct; text without milliseconds, or in any other shape, fails to parse.
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            c.setTimeZone(TimeZone.getDefault());
            c.setTimeInMillis(System.currentTimeMillis());
            Date currentDate =  c.getTime();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(iso8601string);

            // Both values are epoch milliseconds, so the default-timezone Calendar above does not
            // affect the comparison.
            curTime = currentDate.getTime();
            newTime = date.getTime();
            return  (newTime <= curTime);

        } catch (Exception e) {
            // A parse failure or null input returns false, which lets the delete go ahead.
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * Holds the views looked up once in initView.
     */
    private static class ViewHolder {
        private RecyclerView rvPaymentCondoReminderLists;
        private SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout rlMessage;
        TextView tvEmptyMessageTitle;
        TextView tvEmptyMessageContent;
    }
}
