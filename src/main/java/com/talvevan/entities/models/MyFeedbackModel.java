/*
 * Gson fills these fields from the JSON keys named in @SerializedName when a feedback is read, and
 * the getters hand the values to the screens. Every other member comes from BaseModel. Values are
 * kept exactly as sent: dates stay strings, and status is plain text. The plain ids (userId,
 * condoId, categoryId) travel next to the nested category, user and unit objects. Either form may
 * be absent, and nothing in this class ties them together.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A feedback of the signed-in user with its progress. status is "New", "Pending" or "Resolved";
 * isNew marks a status change the user has not opened yet.
 */
public class MyFeedbackModel extends BaseModel implements IAppModel.IMyFeedbackModel {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * Stored and returned as text; nothing here limits it to the three values named above, so
     * comparisons happen in callers.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("ticketNumber")
    private String ticketNumber;
    /**
     * Nothing keeps userId equal to the nested user's id, or categoryId equal to the category's.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("category")
    private CategoryFeedbackModel category;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("unit")
    private UnitModel unit;
    /**
     * The list from the JSON as it is; it is null when the key is missing, so callers must check
     * before iterating.
     */
    @SerializedName("images")
    private List<String> images;
    /**
     * The three dates stay in the server's string form; no format is parsed or enforced here.
     */
    @SerializedName("dateReceived")
    private String dateReceived;
    @SerializedName("progressDate")
    private String progressDate;
    @SerializedName("dateResolved")
    private String dateResolved;
    /**
     * A primitive int, so a missing key leaves 0, and 0 cannot tell "not sent" apart from zero
     * days.
     */
    @SerializedName("numberPendingDay")
    private int numberPendingDay;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("isNew")
    private boolean isNew;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryFeedbackModel getCategory() {
        return category;
    }

    public void setCategory(CategoryFeedbackModel category) {
        this.category = category;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UnitModel getUnit() {
        return unit;
    }

    public void setUnit(UnitModel unit) {
        this.unit = unit;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getProgressDate() {
        return progressDate;
    }

    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    public String getDateResolved() {
        return dateResolved;
    }

    public void setDateResolved(String dateResolved) {
        this.dateResolved = dateResolved;
    }

    public int getNumberPendingDay() {
        return numberPendingDay;
    }

    public void setNumberPendingDay(int numberPendingDay) {
        this.numberPendingDay = numberPendingDay;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
