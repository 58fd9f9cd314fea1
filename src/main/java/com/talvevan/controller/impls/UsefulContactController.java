/*
 * Serves the useful-contact screens in two ways. Data requests (lists, details, advertisements,
 * ratings, recommended services, banners and ad analytics) arrive through handleMessage as a code
 * plus a payload. After the shared delay and a connectivity check, each goes to the matching API
 * call, whose callback reports a SUCCESS message with the response or a FAIL message with null.
 * Navigation methods start detail, category, gallery and sell-my-car Activities, passing models as
 * extras and using a left-to-right transition. One API client, created in the constructor, serves
 * every request.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talvevan.R;
import com.talvevan.apis.impls.UsefulContactApi;
import com.talvevan.apis.inf.IUsefulContactApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.entities.models.RatingModel;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.entities.models.UsefulContactSubCategoryModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.SellMyCarActivity;
import com.talvevan.view.activity.SellMyCarQuoteActivity;
import com.talvevan.view.activity.SellMyCarThankYouActivity;
import com.talvevan.view.usefulcontact.contentpage.DetailAdvertiseActivity;
import com.talvevan.view.usefulcontact.individualcategorypage.IndividualCategoryPageActivity;
import com.talvevan.view.usefulcontact.subcategorypage.DetailUsefulContactActivity;
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.VendorPageGalleryActivity;
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel;
import com.fenrotor.activities.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Useful Contact Controller.
 *
 */
public class UsefulContactController extends MyBaseController implements IUsefulContactController {
    /**
     * Created once in initApis and shared by every request method.
     */
    private IUsefulContactApis usefulContactApis;
    private Context mContext;

