/*
 * Opens the app's screens and runs a few backend calls for the main part of the app. Most methods
 * build an Intent for one activity, start it from the held Context with a slide animation, and
 * some then pass a list of activity classes to BaseApplication.destroyActivityByListClass.
 * handleMessage is the message entry point: after a delay it moves to the UI thread, checks
 * connectivity and hands the message code to contactUs, loginWithFirebase, getListBanner,
 * getApplicationInfo or one of the navigation methods. MainApis callbacks report results through
 * notifyMessage as pairs of success and failure codes. A server error code from 1101 to 1106 calls
 * callLogout(true), which ends the session and opens the login screen.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.apis.impls.MainApis;
import com.talvevan.apis.impls.UserApis;
import com.talvevan.apis.inf.IMainApis;
import com.talvevan.apis.inf.IUserApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.SubjectChatModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.AnnouncementActivity;
import com.talvevan.view.activity.ChatterBoxActivity;
import com.talvevan.view.activity.CondoRuleActivity;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.activity.FeedbackActivity;
import com.talvevan.view.activity.FindBuddyActivity;
import com.talvevan.view.activity.LatestHousingLoanActivity;
import com.talvevan.view.activity.MyCondoActivity;
import com.talvevan.view.activity.MyFeedbackActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.activity.MyProfileActivity;
import com.talvevan.view.activity.PostChatterBoxActivity;
import com.talvevan.view.activity.PostFindBuddyActivity;
import com.talvevan.view.activity.PrivacyPolicyActivity;
import com.talvevan.view.activity.SellMyCarThankYouActivity;
import com.talvevan.view.activity.SettingActivity;
import com.talvevan.view.activity.TermOfUseActivity;
import com.talvevan.view.activity.WhatOnActivity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.chattingwith.ChatActivity;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.garagesale.PostNewItemGarageSaleActivity;
import com.talvevan.view.homepage.HomeActivity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.talvevan.view.notificationcenter.NotificationCenterActivity;
import com.talvevan.view.onlineform.HomeOnlineFormActivity;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentBillActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentSummaryActivity;
import com.talvevan.view.payment.condo.payment.PaymentTransactionDetailsActivity;
import com.talvevan.view.payment.condo.payment.TermsAndConditionsPaymentCondoPaymentActivity;
import com.talvevan.view.payment.condo.payment.WebView3DSecureInAppActivity;
import com.talvevan.view.properties.PropertyActivity;
import com.talvevan.view.social.SocialActivity;
import com.talvevan.view.unitbooking.UnitBookingActivity;
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity;
import com.talvevan.view.vmsvisitor.VMSVisitorActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller behind IMainController. notifyMessage and handleRestfulError, used below without a
 * receiver, come from its parent types.
 */
public class MainController extends MyBaseController implements IMainController {

    /**
     * The Context handed in at construction. It is used for intents, strings and dialogs.
     * handleMessage dispatches only when it is an Activity, and every method that casts it to
     * Activity needs one.
     */
    private Context mContext;
    /**
     * Created in initApis and used for contact, Firebase token, banner and application info
     * requests.
     */
    private IMainApis mainApis;
    /**
     * Created in initApis and used only by callLogout, for the remote and local logout.
     */
    private IUserApis loginRegisterApis;

