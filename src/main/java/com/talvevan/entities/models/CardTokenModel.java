/*
 * Carries a client token and a gateway name that Gson reads from the "clientToken" and "gateway"
 * keys, each with a getter and setter.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class CardTokenModel extends BaseModel implements IAppModel.ICardTokenModel {

    /**
     * Stays null if the response omits the key.
     */
    @SerializedName("clientToken")
    private String clientToken;

    @SerializedName("gateway")
    private String gateway;

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
