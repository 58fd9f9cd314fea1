/*
 * Declares a notification controller: marking one notification or all notifications as read, and
 * opening the detail screen a notification points to. Each opener takes the target's id string,
 * and the online-form receipt opener needs more than the id. Codes 1 to 9 form start, success and
 * fail triples for listing, single-item updates and read-all updates.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.NotificationReadAllPostModel;

public interface INotificationController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_NOTIFICATION = 1;
    int GET_LIST_NOTIFICATION_SUCCESS = 2;
    int GET_LIST_NOTIFICATION_FAIL = 3;
    int UPDATE_NOTIFICATION_ITEM = 4;
    int UPDATE_NOTIFICATION_ITEM_SUCCESS = 5;
    int UPDATE_NOTIFICATION_ITEM_FAIL = 6;
    int UPDATE_NOTIFICATION_READ_ALL = 7;
    int UPDATE_NOTIFICATION_READ_ALL_SUCCESS = 8;
    int UPDATE_NOTIFICATION_READ_ALL_FAIL = 9;
    /**
     * Marks a single notification as read by id, while updateNotificationReadALL takes a post
     * model instead of an id.
     */
    void updateNotificationRead(String notificationId);

    void startGarageSaleDetail(String id);

    void startNewsDetails(String id);

    void startWhatOnDetail(String id);

    void startAnnouncementDetail(String id);

    void startChatterBoxDetail(String id);

    void startVMSVisitor(String id);

    void updateNotificationReadALL(NotificationReadAllPostModel model);

    /**
     * Needs the type and click action besides the id.
     */
    void startOnlineFormReceiptDetails(String id, String type, String clickAction);
}