    /**
     * Falls back to the application context from the TalveVanApplication singleton. With that
     * context handleMessage dispatches nothing, because the Activity check fails.
     */
    public MainController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public MainController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Runs after mContext is assigned, because initApis reads the field to build both API
        // objects.
        initApis();
    }

    @Override
    public void initApis() {
        mainApis = new MainApis(mContext);
        loginRegisterApis = new UserApis(mContext);
    }

    @Override
    public boolean handleMessage(final int message, final Object data) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // caller's thread must have one. The body runs Constants.ControllerDelayTime.TIME
        // milliseconds later.
        new Handler().postDelayed(() -> {
            // With a non-Activity context the message is dropped: nothing is dispatched and
            // nothing is notified.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // Already on the thread that created the Handler, runOnUiThread runs the block at
                // once if that is the main thread, or otherwise queues it there.
                activity.runOnUiThread(() -> {
                    // Connectivity is checked when the delayed block runs, not when handleMessage
                    // was called. A message code that matches no case does nothing.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (message) {
                            case CONTACT_US:
                                // CONTACT_US expects an Object[] whose first element is a
                                // ContactUsModel. Data of any other type is ignored, and an empty
                                // array would fail when element 0 is read.
                                if (data instanceof Object[]) {
                                    Object[] objects = (Object[]) data;
                                    ContactUsModel model = (ContactUsModel) objects[0];
                                    contactUs(model);
                                }
                                break;
                            case START_GARAGE_SALE_WITH_SCREEN:
                                // The tab index arrives boxed as an Integer. Null or data of
                                // another type skips the call.
                                if (data instanceof Integer) {
                                    startGarageSale((Integer) data);
                                }
                                break;
                            case START_CHATTER_BOX:
                                startChatterbox();
                                break;
                            case START_CHATTER_BOX_DETAIL:
                                // The detail screen opens only when the data is a ChatterBoxModel.
                                // Otherwise the message is ignored.
                                if (data instanceof ChatterBoxModel) {
                                    startChatterBoxDetail((ChatterBoxModel) data);
                                }
                                break;
                            case LOGIN_WITH_FIREBASE:
                                loginWithFirebase();
                                break;
                            case START_POST_FIND_A_BUDDY:
                                startPostFindBuddy();
                                break;
                            case GET_LIST_BANNER:
                                getListBanner();
                                break;
                            case GET_APPLICATION_INFO:
                                getApplicationInfo();
                                break;
                        }
                    } else {
                        // With no network, an OK dialog is shown and NO_INTERNET is sent with no
                        // data, whatever the message code was.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Returns false at once. The outcome arrives later through notifyMessage, so the return
        // value says nothing about it.
        return false;
    }

    @Override
    public void contactUs(ContactUsModel model) {
        // Sends the form to the backend. On error it shows any server message, may log out, and
        // then always sends CONTACT_US_FAIL. On success it sends CONTACT_US_SUCCESS with the
        // result.
        mainApis.contactUs(model, (result, error) -> {
            if (error != null) {
                BaseModel baseModel = error.getData();
                if (baseModel != null) {
                    if (!TextUtils.isEmpty(baseModel.getMessage()))
                        DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title),
                                baseModel.getMessage());
                    // Both bounds are exclusive, so codes 1101 to 1106 log out, while 1100 and
                    // 1107 do not. The dialog is shown before the logout starts, and the fail
                    // message is still sent afterwards.
                    if (baseModel.getCode() > 1100 && baseModel.getCode() < 1107) {
                        callLogout(true);
                    }
                }
                // The fail message carries the whole error object, not only its BaseModel data.
                notifyMessage(CONTACT_US_FAIL, 0, 0, error);
            } else if (result != null) {
                notifyMessage(CONTACT_US_SUCCESS, 0, 0, result);
            }
        });
    }

    @Override
    public void loginWithFirebase() {
        // Fetches a custom token from the backend, signs in to FirebaseAuth with it, then marks
        // the user online in the Realtime Database. Errors outside the logout range are dropped:
        // no dialog and no message is sent.
        mainApis.getFirebaseToken((tokenModel, error) -> {
            if (error != null) {
                BaseModel baseModel = error.getData();
                if (baseModel != null && baseModel.getCode() > 1100 && baseModel.getCode() < 1107) {
                    callLogout(true);
                }
            } else {
                // Sign-in runs only with a non-empty token and a stored user id. Otherwise the
                // call does nothing.
                if (tokenModel != null && !TextUtils.isEmpty(tokenModel.getToken()) && !TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
                    // Both listeners are registered with the Activity, so the Tasks API removes
                    // them when that Activity stops. A sign-in that completes after that point
                    // writes nothing.
                    FirebaseAuth.getInstance().signInWithCustomToken(tokenModel.getToken()).addOnCompleteListener((Activity) mContext, task -> {
                        if (task.isSuccessful()) {
                            Activity activity = (Activity) mContext;
                            activity.runOnUiThread(() -> {
                                // The user id is read again inside the callback because the
                                // session in AppConfig can change while sign-in is pending.
                                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
                                    Map<String, Object> requestData = new HashMap<>();
                                    // The presence flag is stored as the string "online", not as a
                                    // boolean.
                                    requestData.put("online", "online");
                                    requestData.put("lastOnline", System.currentTimeMillis());
                                    // with the name and avatar that other members' inbox and
                                    // chat screens read from users/<userId>
                                    UserModel user = AppConfig.getInstance().getUserInfo();
                                    // Without stored user info, only online and lastOnline are
                                    // written, and the id, name and avatar already under the node
                                    // stay as they were.
                                    if (user != null) {
                                        requestData.put("id", AppConfig.getInstance().getUserId());
                                        requestData.put("firstName", user.getFirstName());
                                        requestData.put("avatar", user.getAvatarUrl());
                                    }

                                    // updateChildren merges only these keys under
                                    // users/<userId>, so other fields of that node are left as
                                    // they are. lastOnline is epoch milliseconds, for example
                                    // 1700000000000.
                                    FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().getUserId()).updateChildren(requestData);

                                }
                            });
                        }
                    }).addOnFailureListener((Activity) mContext, e -> e.printStackTrace());
                }
            }
        });
    }

    @Override
    public boolean checkConstraintContactUs(String title, String message) {
        // Title is checked before message, so only the first failure shows a dialog.
        // TextUtils.isEmpty treats null and "" as missing, but a whitespace-only value passes.
        if (TextUtils.isEmpty(title)) {
            DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title), mContext.getString(R.string.contact_us_title_constraint));
            return false;
        } else if (TextUtils.isEmpty(message)) {
            DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title), mContext.getString(R.string.contact_us_message_constraint));
            return false;
        }
        return true;
    }

    @Override
    public void callLogout(boolean isInvalidToken) {
        // On a normal logout the remote call is not waited for. The local logout and the jump to
        // login happen at once, and the server's reply is ignored.
        if (!isInvalidToken) {
            loginRegisterApis.userLogOut((result, error) -> {});
            loginRegisterApis.logOutLocal();
            startLogin();
        } else {
            // On the invalid-token path, a non-null error also shows its message. Local logout
            // and the jump to login run in either case.
            loginRegisterApis.userLogOut((result, error) -> {
                if (error!=null) {
                    BaseModel data = error.getData();
                    if (data!=null && !TextUtils.isEmpty(data.getMessage())) {
                        DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title), data.getMessage());
                    }
                }
                loginRegisterApis.logOutLocal();
                startLogin();
            });
        }
    }

    @Override
    public void startLogin() {
        // Login is started first, and only then is HomeActivity passed to
        // destroyActivityByListClass. This way the login screen is already on its way when the
        // home screen is closed.
        Intent intent = new Intent(mContext, LoginV3Activity.class);
        mContext.startActivity(intent);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, HomeActivity.class);
    }

    @Override
    public void startMyProfile() {
        Intent intent = new Intent(mContext, MyProfileActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startSetting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startCondoRule() {
        Intent intent = new Intent(mContext, CondoRuleActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startDocuments() {
        // Stores the documents tab index in AppConfig before starting NoticeBoardActivity.
        // startNoticeBoard starts the same activity without touching this setting.
        AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.DOCUMENT_INDEX_TAB);
        Intent intent = new Intent(mContext, NoticeBoardActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startMyCondo(CondoModel condoModel) {
        Intent intent = new Intent(mContext, MyCondoActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, a MyCondoActivity already at the top of the stack is
        // reused and gets the intent through onNewIntent instead of a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MY_CONDO_MODEL", condoModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startNoticeBoard() {
        Intent intent = new Intent(mContext, NoticeBoardActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startBookFacility() {
        Intent intent = new Intent(mContext, UnitBookingActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startGarageSale() {
        // Delegates the start to SocialActivity's companion, then applies the same slide as the
        // other screens.
        SocialActivity.Companion.startGarageSale(mContext);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startGarageSale(int tabSelected) {
        SocialActivity.Companion.startGarageSale(mContext);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // After the start, the garage sale post, detail and listing classes are passed for
        // destruction, along with SocialActivity, the class just started.
        BaseApplication.getInstance().destroyActivityByListClass(null, false, PostNewItemGarageSaleActivity.class, DetailGarageSaleActivity.class, SocialActivity.class, MyListingActivity.class);
    }

    @Override
    public void startFindBuddy() {
        Intent intent = new Intent(mContext, FindBuddyActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, NotificationCenterActivity.class);
    }

    @Override
    public void startChatterbox() {
        // The chatter box is shown inside SocialActivity. The separate chatter box list, detail
        // and post classes are passed for destruction after the start.
        Intent intent = new Intent(mContext, SocialActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, ChatterBoxActivity.class, DetailChatterBoxActivity.class, PostChatterBoxActivity.class);
    }

    @Override
    public void startUserfulContact() {
        Intent intent = new Intent(mContext, MainUsefulContactActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, SellMyCarThankYouActivity.class);
    }

    @Override
    public void startProperty() {
        Intent intent = new Intent(mContext, PropertyActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startTermOfUse() {
        TermOfUseActivity.Companion.start(mContext);
    }

    @Override
    public void startTermOfUse(String url) {
        TermOfUseActivity.Companion.start(mContext, url);
    }

    @Override
    public void startTermOfUse(String url, boolean isGoogleDocs, String termOfService) {
        // Opens the same screen as the one-argument overload with a url.
        TermOfUseActivity.Companion.start(mContext, url);
    }

    @Override
    public void startTermOfUsePontiacLand(String url, boolean isGoogleDocs, String termOfService) {
        // A null or empty url opens nothing. The Google Docs branch passes the term_of_service
        // string resource where the other branch passes the caller's termOfService.
        if (!TextUtils.isEmpty(url)) {
            if (isGoogleDocs) {
                CommonUtils.startWebViewGoogleDocPontiacPland(mContext, url, mContext.getString(R.string.term_of_service));
            } else {
                CommonUtils.startWebViewPontiacLand(mContext, url, termOfService);
            }
        }
    }

    @Override
    public void startPrivacyPolicy() {
        PrivacyPolicyActivity.Companion.start(mContext);
    }

    @Override
    public void startHome() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // HomeActivity is in the destroy list even though a new HomeActivity was just started,
        // together with the listing, booking and inbox screens.
        BaseApplication.getInstance().destroyActivityByListClass(null, false, HomeActivity.class, MyListingActivity.class, UnitBookingActivity.class, InboxActivity.class);
    }

    @Override
    public void startNavigationNotification() {
        Intent intent = new Intent(mContext, NotificationCenterActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startMyBooking() {
        Intent intent = new Intent(mContext, UnitBookingActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Starts the same activity as startBookFacility, but also passes the listing, inbox and
        // notification screens for destruction.
        BaseApplication.getInstance().destroyActivityByListClass(null, false, MyListingActivity.class, InboxActivity.class, NotificationCenterActivity.class);
    }

    @Override
    public void startVisitor() {
        Intent intent = new Intent(mContext, VMSVisitorActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startMyListing() {
        Intent intent = new Intent(mContext, MyListingActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, MyListingActivity.class,
                SocialActivity.class,
                DetailGarageSaleActivity.class,
                FindBuddyActivity.class,
                PostFindBuddyActivity.class);
    }

    @Override
    public void startMyListing(int tabSelect) {
        Intent intent = new Intent(mContext, MyListingActivity.class);
        // "TAB_SELECTED" is the same key that startPostNewItem and startGarageSaleEdit use for
        // their tab index.
        intent.putExtra("TAB_SELECTED", tabSelect);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, PostNewItemGarageSaleActivity.class,
                DetailGarageSaleActivity.class,
                SocialActivity.class,
                MyListingActivity.class);
    }

    @Override
    public void startMyFeedback() {
        Intent intent = new Intent(mContext, MyFeedbackActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, MyFeedbackActivity.class);
    }

    @Override
    public void startInbox() {
        Intent intent = new Intent(mContext, InboxActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, MyListingActivity.class, UnitBookingActivity.class);
    }

    @Override
    public void startLatestHousingLoan(CondoModel model) {
        Intent intent = new Intent(mContext, LatestHousingLoanActivity.class);
        intent.putExtra("CONDO_MODEL", model);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startWhatOn() {
        Intent intent = new Intent(mContext, WhatOnActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startAnnouncement() {
        Intent intent = new Intent(mContext, AnnouncementActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startOnlineForm() {
        Intent intent = new Intent(mContext, HomeOnlineFormActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentCenter() {
        Intent intent = new Intent(mContext, PaymentCenterActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // This list includes WebView3DSecureInAppActivity. The overload that takes a tab index
        // leaves it out.
        BaseApplication.getInstance().destroyActivityByListClass(null, false, TermsAndConditionsPaymentCondoPaymentActivity.class,
                PaymentTransactionDetailsActivity.class,
                PaymentCondoPaymentSummaryActivity.class,
                WebView3DSecureInAppActivity.class,
                PaymentCondoPaymentBillActivity.class,
                PaymentCenterActivity.class);
    }

    @Override
    public void startPaymentCenter(int tabSelected) {
        Intent intent = new Intent(mContext, PaymentCenterActivity.class);
        // The tab goes under "selected_tab", not "TAB_SELECTED", so the payment screen must read
        // that key.
        intent.putExtra("selected_tab", tabSelected);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyActivityByListClass(null, false, TermsAndConditionsPaymentCondoPaymentActivity.class,
                PaymentTransactionDetailsActivity.class,
                PaymentCondoPaymentSummaryActivity.class,
                PaymentCondoPaymentBillActivity.class,
                PaymentCenterActivity.class);
    }

    @Override
    public void startFeedback() {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPostChatterBox() {
        Intent intent = new Intent(mContext, PostChatterBoxActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startChatterBoxDetail(ChatterBoxModel model) {
        Intent intent = new Intent(mContext, DetailChatterBoxActivity.class);
        intent.putExtra("CHATTER_BOX_MODEL", model);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startChatterBoxDetail(int itemClickPosition, ChatterBoxModel model) {
        Intent intent = new Intent(mContext, DetailChatterBoxActivity.class);
        intent.putExtra("CHATTER_BOX_MODEL", model);
        // Also passes the clicked list position, under "position_item_click", next to the model.
        intent.putExtra("position_item_click", itemClickPosition);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPostFindBuddy() {
        Intent intent = new Intent(mContext, PostFindBuddyActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startEditChatterBox(ChatterBoxModel model) {
        Intent intent = new Intent(mContext, PostChatterBoxActivity.class);
        Bundle bundle = new Bundle();
        // The edit flag goes in through a Bundle and the model through putExtra. Both end up in
        // the same extras of the intent.
        bundle.putBoolean("edit", true);
        intent.putExtras(bundle);
        intent.putExtra("CHATTER_BOX_MODEL", model);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPostNewItem(int tabSelected) {
        Intent intent = new Intent(mContext, PostNewItemGarageSaleActivity.class);
        intent.putExtra("TAB_SELECTED", tabSelected);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPostNewItem(int tabSelected, String categorySelected) {
        Intent intent = new Intent(mContext, PostNewItemGarageSaleActivity.class);
        intent.putExtra("TAB_SELECTED", tabSelected);
        // Extends the one-argument form with a category string under "CATEGORY_SELECTED". A null
        // category is stored as a null extra.
        intent.putExtra("CATEGORY_SELECTED", categorySelected);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startGarageSaleItemDetail(GarageSaleModel model) {
        Intent intent = new Intent(mContext, DetailGarageSaleActivity.class);
        intent.putExtra("GARAGE_SALE_MODEL", model);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startGarageSaleItemDetailFormChat(String itemId) {
        Intent intent = new Intent(mContext, DetailGarageSaleActivity.class);
        // Only the item id and a true "start_garage_sale_from_chat" flag are passed. No
        // GarageSaleModel is sent, unlike startGarageSaleItemDetail.
        intent.putExtra("itemId", itemId);
        intent.putExtra("start_garage_sale_from_chat", true);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startGarageSaleChat(GarageSaleModel model, UserModel subjectUser) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        // Builds the chat subject from the item. The first image is used only when the list is
        // non-empty. Created and updated dates are both the current time, and desc is the price
        // passed through formatCurrency with true.
        SubjectChatModel subjectChatModel = new SubjectChatModel();
        subjectChatModel.setTitle(model.getTitle());
        if (model.getImages() != null && model.getImages().size() > 0)
            subjectChatModel.setImageUrl(model.getImages().get(0));
        subjectChatModel.setId(model.getId());
        subjectChatModel.setCreatedDate(System.currentTimeMillis());
        subjectChatModel.setUpdatedDate(System.currentTimeMillis());
        subjectChatModel.setDesc(CommonUtils.formatCurrency(model.getPrice(), true));
        // The subject that the inbox and the chat screen read from items/<itemId>.
        FirebaseDatabase.getInstance().getReference("items").child(subjectChatModel.getId()).setValue(subjectChatModel);
        // setValue above replaces the whole items/<itemId> node each time a chat is started, so
        // any older subject fields there are lost. Only ids cross to ChatActivity, not the models.
        // subjectUser must be non-null.
        String userId = subjectUser.getId();
        intent.putExtra("SUBJECT_MODEL", subjectChatModel.getId());
        intent.putExtra("CHAT_USER_MODEL", userId);
        intent.putExtra("CHAT_SUBJECT_TYPE", "GarageSale");
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // ChatActivity is passed for destruction after the new one starts.
        BaseApplication.getInstance().destroyActivityByListClass(null, false, ChatActivity.class);
    }

    @Override
    public void startGarageSaleEdit(GarageSaleModel model, int tabSelected, boolean notFromGarageSale) {
        Intent intent = new Intent(mContext, PostNewItemGarageSaleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("garage_sale_model", "garage_sale_model");
        intent.putExtra("ActionEdit", "Edit");
        intent.putExtra("GARAGE_SALE_MODEL", model);
        intent.putExtra("TAB_SELECTED", tabSelected);
        // The flag is inverted: notFromGarageSale true gives IS_FROM_GARAGE_SALE false.
        intent.putExtra("IS_FROM_GARAGE_SALE", !notFromGarageSale);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startChatterboxChat(UserModel userModel) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        String userId = userModel.getId();
        intent.putExtra("CHAT_USER_MODEL", userId);
        // A direct chat has the type "Chat" and no SUBJECT_MODEL extra, unlike the garage sale
        // chat, which also writes a subject to Firebase.
        intent.putExtra("CHAT_SUBJECT_TYPE", "Chat");
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startFeedbackFromHome() {
        startFeedback();
    }

    @Override
    public void startPostGarageSaleFromHome() {
        // Starts two activities in a row. The post screen lands on top of the garage sale screen,
        // so going back returns to the garage sale screen.
        startGarageSale();
        startPostNewItem(Constants.GarageSale.TAB_INDEX_FOR_SALE);
    }

    @Override
    public void startPostChatterBoxFromHome() {
        // The chatter box screen is started first, with its destroy call, and then the post screen
        // is started on top of it.
        startChatterbox();
        startPostChatterBox();
    }

    @Override
    public void startPostFindBuddyFromHome() {
        // Like the garage sale and chatter box versions, the list screen is started first and the
        // post screen second, so the list screen sits under the post screen.
        startFindBuddy();
        startPostFindBuddy();
    }

    private void getListBanner() {
        mainApis.getListBanners((banners, error) -> {
            // A non-null error is treated as the failure path. It goes through
            // handleRestfulError and message 13 carries no data. Message 12 carries the banner
            // list. If both arguments are null, nothing is sent.
            if (error != null) {
                // handleRestfulError gets the BaseModel from the error, which may be null, before
                // the fail message goes out.
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_BANNER_FAIL, 0, 0, null);
            } else if (banners != null) {
                notifyMessage(GET_LIST_BANNER_SUCCESS, 0, 0, banners);
            }
        });
    }

    private void getApplicationInfo() {
        // Message 16 carries the error after any message dialog, and 15 carries the first
        // argument. If both are null, nothing is sent.
        mainApis.getApplicationInfo((result, error) -> {
            if (error != null) {
                BaseModel baseModel = error.getData();
                // The dialog appears only when the error carries a non-empty message. The fail
                // message is sent either way.
                if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) {
                    DialogUtils.showCustomAlertYes(mContext, mContext.getString(R.string.dialog_title),
                            baseModel.getMessage());
                }
                notifyMessage(GET_APPLICATION_INFO_FAIL, 0, 0, error);
            } else if (result != null) {
                notifyMessage(GET_APPLICATION_INFO_SUCCESS, 0, 0, result);
            }
        });
    }

}
