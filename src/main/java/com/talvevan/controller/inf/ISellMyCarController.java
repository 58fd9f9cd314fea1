/*
 * Declares a single server call, a quote request built from a SellMyCarModel, with request,
 * success and fail codes 1 to 3 and 0 for no connection.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.SellMyCarModel;

public interface ISellMyCarController extends IMyBaseController {

	int NO_INTERNET = 0;
	int REQUEST_QUOTE_SELL_MY_CAR = 1;
	int REQUEST_QUOTE_SELL_MY_CAR_SUCCESS = 2;
	int REQUEST_QUOTE_SELL_MY_CAR_FAIL = 3;

	void requestQuoteSellMYCar(SellMyCarModel item);
}
