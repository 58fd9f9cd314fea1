/*
 * Declares the latest-transactions controller: codes for the list and consultation requests, and a
 * call that opens one transaction's detail screen.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.LatestTransactionModel;

/**
 * Codes: list 1 → 2/3, request consultation 4 → 5/6; 0 means no network.
 */
public interface ILatestTransactionController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_TRANSACTION = 1;
    int GET_LIST_TRANSACTION_SUCCESS = 2;
    int GET_LIST_TRANSACTION_FAIL = 3;
    int REQUEST_CONSULTATION = 4;
    int REQUEST_CONSULTATION_SUCCESS = 5;
    int REQUEST_CONSULTATION_FAIL = 6;

    void startTransactiontDetail(LatestTransactionModel latestTransactionModel);
}
