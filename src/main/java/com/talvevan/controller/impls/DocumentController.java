/*
 * Serves the document screens by fetching folder lists, the documents inside a folder and council
 * minutes through DocumentApis, and by launching viewers for them. handleMessage schedules the
 * work after a fixed delay and runs it on the UI thread only when the context is an Activity.
 * There it checks connectivity and dispatches by code to a private fetch method, whose callback
 * becomes a SUCCESS or FAIL code through notifyMessage. The start methods either open a document
 * chosen by its URL suffix or open FolderDocumentActivity for a folder.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.DocumentApis;
import com.talvevan.apis.inf.IDocumentApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IDocumentController;
import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.documents.FolderDocumentActivity;
import com.talvevan.view.documents.FolderDocumentModel;

import java.util.HashMap;
import java.util.Map;

public class DocumentController extends MyBaseController implements IDocumentController {

    private Context mContext;
    /**
     * A single API object serves all three fetches: folders, folder documents and council minutes.
     */
    private IDocumentApis councilMinuteApis;

    public DocumentController() {
        // The application context is not an Activity, so handleMessage does no work for instances
        // created this way.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public DocumentController(Context context) {
        super(context);
        mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        councilMinuteApis = new DocumentApis(mContext);
    }

    @Override
    public boolean handleMessage(final int code, final Object obj) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (code) {
                            case GET_LIST_FOLDERS: {
                                // The payload is cast without a type check, so callers must pass a
                                // Map of String parameters or null; any other object throws a
                                // ClassCastException inside the posted task.
                                Map<String, String> params = (Map<String, String>) obj;
                                getListFolders(params);
                                break;
                            }

                            case GET_LIST_FOLDER_DOCUMENT: {
                                // The same Map-or-null requirement holds for folder document
                                // requests.
                                Map<String, String> params = (Map<String, String>) obj;
                                getListFolderDocument(params);
                                break;
                            }

                            case GET_LIST_CONDO_MINUTE:
                                // Unlike the folder cases, this one requires a HashMap and
                                // otherwise does nothing, with no notification.
                                if (obj instanceof HashMap) {
                                    HashMap<String, String> params = (HashMap<String, String>) obj;
                                    getListCondoMinute(params);
                                }
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        return false;
    }

    private void getListCondoMinute(Map<String, String> params) {
        // Minutes are fetched with getListCouncilMinute but reported under the
        // GET_LIST_CONDO_MINUTE codes the caller sent.
        councilMinuteApis.getListCouncilMinute(params, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_CONDO_MINUTE_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_CONDO_MINUTE_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_CONDO_MINUTE_FAIL, 0, 0, null);
            }
        });
    }

    private void getListFolders(Map<String, String> params) {
        councilMinuteApis.getListFolders(params, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_FOLDERS_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_FOLDERS_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_FOLDERS_FAIL, 0, 0, null);
            }
        });
    }

    private void getListFolderDocument(Map<String, String> params) {
        councilMinuteApis.getListFolderDocument(params, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_FOLDER_DOCUMENT_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_FOLDER_DOCUMENT_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_FOLDER_DOCUMENT_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startCouncilMinuteDetail(CouncilMinuteModel model) {
        String url = model.getDocument();
        // A URL ending in ".pdf" goes to the Google Docs web view with the council minute title;
        // anything else goes to the plain web view with the documents title.
        if (url.endsWith(".pdf")) {
            CommonUtils.startWebViewGoogleDoc(mContext, url, mContext.getString(R.string.title_activity_council_minute));
        } else {
            CommonUtils.startWebView(mContext, url, mContext.getString(R.string.title_activity_documents));
        }
    }

    @Override
    public void startDocumentDetail(FolderDocumentModel model) {
        String url = model.getDocument();
        // Applies the same suffix rule as for minutes, but both branches use the documents title.
        if (url.endsWith(".pdf")) {
            CommonUtils.startWebViewGoogleDoc(mContext, url, mContext.getString(R.string.title_activity_documents));
        } else {
            CommonUtils.startWebView(mContext, url, mContext.getString(R.string.title_activity_documents));
        }
    }

    @Override
    public void startFolderDocument(String title, String folderId) {
        // The folder's title and id travel as string extras under the keys "title" and "folderId".
        Intent intent = new Intent(mContext, FolderDocumentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("folderId", folderId);
        mContext.startActivity(intent);
    }


}
