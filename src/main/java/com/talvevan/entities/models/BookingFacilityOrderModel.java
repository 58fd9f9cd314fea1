/*
 * Holds one booking as Gson maps it, with plain getters and setters that do no conversion, so
 * amounts stay strings and dates stay unparsed text. The same class serves several replies, so any
 * field whose key a reply lacks is left null, zero or false. isUpdate, position and isChecked
 * carry no @SerializedName, but they are not transient, so Gson still reads and writes them under
 * their field names.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import com.talvevan.view.bookfacility.AddOnValidateModel;

import java.util.List;

/**
 * A facility booking: the validated bill before payment, the created booking, or a row of the
 * user's bookings. Amounts are text as sent (parsed with Double.parseDouble by the screens); dates
 * are ISO strings in UTC. facility and slot are the booked facility and court.
 * isUpdate marks a booking being edited and position the row it was shown in; both are local.
 */
public class BookingFacilityOrderModel extends BaseModel implements IAppModel.IBookingFacilityOrderModel {

    /**
     * Id of the booking's owner as text; the nested user object, when sent, arrives separately
     * under user and is not kept in sync with this id.
     */
    @SerializedName("userId")
    private String userId;
    /**
     * bookingDate and date are separate JSON keys mapped independently; nothing in this class
     * keeps them equal or derives one from the other.
     */
    @SerializedName("bookingDate")
    private String bookingDate;
    @SerializedName("date")
    private String date;
    /**
     * Start and end stay unparsed ISO strings; no time-zone conversion happens here, so display
     * code must convert from UTC itself.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * A second pair of start and end values, held apart from startTime and endTime and likewise
     * kept as sent.
     */
    @SerializedName("eventStartDate")
    private String eventStartDate;
    @SerializedName("eventEndDate")
    private String eventEndDate;
    /**
     * Court id as text; the full court object, when the reply has the key slot, is in
     * selectedSlot.
     */
    @SerializedName("slotId")
    private String slotId;
    @SerializedName("note")
    private String note;
    @SerializedName("token")
    private String token;
    /**
     * Amounts are strings so the server's formatting is kept. Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on blank or non-numeric text, so a
     * parser must guard against missing keys.
     */
    @SerializedName("amount")
    private String amount;
    /**
     * Each amount is stored on its own; this class does not compute totalAmount or paymentAmount
     * from amount, add-ons or deposit.
     */
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("paymentAmount")
    private String paymentAmount;
    @SerializedName("depositAmount")
    private String depositAmount;
    @SerializedName("paidAmount")
    private String paidAmount;
    @SerializedName("topupAmount")
    private String topupAmount;
    @SerializedName("forfeitAmount")
    private String forfeitAmount;
    /**
     * Status strings are kept as sent; no enum or check limits them to known values.
     */
    @SerializedName("bookingStatus")
    private String bookingStatus;
    @SerializedName("paymentStatus")
    private String paymentStatus;
    @SerializedName("depositStatus")
    private String depositStatus;
    @SerializedName("depositUpdatedDate")
    private String depositUpdatedDate;
    /**
     * Primitive flags: a reply without the key yields false rather than null.
     */
    @SerializedName("isAllowCancel")
    private boolean isAllowCancel;
    @SerializedName("isAllowUpdate")
    private boolean isAllowUpdate;
    /**
     * Follows the same false-by-default rule as the two flags above and is read through
     * isBookByCM.
     */
    @SerializedName("bookByCM")
    private boolean bookByCM;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("cancelByUser")
    private UserModel cancelByUser;
    /**
     * The Java name differs from the JSON key facility. The field can be renamed freely, but
     * changing the annotation value breaks parsing of replies.
     */
    @SerializedName("facility")
    private BookingFacilityModel facilityModel;
    /**
     * Mapped from the JSON key slot, in the same way as facility above.
     */
    @SerializedName("slot")
    private BookingFacilitySlotModel selectedSlot;
    /**
     * The getter and setter pass this list through as is, so a caller's later change to it also
     * shows in this model.
     */
    @SerializedName("listDurationId")
    private List<String> listDurationId;
    /**
     * Add-ons in the validation reply shape. BookingPostModel sends AddOnRequestModel instead, and
     * this class holds no conversion between the two.
     */
    @SerializedName("bookingAddons")
    private List<AddOnValidateModel> bookingAddons;
    /**
     * Payment and deposit transactions share one type and are told apart only by the JSON key they
     * arrived under.
     */
    @SerializedName("paymentTransaction")
    private List<PaymentTransactionModel> paymentTransaction;
    @SerializedName("depositTransaction")
    private List<PaymentTransactionModel> depositTransaction;
    /**
     * Defaults to false, the value for a booking that is not being edited.
     */
    private boolean isUpdate;
    /**
     * -1 means the model is not tied to a shown row. Rows start at 0, so check position >= 0
     * before using it as a list index; get(-1) would throw IndexOutOfBoundsException.
     */
    private int position = -1;
    /**
     * Local check state, default false, with no annotation of its own.
     */
    private boolean isChecked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getForfeitAmount() {
        return forfeitAmount;
    }

    public void setForfeitAmount(String forfeitAmount) {
        this.forfeitAmount = forfeitAmount;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getDepositUpdatedDate() {
        return depositUpdatedDate;
    }

    public void setDepositUpdatedDate(String depositUpdatedDate) {
        this.depositUpdatedDate = depositUpdatedDate;
    }

    public boolean isAllowCancel() {
        return isAllowCancel;
    }

    public void setAllowCancel(boolean isAllowCancel) {
        this.isAllowCancel = isAllowCancel;
    }

    public boolean isAllowUpdate() {
        return isAllowUpdate;
    }

    public void setAllowUpdate(boolean isAllowUpdate) {
        this.isAllowUpdate = isAllowUpdate;
    }

    public boolean isBookByCM() {
        return bookByCM;
    }

    public void setBookByCM(boolean bookByCM) {
        this.bookByCM = bookByCM;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getCancelByUser() {
        return cancelByUser;
    }

    public void setCancelByUser(UserModel cancelByUser) {
        this.cancelByUser = cancelByUser;
    }

    public BookingFacilityModel getFacilityModel() {
        return facilityModel;
    }

    public void setFacilityModel(BookingFacilityModel facilityModel) {
        this.facilityModel = facilityModel;
    }

    public BookingFacilitySlotModel getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(BookingFacilitySlotModel selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public List<String> getListDurationId() {
        return listDurationId;
    }

    public void setListDurationId(List<String> listDurationId) {
        this.listDurationId = listDurationId;
    }

    public List<AddOnValidateModel> getBookingAddons() {
        return bookingAddons;
    }

    public void setBookingAddons(List<AddOnValidateModel> bookingAddons) {
        this.bookingAddons = bookingAddons;
    }

    public List<PaymentTransactionModel> getPaymentTransaction() {
        return paymentTransaction;
    }

    public void setPaymentTransaction(List<PaymentTransactionModel> paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public List<PaymentTransactionModel> getDepositTransaction() {
        return depositTransaction;
    }

    public void setDepositTransaction(List<PaymentTransactionModel> depositTransaction) {
        this.depositTransaction = depositTransaction;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
