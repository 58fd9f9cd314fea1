/*
 * Declares what a find-buddy controller must offer: posting, updating, deleting and liking
 * entries, fetching one entry's detail, and opening the edit and chat screens. Each write takes
 * its own model, and detail is fetched by id. Codes 1 to 18 form start, success and fail triples,
 * except that the detail fail code is named GET_FIND_BUDDY_FAIL.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.FindBuddyPostModel;
import com.talvevan.entities.models.FindBuddyUpdateModel;

public interface IFindBuddyController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_FIND_BUDDY = 1;
    int GET_LIST_FIND_BUDDY_SUCCESS = 2;
    int GET_LIST_FIND_BUDDY_FAIL = 3;
    int POST_FIND_BUDDY = 4;
    int POST_FIND_BUDDY_SUCCESS = 5;
    int POST_FIND_BUDDY_FAIL = 6;
    int DELETE_FIND_BUDDY = 7;
    int DELETE_FIND_BUDDY_SUCCESS = 8;
    int DELETE_FIND_BUDDY_FAIL = 9;
    int UPDATE_FIND_BUDDY = 10;
    int UPDATE_FIND_BUDDY_SUCCESS = 11;
    int UPDATE_FIND_BUDDY_FAIL = 12;
    int LIKE_FIND_BUDDY = 13;
    int LIKE_FIND_BUDDY_SUCCESS = 14;
    int LIKE_FIND_BUDDY_FAIL = 15;
    int GET_FIND_BUDDY_DETAIL = 16;
    int GET_FIND_BUDDY_DETAIL_SUCCESS = 17;
    int GET_FIND_BUDDY_FAIL = 18;

    void postFindBuddy(FindBuddyPostModel findBuddyPostModel);

    void deleteFindBuddy(FindBuddyModel findBuddyModel);

    /**
     * The channel id and like count travel beside the model instead of inside it.
     */
    void startEditFindBuddy(FindBuddyModel findBuddyModel, String channelId, int likeCount);

    void updateFindBuddy(FindBuddyUpdateModel findBuddyUpdateModel);

    void startChat(FindBuddyModel findBuddyModel);

    /**
     * The method name repeats FindBuddy twice, so callers must use it exactly as it is spelled.
     */
    void likeFindBuddyFindBuddy(FindBuddyLikeModel likeModel);

    void getFindBuddyDetail(String findBuddyId);
}