    public UsefulContactController() {
        // Uses the application context. With it, handleMessage drops every message because the
        // context is not an Activity, and the start methods cannot run because they cast the
        // context to Activity.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    /**
     * Pass an Activity here to use both the messages and the start methods.
     */
    public UsefulContactController(Context context) {
        super(context);
        mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        usefulContactApis = new UsefulContactApi(mContext);
    }

    @Override
    public boolean handleMessage(final int what, final Object object) {
        // Runs after Constants.ControllerDelayTime.TIME on the calling thread's Looper, then on
        // the UI thread. Non-Activity contexts drop the message, and the method always returns
        // false.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Offline, an alert is shown and NO_INTERNET is sent instead of any request.
                    if (!CommonUtils.checkInternetIsConnected(mContext)) {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET,
                                0, 0, null);
                    } else {
                        switch (what) {
                            case GET_LIST_USEFUL_CONTACT:
                                // The payload must be a HashMap of request parameters; other Map
                                // types are ignored and get no reply.
                                if (object instanceof HashMap) {
                                    getGetListUsefulContact((Map<String, String>) object);
                                }
                                break;
                            case GET_DETAIL_USEFUL_CONTACT:
                                // The payload is a String array whose first element is the id. An
                                // empty array throws ArrayIndexOutOfBoundsException, and other
                                // payload types get no reply.
                                if (object instanceof String[]) {
                                    String id = ((String[]) object)[0];
                                    getDetailUsefulContact(id);
                                }
                                break;
                            case GET_DETAIL_ADVERTISE:
                                if (object instanceof String[]) {
                                    String id = ((String[]) object)[0];
                                    getDetailAdvertise(id);
                                }
                                break;
                            case RATING:
                                // The payload is Object[]{String id, RatingModel}; elements of
                                // other types throw ClassCastException at these casts.
                                if (object instanceof Object[]) {
                                    Object[] params = (Object[]) object;
                                    String id = (String) params[0];
                                    RatingModel ratingModel = (RatingModel) params[1];
                                    rating(id, ratingModel);
                                }
                                break;
                            // Takes no payload, so the object is ignored.
                            case GET_RECOMMEND_SERVICE:
                                getRecommendService();
                                break;
                            case GET_LIST_USEFUL_CONTACT_BANNER:
                                if (object instanceof HashMap) {
                                    getListUsefulContactBanner((Map<String, String>) object);
                                }
                                break;
                            case ADVERTISING_ANALYTICS:
                                // Uses the same String array id shape, but analytics never sends a
                                // result message back.
                                if (object instanceof String[]) {
                                    String id = ((String[]) object)[0];
                                    advertisingAnalytics(id);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;
    }

    @Override
    public void getGetListUsefulContact(Map<String, String> param) {
        usefulContactApis.getListUsefulContact(param,
                (responseData, errorModel) -> {
                    if (errorModel != null) {
                        handleRestfulError(errorModel.getData());
                        notifyMessage(GET_LIST_USEFUL_CONTACT_FAIL, 0, 0, null);
                    } else if (responseData != null && responseData.size() > 0) {
                        notifyMessage(GET_LIST_USEFUL_CONTACT_SUCCESS, 0, 0, responseData);
                    } else {
                        notifyMessage(GET_LIST_USEFUL_CONTACT_FAIL, 0, 0, null);
                    }
                });
    }

    @Override
    public void getDetailUsefulContact(String id) {
        // The id is passed unchanged to getDetailCategory. An error runs handleRestfulError before
        // FAIL, and a null response with no error is also FAIL.
        usefulContactApis.getDetailCategory(id, (responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_USEFUL_CONTACT_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(GET_DETAIL_USEFUL_CONTACT_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(GET_DETAIL_USEFUL_CONTACT_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getDetailAdvertise(String id) {
        // Follows the same result rule as the contact detail request, but with the advertise
        // codes.
        usefulContactApis.getDetailAdvertise(id, (responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_ADVERTISE_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(GET_DETAIL_ADVERTISE_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(GET_DETAIL_ADVERTISE_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startIndividualCategoryPage(UsefulContactSubCategoryModel subcategory) {
        Intent intent = new Intent(mContext, IndividualCategoryPageActivity.class);
        // The subcategory travels as an extra under "useful_contact_subcategory", so the receiver
        // has to read the same key.
        intent.putExtra("useful_contact_subcategory", subcategory);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);
    }

    @Override
    public void rating(String usefulContactId, RatingModel ratingModel) {
        // Sends the rating for the given contact id. The result is RATING_SUCCESS with the
        // response, or RATING_FAIL when there is an error or a null response.
        usefulContactApis.rating(usefulContactId, ratingModel, (responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(RATING_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(RATING_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(RATING_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startUsefulContactDetail(UsefulContactModel usefulContactModel) {
        Intent intent = new Intent(mContext, DetailUsefulContactActivity.class);
        intent.putExtra("USEFUL_CONTACT_MODEL",
                usefulContactModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);
    }

    @Override
    public void startAdvertiseDetail(AdvertiseCondoModel advertiseCondoModel) {
        // Only templates named "Premium", in any case, open a detail page; other ads do nothing.
        // Only the id is passed, not the model.
        if ("Premium".equalsIgnoreCase(advertiseCondoModel.getTemplateType())) {
            Intent intent = new Intent(mContext, DetailAdvertiseActivity.class);
            intent.putExtra("ADVERTISE_ID", advertiseCondoModel.getId());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                    R.anim.right_to_left);
        }
    }

    @Override
    public void startSellMyCar(UsefulContactModel usefulContactModel) {
        Intent intent = new Intent(mContext, SellMyCarActivity.class);
        intent.putExtra("USEFUL_CONTACT_MODEL",
                usefulContactModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);

        // Called after the new screen is started, with the three sell-my-car classes listed and
        // the one just opened first. Each sell-my-car step makes the same call with its own class
        // first.
        BaseApplication.getInstance().destroyActivityByListClass(
                null,
                false,
                SellMyCarActivity.class,
                SellMyCarQuoteActivity.class,
                SellMyCarThankYouActivity.class);
    }

    @Override
    public void startSellMyCarQuote(SellMyCarModel sellMyCarModel, UsefulContactModel usefulContactModel) {
        Intent intent = new Intent(mContext, SellMyCarQuoteActivity.class);
        // Both the form model and the contact are passed, under separate keys.
        intent.putExtra("sellMyCarModel", sellMyCarModel);
        intent.putExtra("USEFUL_CONTACT_MODEL",
                usefulContactModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);

        // Same call as in startSellMyCar, with the quote screen listed first.
        BaseApplication.getInstance().destroyActivityByListClass(
                null,
                false,
                SellMyCarQuoteActivity.class,
                SellMyCarActivity.class,
                SellMyCarThankYouActivity.class);
    }

    @Override
    public void startSellMyCarThankYou(UsefulContactModel usefulContactModel) {
        Intent intent = new Intent(mContext, SellMyCarThankYouActivity.class);
        intent.putExtra("USEFUL_CONTACT_MODEL",
                usefulContactModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);

        // Same call again, with the thank-you screen listed first.
        BaseApplication.getInstance().destroyActivityByListClass(
                null,
                false,
                SellMyCarThankYouActivity.class,
                SellMyCarActivity.class,
                SellMyCarQuoteActivity.class);
    }

    @Override
    public void getRecommendService() {
        // Takes no parameters; a null response with no error is reported as a failure.
        usefulContactApis.getRecommendService((responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_RECOMMEND_SERVICE_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(GET_RECOMMEND_SERVICE_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(GET_RECOMMEND_SERVICE_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListUsefulContactBanner(Map<String, String> param) {
        usefulContactApis.getListUsefulContactBanner(param,
                (responseData, errorModel) -> {
                    if (errorModel != null) {
                        handleRestfulError(errorModel.getData());
                        notifyMessage(GET_LIST_USEFUL_CONTACT_BANNER_FAIL, 0, 0, null);
                    } else if (responseData != null) {
                        // Unlike the contact list, an empty banner list is still a success; only
                        // an error or a null response gives FAIL.
                        notifyMessage(GET_LIST_USEFUL_CONTACT_BANNER_SUCCESS, 0, 0, responseData);
                    } else {
                        notifyMessage(GET_LIST_USEFUL_CONTACT_BANNER_FAIL, 0, 0, null);
                    }
                });
    }

    @Override
    public void advertisingAnalytics(String id) {
        // An empty or null id skips the request entirely.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Fire and forget: no message is sent either way, and an error is logged only when it
        // carries data.
        usefulContactApis.advertisingAnalytics(id, (o, errorModel) -> {
            if (errorModel != null && errorModel.getData() != null) {
                Log.e("AdvertiseAnalyticsError", errorModel.getData().toString());
            }
        });
    }

    @Override
    public void startVendorPageGallery(VendorModel vendorModel) {
        // Like the other start methods, this requires an Activity context for the transition call.
        Intent intent = new Intent(mContext, VendorPageGalleryActivity.class);
        intent.putExtra("vendor_model", vendorModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);
    }
}
