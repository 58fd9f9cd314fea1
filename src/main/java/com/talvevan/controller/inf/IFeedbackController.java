/*
 * Declares a feedback controller: status codes for listing feedback and categories and for sending
 * feedback, plus calls that open the my-condo and thank-you screens.
 */
package com.talvevan.controller.inf;

public interface IFeedbackController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_FEEDBACK = 1;
    int GET_LIST_FEEDBACK_SUCCESS = 2;
    int GET_LIST_FEEDBACK_FAIL = 3;
    int GET_LIST_CATEGORY_FEEDBACK = 4;
    int GET_LIST_CATEGORY_FEEDBACK_SUCCESS = 5;
    int GET_LIST_CATEGORY_FEEDBACK_FAIL = 6;
    int SEND_FEEDBACK = 7;
    int SEND_FEEDBACK_SUCCESS = 8;
    int SEND_FEEDBACK_FAIL = 9;

    void startMyCondo();

    void startThankYou();
}
