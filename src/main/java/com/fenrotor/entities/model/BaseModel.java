package com.fenrotor.entities.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the response models. Besides the shared id and dates, it carries the envelope fields a
 * plain reply uses: an error reply has code and message, and a verify reply returns its result in
 * value. Missing keys leave the strings null and code 0.
 */
public class BaseModel implements IBaseModel, IStateModel {

    private static final long serialVersionUID = 1L;

    @SerializedName(ID)
    private String id;

    @SerializedName(CODE)
    private int code;

    @SerializedName(MESSAGE)
    private String message;

    @SerializedName(VALUE)
    private String value;

    @SerializedName(CREATED_DATE)
    private String createdDate;

    @SerializedName(UPDATED_DATE)
    private String updatedDate;

    public BaseModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
