/*
 * Runs announcement requests (list, mark read, detail) from integer message codes and reports each
 * outcome through notifyMessage with a matching success or fail code. handleMessage defers the
 * work with a Handler, moves it onto the Activity's UI thread, checks connectivity, then
 * dispatches to the API-calling methods. Each API callback sends exactly one result message, after
 * handleRestfulError when the API returns an error. The Context must be an Activity for requests
 * to run and for startAnnouncementDetail to work.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.Announcement;
import com.talvevan.apis.inf.IAnnouncementApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IAnnouncementController;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;

import java.util.HashMap;
import java.util.Map;

public class AnnoucementController extends MyBaseController implements IAnnouncementController {
    private Context mContext;
    private IAnnouncementApis announcementApis;

    /**
     * Uses the application context, which is not an Activity. With this constructor, handleMessage
     * posts a task that does nothing.
     */
    public AnnoucementController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public AnnoucementController(Context context) {
        super(context);
        mContext = context;
        // Runs after mContext is assigned because the Announcement API object is built from it.
        initApis();
    }

    @Override
    public void initApis() {
        announcementApis = new Announcement(mContext);
    }

    /**
     * Returns false at once; the real result arrives later as a notifyMessage call. new Handler()
     * binds to the calling thread's Looper, so this must be called from a thread that has one.
     */
    @Override
    public boolean handleMessage(int message, Object data) {
        // Runs the request on the UI thread after a short delay
        new Handler().postDelayed(() -> {

            // Without an Activity context the delayed task ends here and sends no message, not
            // even NO_INTERNET.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // When offline, no request is made; the user sees an alert and listeners get
                    // NO_INTERNET instead.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        // A message code not listed below sends nothing.
                        switch (message) {
                            case GET_LIST_ANNOUNCEMENT:
                                // Data of any other type is dropped silently, with no fail
                                // message.
                                if (data instanceof HashMap) {
                                    getListAnnouncement((HashMap) data);
                                }
                                break;
                            case READ_ANNOUNCEMENT:
                                // Only index 0 is read, so the array needs at least one element.
                                if (data instanceof String[]) {
                                    readAnnouncement(((String[]) data)[0]);
                                }
                                break;
                            case GET_ANNOUNCEMENT_DETAIL:
                                if (data instanceof String[]) {
                                    getAnnouncementDetail(((String[]) data)[0]);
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

    /**
     * An error becomes GET_LIST_ANNOUNCEMENT_FAIL after handleRestfulError, and a null list
     * without an error is also reported as a failure.
     */
    public void getListAnnouncement(Map<String, String> params) {
        announcementApis.getListAnnouncement(params, (items, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_ANNOUNCEMENT_FAIL, 0, 0, null);
            } else {
                if (items != null) {
                    notifyMessage(GET_LIST_ANNOUNCEMENT_SUCCESS, 0, 0, items);
                } else {
                    notifyMessage(GET_LIST_ANNOUNCEMENT_FAIL, 0, 0, null);
                }
            }
        });
    }

    @Override
    public void readAnnouncement(String announcementId) {
        // Same pattern as the list call: an error or a null model both end in
        // READ_ANNOUNCEMENT_FAIL.
        announcementApis.readAnnouncement(announcementId, (baseModel, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(READ_ANNOUNCEMENT_FAIL, 0, 0, null);
            } else {
                if (baseModel != null) {
                    notifyMessage(READ_ANNOUNCEMENT_SUCCESS, 0, 0, baseModel);
                } else {
                    notifyMessage(READ_ANNOUNCEMENT_FAIL, 0, 0, null);
                }
            }
        });
    }

    @Override
    public void getAnnouncementDetail(String announcemenId) {
        // A null model without an error is still reported as GET_ANNOUNCEMENT_DETAIL_FAIL.
        announcementApis.getDetailAnnouncement(announcemenId, (baseModel, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_ANNOUNCEMENT_DETAIL_FAIL, 0, 0, null);
            } else {
                if (baseModel != null) {
                    notifyMessage(GET_ANNOUNCEMENT_DETAIL_SUCCESS, 0, 0, baseModel);

                } else {
                    notifyMessage(GET_ANNOUNCEMENT_DETAIL_FAIL, 0, 0, null);
                }
            }
        });

    }


    @Override
    public void startAnnouncementDetail(AnnouncementModel item) {
        // Opens the detail screen directly with the model in the ANNOUNCEMENT_MODEL extra,
        // bypassing handleMessage and the connectivity check.
        Intent intent = new Intent(mContext, DetailAnnouncementActivity.class);
        intent.putExtra("ANNOUNCEMENT_MODEL", item);
        // overridePendingTransition must follow startActivity to apply its animations; the cast it
        // uses needs mContext to be an Activity.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
