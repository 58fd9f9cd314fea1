package com.talvevan.controller.inf;

/**
 * Condo controller codes: condo list 1 → 2/3, condo detail 4 → 5/6 (payload String[]{condoId}),
 * app condo list 7 → 8/9; 0 means no network.
 */
public interface TalveVanController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_CONDO = 1;
    int GET_LIST_CONDO_SUCCESS = 2;
    int GET_LIST_CONDO_FAIL = 3;
    int GET_CONDO_DETAIL = 4;
    int GET_CONDO_DETAIL_SUCCESS = 5;
    int GET_CONDO_DETAIL_FAIL = 6;
    int GET_LIST_APP_CONDO = 7;
    int GET_LIST_APP_CONDO_SUCCESS = 8;
    int GET_LIST_APP_CONDO_FAIL = 9;
}
