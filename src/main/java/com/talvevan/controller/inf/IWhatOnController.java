/*
 * Declares the What's On controller's ten distinct codes, 0 to 9, and four methods beyond
 * IMyBaseController. getListWhatOn takes its query as a string map, readWhatOn and getDetailWhatOn
 * take an item id, and startWhatOnDetail takes a whole WhatOnModel instead of an id.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.WhatOnModel;

import java.util.Map;

/**
 * Codes: list 1 → 2/3, read 4 → 5/6, detail 7 → 8/9; 0 means no network.
 */
public interface IWhatOnController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_WHAT_ON = 1;
    int GET_LIST_WHAT_ON_SUCCESS = 2;
    int GET_LIST_WHAT_ON_FAIL = 3;
    int READ_WHAT_ON = 4;
    int READ_WHAT_ON_SUCCESS = 5;
    int READ_WHAT_ON_FAIL = 6;
    int GET_DETAIL_WHAT_ON = 7;
    int GET_DETAIL_WHAT_ON_SUCCESS = 8;
    int GET_DETAIL_WHAT_ON_FAIL = 9;

    void getListWhatOn(Map<String, String> param);

    void readWhatOn(String id);

    void getDetailWhatOn(String id);

    void startWhatOnDetail(WhatOnModel whatOnModel);
}
