/*
 * Declares a housing-loan controller with codes for quote requests and loan-detail requests, and a
 * call that opens the thank-you screen.
 */
package com.talvevan.controller.inf;

public interface ILatestHousingLoanController extends IMyBaseController {

    int NO_INTERNET = 0;
    int REQUEST_QUOTE = 1;
    int REQUEST_QUOTE_SUCCESS = 2;
    int REQUEST_QUOTE_FAIL = 3;
    int REQUEST_LOAN_GET_DETAIL = 4;
    int REQUEST_LOAN_GET_DETAIL_SUCCESS = 5;
    int REQUEST_FAIL = 6;

    void startLatestHousingLoanThankYou();
}
