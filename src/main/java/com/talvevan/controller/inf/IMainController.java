/*
 * Declares the main controller, the broadest of these interfaces. Most of its methods open a
 * screen, such as home, inbox, settings, the garage-sale, chatter-box and find-buddy flows,
 * payment center, listings and terms. A few send requests: contact-us, Firebase login and logout.
 * Several screens are overloaded, with and without a tab or index argument. Only
 * checkConstraintContactUs returns a value; everything else returns void.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.UserModel;

public interface IMainController extends IMyBaseController {
    /**
     * Codes 4 to 10 are single codes for starting a screen or the Firebase login, with no success
     * or fail partners. Only the contact-us, banner and application-info requests use start,
     * success and fail triples.
     */
    int NO_INTERNET = 0;
    int CONTACT_US = 1;
    int CONTACT_US_SUCCESS = 2;
    int CONTACT_US_FAIL = 3;
    int START_GARAGE_SALE_WITH_SCREEN = 4;
    int START_GARAGE_SALE_DETAIL = 5;
    int START_CHATTER_BOX = 6;
    int START_CHATTER_BOX_DETAIL = 7;
    int START_GARAGE_SALE_CHAT = 8;
    int START_POST_FIND_A_BUDDY = 9;
    int LOGIN_WITH_FIREBASE = 10;
    int GET_LIST_BANNER = 11;
    int GET_LIST_BANNER_SUCCESS = 12;
    int GET_LIST_BANNER_FAIL = 13;
    int GET_APPLICATION_INFO = 14;
    int GET_APPLICATION_INFO_SUCCESS = 15;
    int GET_APPLICATION_INFO_FAIL = 16;

    void startTermOfUse(String link);

    void startPrivacyPolicy();

    void startProperty();

    void startBookFacility();

    @Override
    void initApis();

    /**
     * The isInvalidToken flag lets callers say whether logout was triggered by an invalid token.
     */
    void callLogout(boolean isInvalidToken);

    void startOnlineForm();

    void startSetting();

    void startVisitor();

    void startHome();

    void startInbox();

    void startMyFeedback();

    void contactUs(ContactUsModel contactUsModel);

    /**
     * Answers the title and message check as a boolean, not through a status code.
     */
    boolean checkConstraintContactUs(String title, String message);

    void startAnnouncement();

    void startNoticeBoard();

    void startUserfulContact();

    void startGarageSale();

    void startMyBooking();

    void startCondoRule();

    void startDocuments();

    void startMyProfile();

    void startLogin();

    /**
     * Overload of the no-argument startGarageSale that also selects a tab.
     */
    void startGarageSale(int tabSelected);

    void startGarageSaleItemDetail(GarageSaleModel model);

    void startGarageSaleItemDetailFormChat(String garageSaleId);

    void startNavigationNotification();

    void startGarageSaleChat(GarageSaleModel model, UserModel user);

    void startPostNewItem(int tabSelected);

    void startChatterbox();

    /**
     * Overload that also passes the index of the selected chatter box; the next method takes only
     * the model.
     */
    void startChatterBoxDetail(int selectedChatterBoxIndex, ChatterBoxModel model);

    void startChatterBoxDetail(ChatterBoxModel model);

    void startChatterboxChat(UserModel model);

    /**
     * Overload that also takes a selected category.
     */
    void startPostNewItem(int tabSelected, String categorySelected);

    void startFindBuddy();

    void startPostFindBuddy();

    void startGarageSaleEdit(GarageSaleModel model, int tabSelected, boolean notFromGarageSale);

    void startTermOfUse();

    void startEditChatterBox(ChatterBoxModel chatterBoxModel);

    void startPostGarageSaleFromHome();

    void startFeedbackFromHome();

    void startPostChatterBoxFromHome();

    void startPostChatterBox();

    void startPostFindBuddyFromHome();

    void startFeedback();

    void loginWithFirebase();

    /**
     * Pairs with the no-argument form below, as startMyListing does, to open the screen at a
     * chosen index.
     */
    void startPaymentCenter(int index);

    void startPaymentCenter();

    void startWhatOn();

    void startMyCondo(CondoModel model);

    void startMyListing(int index);

    void startMyListing();

    /**
     * startTermOfUse is overloaded three ways: no argument, link only, or link with a Google Docs flag
     * and a termOfService title.
     */
    void startTermOfUse(String link, boolean isGoogleDocs, String termOfService);

    void startLatestHousingLoan(CondoModel model);

    /**
     * Takes the same three arguments as the three-argument startTermOfUse, with the link passed as
     * linkTMC.
     */
    void startTermOfUsePontiacLand(String linkTMC, boolean isGoogleDocs, String termOfService);
}
