/*
 * Declares a chat controller that opens a chat for a channel and inbox id and fetches chat
 * history, using codes 0 to 3.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.ChannelModel;

public interface IChatController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_HISTORY = 1;
    int GET_LIST_HISTORY_SUCCESS = 2;
    int GET_LIST_HISTORY_FAIL = 3;

    void startChat(ChannelModel channelModel, String inboxId);

    void getListChatHistory();
}
