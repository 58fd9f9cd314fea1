/*
 * Declares what a chatter-box controller must offer: posting, updating, deleting and liking posts;
 * the same actions for comments; and fetching post and sponsor-ad detail. Each write takes a
 * dedicated model, and each detail fetch takes an id string. Every method returns void. The int
 * constants give each request its own codes, and both detail fetches have a second variant whose
 * codes are kept apart from the normal ones.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.ChatterBoxCommentModelDelete;
import com.talvevan.entities.models.ChatterBoxLikeCommentModel;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostCommentModel;
import com.talvevan.entities.models.ChatterBoxPostModel;
import com.talvevan.entities.models.ChatterBoxUpdateCommentModel;
import com.talvevan.entities.models.ChatterBoxUpdateModel;

public interface IChatterBoxController extends IMyBaseController {
    /**
     * Codes 1 to 36 form start, success and fail triples. From 37 the pattern changes: 37 and 38
     * are the start codes of the two not-load-list variants, and only the chatter-box variant has
     * its own success and fail codes, at 39 and 40.
     */
    int NO_INTERNET = 0;
    int GET_LIST_CHATTER_BOX = 1;
    int GET_LIST_CHATTER_BOX_SUCCESS = 2;
    int GET_LIST_CHATTER_BOX_FAIL = 3;
    int POST_CHATTER_BOX = 4;
    int POST_CHATTER_BOX_SUCCESS = 5;
    int POST_CHATTER_BOX_FAIL = 6;
    int DELETE_CHATTER_BOX = 7;
    int DELETE_CHATTER_BOX_SUCCESS = 8;
    int DELETE_CHATTER_BOX_FAIL = 9;
    int UPDATE_CHATTER_BOX = 10;
    int UPDATE_CHATTER_BOX_SUCCESS = 11;
    int UPDATE_CHATTER_BOX_FAIL = 12;
    int GET_LIST_COMMENT_CHATTER_BOX = 13;
    int GET_LIST_COMMENT_CHATTER_BOX_SUCCESS = 14;
    int GET_LIST_COMMENT_CHATTER_BOX_FAIL = 15;
    int LIKE_CHATTER_BOX = 16;
    int LIKE_CHATTER_BOX_SUCCESS = 17;
    int LIKE_CHATTER_BOX_FAIL = 18;
    int LIKE_COMMENT_CHATTER_BOX = 19;
    int LIKE_COMMENT_CHATTER_BOX_SUCCESS = 20;
    int LIKE_COMMENT_CHATTER_BOX_FAIL = 21;
    int POST_COMMENT_CHATTER_BOX = 22;
    int POST_COMMENT_CHATTER_BOX_SUCCESS = 23;
    int POST_COMMENT_CHATTER_BOX_FAIL = 24;
    int UPDATE_COMMENT_CHATTER_BOX = 25;
    int UPDATE_COMMENT_CHATTER_BOX_SUCCESS = 26;
    int UPDATE_COMMENT_CHATTER_BOX_FAIL = 27;
    int DELETE_COMMENT_CHATTER_BOX = 28;
    int DELETE_COMMENT_CHATTER_BOX_SUCCESS = 29;
    int DELETE_COMMENT_CHATTER_BOX_FAIL = 30;
    int GET_DETAIL_ITEM_CHATTER_BOX = 31;
    int GET_DETAIL_ITEM_CHATTER_BOX_SUCCESS = 32;
    int GET_DETAIL_ITEM_CHATTER_BOX_FAIL = 33;
    int GET_DETAIL_ITEM_SPONSOR_ADS = 34;
    int GET_DETAIL_ITEM_SPONSOR_ADS_SUCCESS = 35;
    int GET_DETAIL_ITEM_SPONSOR_ADS_FAIL = 36;
    int GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST = 37;
    int GET_DETAIL_ITEM_SPONSOR_ADS_NOT_LOAD_LIST = 38;
    int GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_SUCCESS = 39;
    int GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_FAIL = 40;


    void postChatterBox(ChatterBoxPostModel chatterBoxPostModel);

    /**
     * Deletion takes the whole post model, while the detail fetches below take only an id string.
     */
    void deleteChatterBox(ChatterBoxModel model);

    /**
     * The only method here with no argument; it opens the post screen rather than sending a
     * request.
     */
    void startPostChatterBox();

    void updateChatterBox(ChatterBoxUpdateModel updatePostModel);

    void likeChatterBox(ChatterBoxLikeModel chatterBoxLikeModel);

    void getChatterBoxDetail(String chatterboxId);

    void postCommentChatterBox(ChatterBoxPostCommentModel postCommentModel);

    void likeCommentChatterBox(ChatterBoxLikeCommentModel chatterBoxCommentModel);

    void updateCommentChatterBox(ChatterBoxUpdateCommentModel commentUpdateModel);

    void deleteCommentChatterBox(ChatterBoxCommentModelDelete commentModel);

    void getSponsorAdsDetail(String sponsorAdsId);

    /**
     * Takes the same id as getChatterBoxDetail but has separate codes, 37, 39 and 40, so a handler
     * can tell the two fetches apart.
     */
    void getChatterBoxDetailNotLoadList(String chatterboxId);

    /**
     * Its start code is 38, and no success or fail code is declared that is specific to this
     * variant.
     */
    void getSponsorAdsDetailNotLoadList(String sponsorAdsId);
}
