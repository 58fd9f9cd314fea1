/*
 * Turns numbered garage-sale requests into API calls and reports each outcome back as a success or
 * failure message code. A caller passes a request code and payload to handleMessage, which waits
 * the shared controller delay, runs on the UI thread, checks connectivity and then routes to one
 * of the request methods. Each of those methods hands a callback to the GarageSaleApis instance
 * built in initApis. The callbacks share one pattern: a server error goes to handleRestfulError
 * and yields the FAIL code, and a usable result yields the SUCCESS code with the result as
 * payload. Opening the detail screen is separate and does not go through handleMessage.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.GarageSaleApis;
import com.talvevan.apis.inf.IGarageSaleApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IGarageSaleController;
import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.GarageSalePostModel;
import com.talvevan.entities.models.GarageSaleUpdateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.garagesale.GarageSaleActivity;

import java.util.HashMap;

public class GarageSaleController extends MyBaseController implements IGarageSaleController {
    /**
     * Kept as given; the methods that launch screens cast it to Activity, so those need an
     * Activity context.
     */
    private Context mContext;
    private IGarageSaleApis garageSaleApis;

    public GarageSaleController(Context context) {
        super(context);
        mContext = context;
        // initApis runs in the constructor because every request method uses garageSaleApis
        // without a null check.
        initApis();
    }

    @Override
    public void initApis() {
        // An empty anonymous subclass of GarageSaleApis; it overrides nothing, so it behaves like
        // the base class.
        garageSaleApis = new GarageSaleApis(mContext) {
        };
    }


    @Override
    public boolean handleMessage(final int what, final Object o) {
        // new Handler() binds to the calling thread's Looper, so handleMessage must be called from
        // a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // When the context is not an Activity, such as an application context, the request is
            // dropped and no message is sent.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Connectivity is checked after the delay, at dispatch time; when offline the
                    // user gets an alert and listeners get NO_INTERNET instead of a FAIL code.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (what) {
                            case GET_LIST_GARAGE_SALE:
                                // A payload of the wrong type, or null, makes the case a silent
                                // no-op: no API call and no reply message.
                                if (o instanceof HashMap) {
                                    getListGarageSale((HashMap) o);
                                }
                                break;

                            case LIKE_GARAGE_SALE:
                                // The payload is expected as an array whose first element is a
                                // GarageSaleLikeModel; any other element type throws
                                // ClassCastException.
                                if (o instanceof Object[]) {
                                    Object[] objects = (Object[]) o;
                                    likeGarageSale((GarageSaleLikeModel) objects[0]);
                                }
                                break;
                            case GET_CATEGORY_GARAGE_SALE:
                                getListCategoryGarageSale();
                                break;

                            case POST_GARAGE_SALE:
                                if (o instanceof GarageSalePostModel) {
                                    postGarageSale((GarageSalePostModel) o);
                                }
                                // posting falls through to the update check
                            case UPDATE_GARAGE_SALE:
                                if (o instanceof GarageSaleUpdateModel) {
                                    updateGarageSale((GarageSaleUpdateModel) o);
                                }
                                break;
                            case DELETE_GARAGE_SALE:
                                if (o instanceof GarageSaleModel) {
                                    deleteGarageSale((GarageSaleModel) o);
                                }
                                break;

                            case GET_DETAIL_GARAGE_SALE:
                                // The sale id travels as the first element of a String array.
                                if (o instanceof String[]) {
                                    String[] objects = (String[]) o;
                                    getGarageSaleDetail(objects[0]);
                                }
                                break;

                            default:
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        // Always returns false; results arrive later through notifyMessage, not through this
        // return value.
        return false;
    }

    /**
     * Raw HashMap of filter values, passed unchanged to the API.
     */
    private void getListGarageSale(HashMap dataFilters) {
        garageSaleApis.getListGarageSale(dataFilters, (garageSaleModels, errorModel) -> {
            // The error path returns early, so a failed call never also emits a SUCCESS code.
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            // An empty list counts as failure: zero sales gives GET_LIST_GARAGE_SALE_FAIL with a
            // null payload, while one or more gives SUCCESS with the list.
            if (garageSaleModels != null && garageSaleModels.size() > 0) {
                notifyMessage(GET_LIST_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModels);
            } else {
                notifyMessage(GET_LIST_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }


    /**
     * Starts the detail screen directly rather than through handleMessage; a null model starts
     * nothing.
     */
    @Override
    public void startGarageSaleDetail(GarageSaleModel garageSaleModel, int tabSelected, boolean isMyListing) {
        if (garageSaleModel != null) {
            Intent intent = new Intent(mContext, DetailGarageSaleActivity.class);
            intent.putExtra("GARAGE_SALE_MODEL", garageSaleModel);
            intent.putExtra("TAB_SELECTED", tabSelected);
            // The isMyListing extra depends on the calling screen, not on the parameter: false
            // when the context is GarageSaleActivity, true for any other context.
            if (mContext instanceof GarageSaleActivity) {
                intent.putExtra("isMyListing", false);
            } else {
                intent.putExtra("isMyListing", true);
            }
            // startActivity runs before overridePendingTransition so the slide animation applies
            // to this launch; the cast that follows requires an Activity context.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    @Override
    public void likeGarageSale(GarageSaleLikeModel likeGarageSaleModel) {
        garageSaleApis.likeGarageSale(likeGarageSaleModel, (garageSaleModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(LIKE_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            // Unlike the list calls, any non-null model counts as success; a null body with no
            // error is still reported as failure.
            if (garageSaleModel != null) {
                notifyMessage(LIKE_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModel);
            } else {
                notifyMessage(LIKE_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }

    @Override
    public void postGarageSale(GarageSalePostModel garageSalePostModel) {
        garageSaleApis.postGarageSale(garageSalePostModel, (garageSaleModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(POST_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            if (garageSaleModel != null) {
                notifyMessage(POST_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModel);
            } else {
                notifyMessage(POST_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }

    @Override
    public void getListCategoryGarageSale() {
        garageSaleApis.getListCategoryGarageSale((categoryModels, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_CATEGORY_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            // Categories use the same rule as the sale list, so an empty category list is reported
            // as GET_CATEGORY_GARAGE_SALE_FAIL.
            if (categoryModels != null && categoryModels.size() > 0) {
                notifyMessage(GET_CATEGORY_GARAGE_SALE_SUCCESS, 0, 0, categoryModels);
            } else {
                notifyMessage(GET_CATEGORY_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }

    @Override
    public void updateGarageSale(GarageSaleUpdateModel garageSaleUpdateModel) {
        garageSaleApis.updateGarageSale(garageSaleUpdateModel, (garageSaleModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(UPDATE_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            if (garageSaleModel != null) {
                notifyMessage(UPDATE_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModel);
            } else {
                notifyMessage(UPDATE_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }

    @Override
    public void deleteGarageSale(GarageSaleModel model) {
        // model must be non-null because only its id is sent; the handleMessage path ensures this
        // through its instanceof check, but direct callers must ensure it themselves.
        garageSaleApis.deleteGarageSale(model.getId(), (garageSaleModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(DELETE_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            if (garageSaleModel != null) {
                notifyMessage(DELETE_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModel);
            } else {
                notifyMessage(DELETE_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }

    @Override
    public void getGarageSaleDetail(String garagesaleID) {
        // The id is passed unchanged; a null or empty id is not checked here.
        garageSaleApis.getGarageSaleDetail(garagesaleID, (garageSaleModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_GARAGE_SALE_FAIL, 0, 0, null);
                return;
            }

            if (garageSaleModel != null) {
                notifyMessage(GET_DETAIL_GARAGE_SALE_SUCCESS, 0, 0, garageSaleModel);
            } else {
                notifyMessage(GET_DETAIL_GARAGE_SALE_FAIL, 0, 0, null);
            }

        });
    }
}
