/*
 * Declares the announcement controller: the codes its handleMessage traffic uses, plus calls to
 * mark an item read, fetch its details and open its screen.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.AnnouncementModel;

/**
 * Codes: list 1 → 2/3, read 4 → 5/6, detail 7 → 8/9; 0 means no network.
 */
public interface IAnnouncementController extends IMyBaseController {

    int NO_INTERNET = 0;
    /**
     * Each request code n is answered by n+1 on success and n+2 on failure.
     */
    int GET_LIST_ANNOUNCEMENT = 1;
    int GET_LIST_ANNOUNCEMENT_SUCCESS = 2;
    int GET_LIST_ANNOUNCEMENT_FAIL = 3;
    int READ_ANNOUNCEMENT = 4;
    int READ_ANNOUNCEMENT_SUCCESS = 5;
    int READ_ANNOUNCEMENT_FAIL = 6;
    int GET_ANNOUNCEMENT_DETAIL = 7;
    int GET_ANNOUNCEMENT_DETAIL_SUCCESS = 8;
    int GET_ANNOUNCEMENT_DETAIL_FAIL = 9;

    void readAnnouncement(String announcementId);

    void getAnnouncementDetail(String announcementId);

    void startAnnouncementDetail(AnnouncementModel item);
}
