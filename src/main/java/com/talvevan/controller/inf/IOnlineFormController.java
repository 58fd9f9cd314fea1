/*
 * Declares the contract for the online-form flow. It defines integer codes for each server call
 * and its outcome, and methods that open each screen of the form. Codes from 1 to 36 come in
 * threes: a request code, then its success code, then its fail code. The category starters take an
 * OFCategoryModel. From startIUNumber on, the steps take a SubmitOnlineFormModel and then a
 * payment CardModel.
 */
package com.talvevan.controller.inf;

import com.google.gson.JsonObject;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.view.onlineform.model.OFCategoryModel;

public interface IOnlineFormController extends IMyBaseController {

	/**
	 * 0 sits outside the triples; each request code is one past a multiple of three, e.g.
	 * SUBMIT_REQUEST 7, success 8, fail 9.
	 */
	int NO_INTERNET = 0;
	int GET_LIST_CATEGORY = 1;
	int GET_LIST_CATEGORY_SUCCESS = 2;
	int GET_LIST_CATEGORY_FAIL = 3;
	int GET_LIST_SUB_CATEGORY = 4;
	int GET_LIST_SUB_CATEGORY_SUCCESS = 5;
	int GET_LIST_SUB_CATEGORY_FAIL = 6;
	int SUBMIT_REQUEST = 7;
	int SUBMIT_REQUEST_SUCCESS = 8;
	int SUBMIT_REQUEST_FAIL = 9;
	int GET_LIST_REQUEST = 10;
	int GET_LIST_REQUEST_SUCCESS = 11;
	int GET_LIST_REQUEST_FAIL = 12;
	int GET_REQUEST_DETAIL = 13;
	int GET_REQUEST_DETAIL_SUCCESS = 14;
	int GET_REQUEST_DETAIL_FAIL = 15;
	int DELETE_REQUEST = 16;
	int DELETE_REQUEST_SUCCESS = 17;
	int DELETE_REQUEST_FAIL = 18;
	int RESUBMIT_REQUEST = 19;
	int RESUBMIT_REQUEST_SUCCESS = 20;
	int RESUBMIT_REQUEST_FAIL = 21;
	int SUMMARY_REQUEST = 22;
	int SUMMARY_REQUEST_SUCCESS = 23;
	int SUMMARY_REQUEST_FAIL = 24;
	int GET_OWNERSHIP_STATUS = 25;
	int GET_OWNERSHIP_STATUS_SUCCESS = 26;
	int GET_OWNERSHIP_STATUS_FAIL = 27;
	int CHECK_VEHICLE_MAX_ACTIVE = 28;
	int CHECK_VEHICLE_MAX_ACTIVE_SUCCESS = 29;
	int CHECK_VEHICLE_MAX_ACTIVE_FAIL = 30;
	int EDIT_REQUEST = 31;
	int EDIT_REQUEST_SUCCESS = 32;
	int EDIT_REQUEST_FAIL = 33;
	int GET_LIST_PROXY = 34;
	int GET_LIST_PROXY_SUCCESS = 35;
	int GET_LIST_PROXY_FAIL = 36;

	/**
	 * Only this starter takes no argument; each category starter below takes an OFCategoryModel
	 * item.
	 */
	void startOnlineForm();

	void startBicycleTag(OFCategoryModel item);

	void startAccessCard(OFCategoryModel item);

	void startTransponder(OFCategoryModel item);

	void startAccessCardSelectCard(OFCategoryModel item);

	void startUIRegistration(OFCategoryModel item);

	void startUIRegistrationSelectCard(OFCategoryModel item);

	void startTransponderSelectCard(OFCategoryModel item);

	void startCardLabelMessage(OFCategoryModel item);

	void startIURegistrationMessage(OFCategoryModel item);

	void startTransponderMessage(OFCategoryModel item);

	void startCarLabel(OFCategoryModel item);

	void startCarLabelSelectCard(OFCategoryModel item);

	/**
	 * The body is a raw Gson JsonObject rather than a model, so its field names are set by whoever
	 * builds it; checkVehicleMaxActive takes the same kind of argument.
	 */
	void submitOnlineForm(JsonObject postData);

	/**
	 * Takes a SubmitOnlineFormModel instead of an OFCategoryModel, like the document, photo and
	 * payment steps after it.
	 */
	void startIUNumber(SubmitOnlineFormModel item);

	/**
	 * The same screenTitle is passed on through the submit photo and payment steps.
	 */
	void startSubmitDocument(SubmitOnlineFormModel item, String screenTitle);

	void startOnlineFormSubmitPhoto(SubmitOnlineFormModel item, String screenTitle);

	/**
	 * Takes the chosen card and the summary form separately, plus the screenTitle carried from the
	 * earlier steps.
	 */
	void startPayment(CardModel paymentMethod, SubmitOnlineFormModel summaryForm, String screenTitle);

	/**
	 * The post value arrives as a plain String, not as the SubmitOnlineFormModel the earlier steps
	 * pass along.
	 */
	void startPaymentThankYou(String post, String screenTitle, boolean isFree);

	/**
	 * Check Vehicle max active.
	 * @param postData
	 */
	void checkVehicleMaxActive(JsonObject postData);
}
