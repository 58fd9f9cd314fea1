/*
 * Shows the condo rules tab, a paged list fetched through CondoRuleController and delivered back
 * to this fragment as Handler messages. refreshData resets offset to 0 and requests the first
 * page, and loadMore requests the next page from the current offset. Both are triggered by the
 * base class gestures or by the DOCUMENT_TAB_CONDO_RULES_TAP event, which this fragment listens
 * for between onViewCreated and onDestroyView. Each successful page is appended to mData, and
 * offset becomes the new item count.
 */
package com.talvevan.view.documents;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CondoRuleController;
import com.talvevan.controller.inf.TalveVanRuleController;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CondoRulesDocumentFragment extends BaseTabDocumentFragment implements Handler.Callback, EventListener {

    private CondoRuleController controller;

    /**
     * This is the list handed to the base adapter through getData, and each change to it here is
     * followed by an adapter notify call.
     */
    private List<CondoRuleModel> mData = new ArrayList<>();

    /**
     * Count of rules already loaded, sent as the next request's offset; 0 means the next result
     * replaces the list.
     */
    private int offset = 0;

    private final int limit = Constants.List.LIMIT;

    public static CondoRulesDocumentFragment newInstance() {
        return new CondoRulesDocumentFragment();
    }

    @Override
    protected String getNoResultTitle() {
        return getString(R.string.document_condo_rule_message_title);
    }

    @Override
    protected String getNoResultDesc1() {
        return getString(R.string.document_condo_rule_message_desc1);
    }

    @Override
    protected String getNoResultDesc2() {
        return getString(R.string.document_condo_rule_message_desc2);
    }

    @Override
    protected List<?> getData() {
        return mData;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so mAdapter already exists by the time results can
        // arrive through the handler.
        initController();
        EventDispatcher.getInstance().addListener(EventCode.DOCUMENT_TAB_CONDO_RULES_TAP, this);
    }

    @Override
    protected int getDocumentType() {
        return DOCUMENT_TYPE_CONDO_RULES;
    }

    private void initController() {
        controller = new CondoRuleController(getContext());
        // The Handler is bound to the looper of the thread running onViewCreated, so results reach
        // handleMessage on the main thread.
        controller.addHandler(new Handler(this));
    }

    private void setDataListView(List<CondoRuleModel> result) {
        // On a first page (offset 0), the old items are cleared and an empty result shows the
        // no-result panel; later pages always keep the list visible. Example: with 20 items loaded
        // and a next page of 5, begin is 20, the range (20, 5) is inserted and offset becomes 25.
        if (offset == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            if (result.isEmpty()) {
                loadDataComplete(true);
            } else {
                loadDataComplete(false);
            }
        } else {
            loadDataComplete(false);
        }
        int begin = mData.size();
        mData.addAll(result);
        mAdapter.notifyItemRangeInserted(begin, result.size());
        offset = mData.size();
    }

    private void processAfterGetCondoSuccess(Object obj) {
        if (obj != null) {
            List<CondoRuleModel> result = (List<CondoRuleModel>) obj;
            this.setDataListView(result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TalveVanRuleController.GET_LIST_CONDO_RULE_SUCCESS: {
                this.processAfterGetCondoSuccess(msg.obj);
                break;
            }
            case TalveVanRuleController.GET_LIST_CONDO_RULE_FAIL: {
                // A failed load still stops the spinners and shows the list container rather than
                // the empty panel.
                loadDataComplete(false);
                break;
            }
            default: {
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    private void getListCondoRule() {
        Map<String, String> searchOption = new HashMap<>();
        searchOption.put("condoId", AppConfig.getInstance().getCondoId());
        searchOption.put("offset", String.valueOf(offset));
        searchOption.put("limit", String.valueOf(limit));
        controller.handleMessage(TalveVanRuleController.GET_LIST_CONDO_RULE, searchOption);
        showHideLoadingBar(true);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        offset = 0;
        getListCondoRule();
    }

    @Override
    protected void loadMore() {
        getListCondoRule();
    }

    // ========== EVENTS ==========

    @Override
    protected void onItemClick(int position) {
        CondoRuleModel model = mData.get(position);
        // Rules with an empty document value are not opened.
        if (!TextUtils.isEmpty(model.getDocument())) {
            controller.startCondoRuleDetail(model);
        }
    }

    @Override
    public void onEvent(int eventType, Object[] argues) {
        if (eventType == EventCode.DOCUMENT_TAB_CONDO_RULES_TAP) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(EventCode.DOCUMENT_TAB_CONDO_RULES_TAP, this);
    }
}
