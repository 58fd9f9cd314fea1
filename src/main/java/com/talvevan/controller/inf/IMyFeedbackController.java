/*
 * Declares the feedback controller: codes for five request kinds, calls that fetch lists, replies
 * and single items by parameter map, and calls that open the detail and reply screens or post and
 * mark read.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.ReplyFeedbackModel;

import java.util.Map;

/**
 * Codes: list 1 → 2/3, detail 4 → 5/6, post reply 7 → 8/9, read 10 → 11/12, replies 13 → 14/15;
 * 0 means no network.
 */
public interface IMyFeedbackController extends IMyBaseController {

    int NO_INTERNET = 0;
    /**
     * Codes run in blocks of three (request, success, failure), so 13 is answered by 14 or 15.
     */
    int GET_LIST_MY_FEEDBACK = 1;
    int GET_LIST_MY_FEEDBACK_SUCCESS = 2;
    int GET_LIST_MY_FEEDBACK_FAIL = 3;
    int GET_MY_FEEDBACK = 4;
    int GET_MY_FEEDBACK_SUCCESS = 5;
    int GET_MY_FEEDBACK_FAIL = 6;
    int POST_FEEDBACK_REPLY = 7;
    int POST_FEEDBACK_REPLY_SUCCESS = 8;
    int POST_FEEDBACK_REPLY_FAIL = 9;
    int READ_FEEDBACK = 10;
    int READ_FEEDBACK_SUCCESS = 11;
    int READ_FEEDBACK_FAIL = 12;
    int GET_LIST_REPLY_FEEDBACK = 13;
    int GET_LIST_REPLY_FEEDBACK_SUCCESS = 14;
    int GET_LIST_REPLY_FEEDBACK_FAIL = 15;

    void getListMyFeedback(Map<String, String> params);

    void getListReplyFeedback(Map<String, String> params);

    void getMyFeedback(Map<String, String> params);

    void startMyFeedbackDetail(MyFeedbackModel item);

    void startReplyFeedback(MyFeedbackModel item);

    /**
     * Takes the whole reply model, unlike the fetch calls, which take a map.
     */
    void postFeedbackReply(ReplyFeedbackModel item);

    void readFeedback(String feedbackId);
}
