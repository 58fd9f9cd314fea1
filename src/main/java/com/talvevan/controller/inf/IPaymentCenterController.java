/*
 * Declares the contract for the payment centre. It defines integer codes for each server call and
 * its outcome, and fetch and create methods for payment methods, transactions and reminders. It
 * also declares starters for the details, summary, 3-D Secure web view, bill and terms screens.
 * The startFromListPaymentMethod flag appears on the details, summary, 3-D Secure, bill and terms
 * starters; isFromNotificationCenter appears on the summary, 3-D Secure, bill and id-based details
 * starters.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.PaymentTransactionPost;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;

import java.util.Map;

public interface IPaymentCenterController extends IMyBaseController {

	/**
	 * 0 marks no connection; codes 1 to 18 and 19 to 24 come in request, success and fail triples.
	 */
	int NO_INTERNET = 0;
	int GET_PAYMENT_INFO = 1;
	int GET_PAYMENT_INFO_SUCCESS = 2;
	int GET_PAYMENT_INFO_FAIL = 3;
	int GET_LIST_PAYMENT_METHOD = 4;
	int GET_LIST_PAYMENT_METHOD_SUCCESS = 5;
	int GET_LIST_PAYMENT_METHOD_FAIL = 6;
	int GET_SUMMARY_PAYMENT_TRANSACTION = 7;
	int GET_SUMMARY_PAYMENT_TRANSACTION_SUCCESS = 8;
	int GET_SUMMARY_PAYMENT_TRANSACTION_FAIL = 9;
	int CREATE_PAYMENT_METHOD_TRANSACTION = 10;
	int CREATE_PAYMENT_METHOD_TRANSACTION_SUCCESS = 11;
	int CREATE_PAYMENT_METHOD_TRANSACTION_FAIL = 12;
	int CAPTURE_PAYMENT_TRANSACTION = 13;
	int CAPTURE_PAYMENT_TRANSACTION_SUCCESS = 14;
	int CAPTURE_PAYMENT_TRANSACTION_FAIL = 15;
	int GET_DETAIL_PAYMENT_TRANSACTION = 16;
	int GET_DETAIL_PAYMENT_TRANSACTION_SUCCESS = 17;
	int GET_DETAIL_PAYMENT_TRANSACTION_FAIL = 18;
	int GET_LIST_HISTORY_PAYMENT_TRANSACTION = 18;
	int GET_LIST_HISTORY_PAYMENT_TRANSACTION_SUCCESS = 18;
	int GET_LIST_HISTORY_PAYMENT_TRANSACTION_FAIL = 18;
	int CREATE_PAYMENT_REMINDER = 19;
	int CREATE_PAYMENT_REMINDER_SUCCESS = 20;
	int CREATE_PAYMENT_REMINDER_FAIL = 21;
	int DELETE_PAYMENT_REMINDER = 22;
	int DELETE_PAYMENT_REMINDER_SUCCESS = 23;
	int DELETE_PAYMENT_REMINDER_FAIL = 24;
	int GET_LIST_PAYMENT_REMINDER = 25;
	int GET_LIST_PAYMENT_REMINDER_SUCCESS = 27;
	int GET_LIST_PAYMENT_REMINDER_FAIL = 26;
	int GET_DETAIL_PAYMENT_METHOD = 28;
	int GET_DETAIL_PAYMENT_METHOD_SUCCESS = 29;
	int GET_DETAIL_PAYMENT_METHOD_FAIL = 30;

	/**
	 * Get Payment Information
	 */
	void getPaymentInfo();

	/**
	 * The list fetches for methods, reminders and history each take a Map<String, String> of
	 * parameters rather than a model.
	 */
	void getListPaymentMethod(Map<String, String> mParam);

	/**
	 * Summary and create calls take dedicated post models, while single-item fetches and the
	 * delete take only an id string.
	 */
	void getSummaryPaymentTransaction(SummaryPaymentMethodPostModel p);

	void createPaymentMethodTransaction(PaymentTransactionPost p);

	void getDetailPaymentTransaction(String transactionId);

	void createPaymentReminder(PaymentReminderCreatePostModel createPayment);

	void deletePaymentReminder(String id);

	void getListPaymentReminder(Map<String, String> mParam);

	void getDetailPaymentMethod(String methodId);

	void getListHistoryPaymentTransaction(Map<String, String> mParam);

	/**
	 * Two overloads open the details screen: this one takes a PaymentMethodModel, the next only a
	 * methodId string. The overload is chosen by the first parameter type, since both second
	 * parameters are boolean.
	 */
	void startPaymentCondoPaymentDetailsScreen(PaymentMethodModel item, boolean startFromListPaymentMethod);

	void startPaymentCondoPaymentDetailsScreen(String methodId, boolean isFromNotificationCenter);

	/**
	 * Three booleans sit side by side after screenTitle: paymentReminderFormPush, then
	 * isFromNotificationCenter, then startFromListPaymentMethod. A call that swaps them still
	 * compiles.
	 */
	void startPaymentCondoPaymentSummaryScreen(SummaryPaymentMethodPostModel item, String screenTitle, boolean paymentReminderFormPush, boolean isFromNotificationCenter, boolean startFromListPaymentMethod);

	/**
	 * The flags follow the same startFromListPaymentMethod, isFromNotificationCenter order as the summary screen.
	 */
	void startWebView3DSecureInApp(String requiresRedirectUrlStr, boolean startFromListPaymentMethod, boolean isFromNotificationCenter);

	/**
	 * Here startFromListPaymentMethod comes first, ahead of the model, and
	 * isFromNotificationCenter comes last, with backToPaymentHistory between them.
	 */
	void startPaymentCondoPaymentBillScreen(boolean startFromListPaymentMethod, PaymentTransactionModel item, boolean backToPaymentHistory, boolean isFromNotificationCenter);

	/**
	 * Start TermsAndConditions screen
	 */
	void startTermsAndConditionsPaymentMethod(PaymentMethodModel item, boolean startFromListPaymentMethod);
}
