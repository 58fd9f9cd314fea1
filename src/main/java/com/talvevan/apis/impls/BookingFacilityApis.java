/*
 * Sends the booking-facility REST requests for the app and returns each outcome to the caller's
 * IResultAck. Every method except deleteHistory gets an Observable from the Restful proxy built
 * once in the constructor. It runs that Observable on RxJava's io scheduler, switches to the
 * Android main thread and subscribes a BaseAppApi that wraps the callback. The methods return
 * nothing, so a caller cannot cancel a request and learns the outcome only through the callback.
 * The quota and slot lookups rebuild their query from date and an optional bookingId, while
 * deleteHistory uses a plain Retrofit Call with its own success and error mapping.
 */
package com.talvevan.apis.impls;

import android.content.Context;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.inf.IBookingFacilityApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingPostModel;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.entities.models.QuotasExemptModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.bookfacility.BookingSlotAddOnModel;
import com.talvevan.view.bookfacility.DayFacilityModel;
import com.fenrotor.entities.model.BaseErrorModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingFacilityApis implements IBookingFacilityApis {
    /**
     * Held only so initApi can read the domain-name string resource when the proxy is built.
     */
    private Context mContext;
    /**
     * Proxy shared by every method; it is assigned once in initApi and never replaced.
     */
    private Restful restApis;

    public BookingFacilityApis(Context context) {
        mContext = context;
        // This must run before any request method, since each one calls restApis directly.
        initApi();
    }

    private void initApi() {
        // The base URL is the release_rest_domain_name resource, so every request in this class
        // goes to that host.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getBookingFacility(Map<String, String> params, IResultAck<List<BookingFacilityModel>, ?> result) {
        Observable<List<BookingFacilityModel>> observable = restApis.getBookingFacility(params);
        // The map step returns its input unchanged, so the list reaches BaseAppApi exactly as
        // Restful produced it. The thread switch after it is what delivers the callback on the
        // main thread.
        observable.map(new Function<List<BookingFacilityModel>, List<BookingFacilityModel>>() {
            @Override
            public List<BookingFacilityModel> apply(List<BookingFacilityModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getDetailBookingFacility(String id, IResultAck<BookingFacilityModel, ?> result) {
        // The id is handed to Restful as the only argument; no query map is sent.
        Observable<BookingFacilityModel> observable = restApis.getDetailBookingFacility(id);
        observable.map(new Function<BookingFacilityModel, BookingFacilityModel>() {
            @Override
            public BookingFacilityModel apply(BookingFacilityModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getQouta(Map<String, String> params, IResultAck<List<FacilityQoutaModel>, ?> result) {
        BaseAppApi<List<FacilityQoutaModel>> responseData = new BaseAppApi<>(result);

        // A fresh map limits the query to date and bookingId, so no other key in params is sent.
        // facilityId is read separately and goes to Restful as its own argument.
        Map<String, String> map = new HashMap<>();
        map.put("date", params.get("date"));

        // TextUtils.isEmpty is true for both null and "", so bookingId is added only when it has
        // text. For example, params {date=d, bookingId=""} leaves the map as {date=d}.
        if (!TextUtils.isEmpty(params.get("bookingId"))) {
            map.put("bookingId", params.get("bookingId"));
        } else {
            // bookingId was never put on this path, so the map holds date alone after this call.
            CommonUtils.removeParams(map, "bookingId");
        }

        Observable<List<FacilityQoutaModel>> observable = restApis.getQouta(params.get("facilityId"), map);
        observable.map(new Function<List<FacilityQoutaModel>, List<FacilityQoutaModel>>() {
            @Override
            public List<FacilityQoutaModel> apply(List<FacilityQoutaModel> value) throws Exception {
                return value;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void getQuotaExempt(Map<String, String> params, IResultAck<QuotasExemptModel, ?> result) {
        BaseAppApi<QuotasExemptModel> responseData = new BaseAppApi<>(result);
        // Unlike getQouta, the whole params map is forwarded. facilityId is therefore given both
        // as the first argument and inside the map, along with any other keys the caller set.
        Observable<QuotasExemptModel> observable = restApis.getQuotaExempt(params.get("facilityId"), params);
        observable.map(new Function<QuotasExemptModel, QuotasExemptModel>() {
            @Override
            public QuotasExemptModel apply(QuotasExemptModel quotasExemptModel) throws Exception {
                return quotasExemptModel;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void getListDayFacility(String condoId, Map<String, String> params, IResultAck<List<DayFacilityModel>, ?> result) {
        BaseAppApi<List<DayFacilityModel>> responseData = new BaseAppApi<>(result);
        // condoId travels separately from params, which are forwarded untouched.
        Observable<List<DayFacilityModel>> observable = restApis.getListDayFacility(condoId, params);
        observable.map(new Function<List<DayFacilityModel>, List<DayFacilityModel>>() {
            @Override
            public List<DayFacilityModel> apply(List<DayFacilityModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void getBookingFacilitySlot(String id, Map<String, String> params, IResultAck<List<BookingSlotModel>, ?> result) {
        // Same query rule as getQouta: only date, plus bookingId when it has text. The facility
        // comes from the id argument instead of from params.
        Map<String, String> map = new HashMap<>();
        map.put("date", params.get("date"));
        if (!TextUtils.isEmpty(params.get("bookingId"))) {
            map.put("bookingId", params.get("bookingId"));
        } else {
            CommonUtils.removeParams(map, "bookingId");
        }

        Observable<List<BookingSlotModel>> observable = restApis.getBookingFacilitySlot(id, map);
        observable.map(new Function<List<BookingSlotModel>, List<BookingSlotModel>>() {
            @Override
            public List<BookingSlotModel> apply(List<BookingSlotModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void createBookingFacility(BookingPostModel body, IResultAck<BookingFacilityOrderModel, ?> result) {
        // The body is forwarded as given, and the created order comes back as a
        // BookingFacilityOrderModel.
        Observable<BookingFacilityOrderModel> observable = restApis.createBookingFacility(body);
        observable.map(new Function<BookingFacilityOrderModel, BookingFacilityOrderModel>() {
            @Override
            public BookingFacilityOrderModel apply(BookingFacilityOrderModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void updateBookingFacility(String id, BookingPostModel body, IResultAck<BookingFacilityOrderModel, ?> result) {
        // The target id is read from body.getId() and the id argument is not used, so the body
        // must carry the booking's id.
        Observable<BookingFacilityOrderModel> observable = restApis.updateBookingFacility(body.getId(), body);
        observable.map(new Function<BookingFacilityOrderModel, BookingFacilityOrderModel>() {
            @Override
            public BookingFacilityOrderModel apply(BookingFacilityOrderModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void validateBookingFacility(ValidateBookingPostModel body, IResultAck<BookingFacilityOrderModel, ?> result) {
        Observable<BookingFacilityOrderModel> observable = restApis.validateBookingFacility(body);
        observable.map(new Function<BookingFacilityOrderModel, BookingFacilityOrderModel>() {
            @Override
            public BookingFacilityOrderModel apply(BookingFacilityOrderModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getMyBookingFacility(Map<String, String> params, IResultAck<List<BookingFacilityOrderModel>, ?> result) {
        BaseAppApi<List<BookingFacilityOrderModel>> responseData = new BaseAppApi<>(result);
        // params go to Restful unchanged, and the map step passes the list through as received.
        Observable<List<BookingFacilityOrderModel>> observable = restApis.getMyBookingFacility(params);
        observable.map(new Function<List<BookingFacilityOrderModel>, List<BookingFacilityOrderModel>>() {
            @Override
            public List<BookingFacilityOrderModel> apply(List<BookingFacilityOrderModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void getDetailBooking(String bookingId, IResultAck<BookingFacilityOrderModel, ?> result) {
        BaseAppApi<BookingFacilityOrderModel> responseData = new BaseAppApi<>(result);
        Observable<BookingFacilityOrderModel> observable = restApis.getDetailBooking(bookingId);
        observable.map(new Function<BookingFacilityOrderModel, BookingFacilityOrderModel>() {
            @Override
            public BookingFacilityOrderModel apply(BookingFacilityOrderModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void cancelBooking(String bookingId, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // The callback receives a plain BaseModel rather than an order model.
        Observable<BaseModel> observable = restApis.cancelBooking(bookingId);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void deleteHistory(String id, IResultAck<BaseModel, BaseErrorModel> result) {
        // This call goes through Retrofit's enqueue instead of RxJava, so the success and error
        // values are built here rather than by BaseAppApi.
        Call<ResponseBody> call = restApis.deleteHistory(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                // isSuccessful already means a status from 200 to 299, so any 2xx passes both
                // checks. The caller then gets a new empty BaseModel and a null error, and the
                // response body is not read.
                if (response.isSuccessful() && response.code() < 300) {
                    result.onResult(new BaseModel(), null);
                } else {
                    // Any other status, for example 404, becomes a BaseErrorModel whose data
                    // carries that code and a fixed message. The server's error body is not read.
                    BaseErrorModel model = new BaseErrorModel();
                    BaseModel data = new BaseModel();
                    data.setCode(response.code());
                    data.setMessage("Oops Something wrong.");
                    model.setData(data);
                    result.onResult(null, model);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                // A transport failure such as no connection, a timeout or an unreadable reply has
                // no HTTP status, so the error is reported with code 500 and the same fixed
                // message.
                BaseErrorModel model = new BaseErrorModel();
                BaseModel data = new BaseModel();
                data.setCode(500);
                data.setMessage("Oops Something wrong.");
                model.setData(data);
                result.onResult(null, model);
            }
        });
    }

    @Override
    public void getListAddOnAtTime(String id, String slotId, Map<String, String> params, IResultAck<List<BookingSlotAddOnModel>, ?> result) {
        BaseAppApi<List<BookingSlotAddOnModel>> responseData = new BaseAppApi<>(result);
        Observable<List<BookingSlotAddOnModel>> observable = restApis.getListAddOnAtTime(id, slotId, params);
        // There is no pass-through map here; the observable goes straight to the same io and
        // main-thread scheduling and the same BaseAppApi as the other methods.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

}
