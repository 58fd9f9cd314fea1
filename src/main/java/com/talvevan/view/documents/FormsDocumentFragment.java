/*
 * Shows a paged list of council minutes for the forms tab of the document screen. On view creation
 * it builds a DocumentController, whose results come back through a Handler into handleMessage,
 * and then requests the first page using the condo id, offset and limit. Successful results are
 * appended to mData, the list that getData returns, and offset moves to the new list size so that
 * loadMore asks for the next page. refreshData and the posted forms-tab event both reset offset to
 * zero and fetch again. Tapping a row opens the detail screen only when that row has a document.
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
import com.talvevan.controller.impls.DocumentController;
import com.talvevan.controller.inf.IDocumentController;
import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormsDocumentFragment extends BaseTabDocumentFragment implements Handler.Callback, EventListener {

    /**
     * offset counts the items already loaded and is sent as the start of the next page; limit is
     * the page size sent with every request.
     */
    private int offset = 0, limit = Constants.List.LIMIT;

    private DocumentController controller;

    /**
     * Returned by getData and only cleared or appended in place, so every reader keeps the same
     * list instance.
     */
    private List<CouncilMinuteModel> mData = new ArrayList<>();

    public FormsDocumentFragment(){

    }

    public static FormsDocumentFragment newInstance(){
        Bundle args = new Bundle();
        FormsDocumentFragment fragment = new FormsDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getNoResultTitle() {
        return getString(R.string.document_form_message_title);
    }

    @Override
    protected String getNoResultDesc1() {
        return getString(R.string.document_form_message_desc1);
    }

    @Override
    protected String getNoResultDesc2() {
        return getString(R.string.document_form_message_desc2);
    }

    @Override
    protected List<?> getData() {
        return mData;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before getListCouncilMinute runs, because that method calls
        // controller.handleMessage.
        initController();
        getListCouncilMinute();
        // Registered here and removed in onDestroyView, so refresh events only reach a fragment
        // whose view exists.
        EventDispatcher.getInstance().addListener(EventCode.DOCUMENT_TAB_FORMS_TAP, this);
    }

    private void initController() {
        controller = new DocumentController(getContext());
        // A Handler built without a Looper binds to the current thread; onViewCreated runs on the
        // main thread, so results are handled there.
        controller.addHandler(new Handler(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IDocumentController.GET_LIST_CONDO_MINUTE_SUCCESS:
                processAfterGetCouncilMinuteSuccess(msg.obj);
                break;
            // On failure mData and offset stay as they were, so a later loadMore asks for the same
            // page again.
            case IDocumentController.GET_LIST_CONDO_MINUTE_FAIL:
                loadDataComplete(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Set Data for List view
     *
     * @param list list receive from service
     */
    private void setDataListView(List<CouncilMinuteModel> list) {
        // Example: with offset 0 and 10 results, old rows are cleared, 10 rows are inserted at 0
        // and offset becomes 10. A next page of 4 inserts at 10 and sets offset to 14.
        // loadDataComplete(true) is passed only for an empty first page.
        if (offset == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                loadDataComplete(true);
            } else {
                loadDataComplete(false);
            }
        } else {
            loadDataComplete(false);
        }
        int count = mData.size();
        mData.addAll(list);
        mAdapter.notifyItemRangeInserted(count, list.size());
        offset = mData.size();
    }


    private void processAfterGetCouncilMinuteSuccess(Object object) {
        // A null result changes no rows and skips loadDataComplete.
        if (object != null) {
            // An unchecked cast: the controller is expected to post a List of CouncilMinuteModel
            // for this message.
            List<CouncilMinuteModel> listCouncilMinute = (List<CouncilMinuteModel>) object;
            setDataListView(listCouncilMinute);
        }
    }



    private void getListCouncilMinute() {
        Map map = new HashMap();
        map.put("condoId", AppConfig.getInstance().getCondoId());
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        controller.handleMessage(IDocumentController.GET_LIST_CONDO_MINUTE, map);
        showHideLoadingBar(true);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Resetting offset before the request makes setDataListView take the clear-and-replace
        // branch.
        offset = 0;
        getListCouncilMinute();
    }

    @Override
    protected void loadMore() {
        getListCouncilMinute();
    }

    @Override
    protected void onItemClick(int position) {
        // The position indexes mData directly, which matches the adapter's rows.
        CouncilMinuteModel model = mData.get(position);
        if(!TextUtils.isEmpty(model.getDocument())){
            controller.startCouncilMinuteDetail(model);
        }
    }

    @Override
    public void onEvent(int eventId, Object[] args) {
        if(eventId == EventCode.DOCUMENT_TAB_FORMS_TAP){
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(EventCode.DOCUMENT_TAB_FORMS_TAP, this);
    }

    @Override
    protected int getDocumentType() {
        return DOCUMENT_TYPE_FORMS;
    }
}
