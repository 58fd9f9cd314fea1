/*
 * Declares what a garage-sale controller must offer: listing categories, posting, updating,
 * deleting and liking items, fetching one item's detail by id, and opening the detail screen.
 * Every request method returns void, and the int constants name each request and its outcomes.
 * Writes take dedicated models, such as a post model, an update model and a like model, rather
 * than the plain GarageSaleModel that deletion and the detail screen use.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.GarageSalePostModel;
import com.talvevan.entities.models.GarageSaleUpdateModel;

public interface IGarageSaleController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_GARAGE_SALE = 1;
    int GET_LIST_GARAGE_SALE_SUCCESS = 2;
    int GET_LIST_GARAGE_SALE_FAIL = 3;
    int LIKE_GARAGE_SALE = 3;
    int LIKE_GARAGE_SALE_SUCCESS = 4;
    int LIKE_GARAGE_SALE_FAIL = 5;
    int GET_CATEGORY_GARAGE_SALE = 6;
    int GET_CATEGORY_GARAGE_SALE_SUCCESS = 7;
    int GET_CATEGORY_GARAGE_SALE_FAIL = 8;
    int POST_GARAGE_SALE = 9;
    int POST_GARAGE_SALE_SUCCESS = 10;
    int POST_GARAGE_SALE_FAIL = 11;
    int DELETE_GARAGE_SALE = 12;
    int DELETE_GARAGE_SALE_SUCCESS = 13;
    int DELETE_GARAGE_SALE_FAIL = 14;
    int UPDATE_GARAGE_SALE = 15;
    int UPDATE_GARAGE_SALE_SUCCESS = 16;
    int UPDATE_GARAGE_SALE_FAIL = 17;
    int GET_DETAIL_GARAGE_SALE = 18;
    int GET_DETAIL_GARAGE_SALE_SUCCESS = 19;
    int GET_DETAIL_GARAGE_SALE_FAIL = 20;

    /**
     * Takes no parameters, unlike the other garage-sale requests.
     */
    void getListCategoryGarageSale();

    void likeGarageSale(GarageSaleLikeModel likeModel);

    void postGarageSale(GarageSalePostModel postModel);

    /**
     * The selected tab goes as a separate int beside the model, as in the find-buddy edit screen.
     */
    void startGarageSaleDetail(GarageSaleModel model, int tabSelected, boolean isMyListing);

    /**
     * Deletion takes the whole model, while getGarageSaleDetail needs only the item's id string.
     */
    void deleteGarageSale(GarageSaleModel model);

    void updateGarageSale(GarageSaleUpdateModel model);

    void getGarageSaleDetail(String garageSaleId);
}
