/*
 * Declares the news controller's ten message codes, distinct ints from 0 to 9, and adds
 * startNewsDetail to the contract inherited from IMyBaseController.
 */
package com.talvevan.controller.inf;

/**
 * Codes: list 1 → 2/3, detail 4 → 5/6, like or unlike 7 → 8/9; 0 means no network.
 */
public interface IPropertyNewsController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_NEWS_LIST = 1;
    int GET_NEWS_LIST_SUCCESS = 2;
    int GET_NEWS_LIST_FAIL = 3;
    int GET_NEWS_DETAIL = 4;
    int GET_NEWS_DETAIL_SUCCESS = 5;
    int GET_NEWS_DETAIL_FAIL = 6;
    int LIKE_NEWS = 7;
    int LIKE_NEWS_SUCCESS = 8;
    int LIKE_NEWS_FAIL = 9;

    void startNewsDetail();
}
