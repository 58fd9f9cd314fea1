/*
 * Routes notification requests to the notification API layer and opens the screen that a
 * notification points to. handleMessage defers each request by a fixed delay, runs it on the
 * Activity's UI thread, checks connectivity and dispatches to the listing, mark-one-read or
 * mark-all-read call whose payload type matches; each call reports back a _SUCCESS message with
 * the response or a _FAIL message with null. The start methods each build an Intent carrying the
 * item id, some also a type or click action, and launch a detail Activity; the news path also
 * places the property screen beneath the detail and closes the current one.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.NotificationApis;
import com.talvevan.apis.inf.INotificationApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.INotificationController;
import com.talvevan.entities.models.NotificationReadAllPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity;
import com.talvevan.view.properties.PropertyActivity;
import com.talvevan.view.properties.PropertyNewsDetailActivity;
import com.talvevan.view.vmsvisitor.VMSVisitorActivity;

import java.util.HashMap;

public class NotificationController extends MyBaseController implements INotificationController {
    /**
     * Used to build the API object, check connectivity, show dialogs and start screens; request
     * dispatch only works when it is an Activity.
     */
    private Context mContext;
    private INotificationApis iNotificationApis;

    public NotificationController(Context context) {
        super(context);
        this.mContext = context;
        // Must run after mContext is assigned, because initApis builds the notification API from
        // it.
        initApis();
    }

    @Override
    public void initApis() {
        // The base setup runs first, then the notification API is created from the stored context.
        super.initApis();
        this.iNotificationApis = new NotificationApis(this.mContext);
    }

    @Override
    public boolean handleMessage(int what, Object pData) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one; the request runs after Constants.ControllerDelayTime.TIME
        // milliseconds.
        new Handler().postDelayed(() -> {
            // With a non-Activity context the request is dropped silently and no message is sent.
            if (this.mContext instanceof Activity) {
                ((Activity) this.mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(this.mContext)) {
                        switch (what) {
                            case GET_LIST_NOTIFICATION: {
                                // Here and in the cases below, a payload of the wrong type,
                                // including null, is ignored with no message.
                                if (pData instanceof HashMap) {
                                    getListNotification((HashMap<String, String>) pData);
                                }
                                break;
                            }
                            case UPDATE_NOTIFICATION_ITEM: {
                                // The String payload is the id of the single notification to mark
                                // as read.
                                if (pData instanceof String) {
                                    updateNotificationRead((String) pData);
                                }

                                break;
                            }

                            case UPDATE_NOTIFICATION_READ_ALL: {
                                if (pData instanceof NotificationReadAllPostModel) {
                                    updateNotificationReadALL((NotificationReadAllPostModel) pData);
                                }
                                break;
                            }

                        }
                    } else {
                        // Offline, the user sees an alert and listeners get NO_INTERNET instead of
                        // the request's own failure code.
                        DialogUtils.showCustomAlertOk(this.mContext, "", this.mContext.getString(R.string.network_not_available));
                        this.notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Always false, and returned before the delayed work runs, so it carries no outcome.
        return false;
    }

    /***
     * Get list notification.
     */
    private void getListNotification(HashMap<String, String> params) {
        // A null or empty list is reported with the same failure code as an API error, after which
        // only the error case also goes through handleRestfulError.
        iNotificationApis.getListNotifications(params, (items, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(GET_LIST_NOTIFICATION_FAIL, 0, 0, null);
            } else if (items != null && items.size() > 0) {
                this.notifyMessage(GET_LIST_NOTIFICATION_SUCCESS, 0, 0, items);
            } else {
                this.notifyMessage(GET_LIST_NOTIFICATION_FAIL, 0, 0, null);
            }
        });
    }


    @Override
    public void updateNotificationRead(String notificationId) {
        // Any non-null response counts as success and is forwarded as the message payload.
        this.iNotificationApis.updateNotificationRead(notificationId, (baseModel, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(UPDATE_NOTIFICATION_ITEM_FAIL, 0, 0, null);
            } else if (baseModel != null) {
                this.notifyMessage(UPDATE_NOTIFICATION_ITEM_SUCCESS, 0, 0, baseModel);
            } else {
                this.notifyMessage(UPDATE_NOTIFICATION_ITEM_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void updateNotificationReadALL(NotificationReadAllPostModel notificationReadAllPostModel) {
        // Same outcome rule as the single-item update: error model or null response fails,
        // anything else succeeds.
        iNotificationApis.updateNotificationReadAll(notificationReadAllPostModel, (baseModel, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(UPDATE_NOTIFICATION_READ_ALL_FAIL, 0, 0, null);
            } else if (baseModel != null) {
                this.notifyMessage(UPDATE_NOTIFICATION_READ_ALL_SUCCESS, 0, 0, baseModel);
            } else {
                this.notifyMessage(UPDATE_NOTIFICATION_READ_ALL_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startNewsDetails(String itemId) {
        // One bundle is shared by both intents, so the property screen and the news detail screen
        // both receive the same type string and item id.
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(Constants.NotificationCode.PROPERTY_NEWS_DETAIL));
        bundle.putString("itemId", itemId);

        Intent intentnews = new Intent(this.mContext, PropertyActivity.class);
        intentnews.putExtras(bundle);

        Intent intent = new Intent(this.mContext, PropertyNewsDetailActivity.class);
        intent.putExtras(bundle);
        // startActivities stacks the intents in array order, so the news detail is shown on top
        // and going back returns to the property screen.
        this.mContext.startActivities(new Intent[]{intentnews, intent});

        // Closes the calling screen so it does not sit under the new stack; skipped when the
        // context is not an Activity.
        if (this.mContext instanceof Activity) {
            ((Activity) this.mContext).finish();
        }
    }

    @Override
    public void startGarageSaleDetail(String itemId) {
        // The detail screen reads the id back under the key itemId.
        Intent intent = new Intent(this.mContext, DetailGarageSaleActivity.class);
        intent.putExtra("itemId", itemId);
        this.mContext.startActivity(intent);
    }

    @Override
    public void startWhatOnDetail(String itemId) {
        // Delegates Intent building to the detail screen's own start helper with the id and
        // context.
        DetailWhatOnActivity.start(itemId, this.mContext, false);
    }

    @Override
    public void startChatterBoxDetail(String itemId) {
        Intent intent = new Intent(this.mContext, DetailChatterBoxActivity.class);
        intent.putExtra("itemId", itemId);
        this.mContext.startActivity(intent);
    }

    @Override
    public void startAnnouncementDetail(String itemId) {
        Intent intent = new Intent(this.mContext, DetailAnnouncementActivity.class);
        intent.putExtra("itemId", itemId);
        this.mContext.startActivity(intent);
    }

    @Override
    public void startOnlineFormReceiptDetails(String itemId, String type, String clickAction) {
        // The receipt screen gets the type and click action alongside the id, under keys it must
        // read back with the same names.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("itemId", itemId);
        bundle.putString("clickAction", clickAction);

        Intent intent = new Intent(this.mContext, ReceiptDetailActivity.class);
        intent.putExtras(bundle);
        // A one-element array starts only the receipt screen, with no extra screen placed beneath
        // it.
        this.mContext.startActivities(new Intent[]{intent});
    }

	@Override
	public void startVMSVisitor(String itemId) {
		// Only the item id is passed to the visitor screen.
		Bundle bundle = new Bundle();
		bundle.putString("itemId", itemId);
		Intent intent = new Intent(this.mContext, VMSVisitorActivity.class);
		intent.putExtras(bundle);
		this.mContext.startActivities(new Intent[]{intent});
	}
}
