/*
 * Declares the contract for the useful-contact directory. It defines integer codes for each server
 * call and its outcome, and fetch methods for contacts, adverts and banners. It adds a rating
 * post, an advertising-analytics call, and starters for the category, detail, advert, sell-my-car
 * and vendor gallery screens. Three members are marked deprecated: the sell-my-car quote starter,
 * the thank-you starter and getRecommendService.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.entities.models.RatingModel;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.entities.models.UsefulContactSubCategoryModel;
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel;

import java.util.Map;

public interface IUsefulContactController extends IMyBaseController {

	/**
	 * 0 marks no connection; codes 1 to 18 form request, success and fail triples.
	 */
	int NO_INTERNET = 0;
	int GET_LIST_USEFUL_CONTACT = 1;
	int GET_LIST_USEFUL_CONTACT_SUCCESS = 2;
	int GET_LIST_USEFUL_CONTACT_FAIL = 3;
	int GET_DETAIL_USEFUL_CONTACT = 4;
	int GET_DETAIL_USEFUL_CONTACT_SUCCESS = 5;
	int GET_DETAIL_USEFUL_CONTACT_FAIL = 6;
	int RATING = 7;
	int RATING_SUCCESS = 8;
	int RATING_FAIL = 9;
	int GET_DETAIL_ADVERTISE = 10;
	int GET_DETAIL_ADVERTISE_SUCCESS = 11;
	int GET_DETAIL_ADVERTISE_FAIL = 12;
	int GET_RECOMMEND_SERVICE = 13;
	int GET_RECOMMEND_SERVICE_SUCCESS = 14;
	int GET_RECOMMEND_SERVICE_FAIL = 15;
	int GET_LIST_USEFUL_CONTACT_BANNER = 16;
	int GET_LIST_USEFUL_CONTACT_BANNER_SUCCESS = 17;
	int GET_LIST_USEFUL_CONTACT_BANNER_FAIL = 18;
	int ADVERTISING_ANALYTICS = 19;
	int ADVERTISING_ANALYTICS_SUCCESS = 19;
	int ADVERTISING_ANALYTICS_FAIL = 20;
	int GET_DETAIL_VENDOR = 21;
	int GET_DETAIL_VENDOR_SUCCESS = 22;
	int GET_DETAIL_VENDOR_FAIL = 23;

	/**
	 * Get Useful Contact
	 * @param dataMap
	 */
	void getGetListUsefulContact(Map<String, String> dataMap);

	/**
	 * Get Detail Useful Contact
	 * @param id
	 */
	void getDetailUsefulContact(String id);

	void getDetailAdvertise(String id);

	/**
	 * Banner and contact list fetches take a map of string parameters, while the detail fetches
	 * take only an id.
	 */
	void getListUsefulContactBanner(Map<String, String> param);

	/**
	 * Rating
	 * @param contactId
	 * @param postRating
	 */
	void rating(String contactId, RatingModel postRating);

	/**
	 * Advertising Analytics
	 * @param id
	 */
	void advertisingAnalytics(String id);

	/**
	 * Each starter takes a full model rather than an id.
	 */
	void startIndividualCategoryPage(UsefulContactSubCategoryModel item);

	void startUsefulContactDetail(UsefulContactModel item);

	void startAdvertiseDetail(AdvertiseCondoModel item);

	/**
	 * Takes the UsefulContactModel; the deprecated quote starter below takes both a SellMyCarModel
	 * and that contact.
	 */
	void startSellMyCar(UsefulContactModel item);

	@Deprecated
	void startSellMyCarQuote(SellMyCarModel item, UsefulContactModel contact);

	@Deprecated
	void startSellMyCarThankYou(UsefulContactModel item);

	@Deprecated
	void getRecommendService();

	/**
	 * VendorModel comes from the vendor gallery view package, not from entities.models like the
	 * other argument types.
	 */
	void startVendorPageGallery(VendorModel item);
}
