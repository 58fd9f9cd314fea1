package com.talvevan.apis.inf;

import com.talvevan.entities.models.ApplicationModel;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.view.homepage.BannerModel;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

/**
 * Callback-only operations: results and failures arrive through each ack.
 */
public interface IMainApis {

    /**
     * contact with us to get support by app
     *
     * @param data object model
     * @param ack  callback
     */
    void contactUs(ContactUsModel data,
                   IResultAck<BaseModel, ?> ack);

    /**
     * get information about application
     *
     * @param ack callback
     */
    void getApplicationInfo(IResultAck<ApplicationModel, ?> ack);

    void getListBanners(IResultAck<List<BannerModel>, ?> ack);

    /**
     * Get the firebase token
     */
    void getFirebaseToken(IResultAck<TokenModel, ?> ack);

    /**
     * This takes no callback, so callers get no signal when it completes or fails.
     */
    void logOutLocal();
}
