/*
 * Plain Serializable holder for a booking's duration ids, date, user id, booking id, add-ons,
 * condo id and timezone. Each field is exposed only through a getter and setter pair, and no value
 * is checked or converted.
 */
package com.talvevan.entities.models;

import com.talvevan.view.bookfacility.AddOnRequestModel;

import java.io.Serializable;
import java.util.List;

public class ValidateBookingPostModel implements Serializable {
    /**
     * Starts null, as every field here does; the getter returns the stored list itself, so a
     * caller's changes to it show up in this model.
     */
    private List<String> listDurationId = null;

    public List<String> getListDurationId() {
        return listDurationId;
    }

    public void setListDurationId(List<String> listDurationId) {
        this.listDurationId = listDurationId;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * For Java serialization of this object to succeed, the list and each AddOnRequestModel in it
     * must also be serializable.
     */
    private List<AddOnRequestModel> bookingAddons;

    public List<AddOnRequestModel> getBookingAddons() {
        return bookingAddons;
    }

    public void setBookingAddons(List<AddOnRequestModel> bookingAddons) {
        this.bookingAddons = bookingAddons;
    }

    private String condoId;

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    /**
     * Stored exactly as given; no zone format is checked here.
     */
    private String timezone;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
