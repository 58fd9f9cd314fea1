/*
 * Holds one subcategory of an online-form category: identity and timestamps, a selection flag,
 * three float amounts, a vote limit and a list of poll options. It crosses component boundaries as
 * a Parcelable on the same pattern as OFCategoryModel, which writes and reads lists of it through
 * writeTypedList and createTypedArrayList. As a PopUpModel it is shown in pop-up lists under its
 * name.
 */
package com.talvevan.view.onlineform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvevan.entities.models.IAppModel;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;
import com.talvevan.view.onlineform.common.VoteModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class OFSubCategoryModel implements Parcelable, IAppModel.IOnlineFormSubCategoryModel, PopUpModel {
    private String id;
    private String createdDate;
    private String updatedDate;
    private int code;
    /**
     * The empty-string default applies in the two-argument constructor; the Parcel constructor
     * replaces it with the value that was written, which may be null.
     */
    private String message = "";
    /**
     * The selection flag is written into the Parcel, so a choice made before the object is passed
     * on survives the transfer.
     */
    private boolean isSelected;

    private String condoId;

    private String name;
    private String subTemplateId;
    private String categoryId;
    /**
     * Amounts are stored as float, and the Parcel code writes and reads them with writeFloat and
     * readFloat.
     */
    private float price;
    private float fee;
    private float depositFee;
    private String tcWyc;
    private int maxVote;
    private java.util.ArrayList<VoteModel> pollOptions;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the Parcel constructor below field for
        // field, from id through pollOptions.
        dest.writeString(this.id);
        dest.writeString(this.createdDate);
        dest.writeString(this.updatedDate);
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.condoId);
        dest.writeString(this.name);
        dest.writeString(this.subTemplateId);
        dest.writeString(this.categoryId);
        dest.writeFloat(this.price);
        dest.writeFloat(this.fee);
        dest.writeFloat(this.depositFee);
        dest.writeString(this.tcWyc);
        dest.writeInt(this.maxVote);
        // Each poll option is written through its own writeToParcel; a null list is written as -1
        // and is read back as null.
        dest.writeTypedList(this.pollOptions);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A mismatch in position shifts every
     * later read.
     */
    protected OFSubCategoryModel(Parcel in) {
        this.id = in.readString();
        this.createdDate = in.readString();
        this.updatedDate = in.readString();
        this.code = in.readInt();
        this.message = in.readString();
        this.isSelected = in.readByte() != 0;
        this.condoId = in.readString();
        this.name = in.readString();
        this.subTemplateId = in.readString();
        this.categoryId = in.readString();
        this.price = in.readFloat();
        this.fee = in.readFloat();
        this.depositFee = in.readFloat();
        this.tcWyc = in.readString();
        this.maxVote = in.readInt();
        // Uses VoteModel.CREATOR to rebuild each option, matching the writeTypedList call in
        // writeToParcel.
        this.pollOptions = in.createTypedArrayList(VoteModel.CREATOR);
    }

    public static final Creator<OFSubCategoryModel> CREATOR = new Creator<OFSubCategoryModel>() {
        @Override
        public OFSubCategoryModel createFromParcel(Parcel source) {
            return new OFSubCategoryModel(source);
        }

        @Override
        public OFSubCategoryModel[] newArray(int size) {
            return new OFSubCategoryModel[size];
        }
    };

    /**
     * Sets only the name and the selection flag. The other fields keep Java defaults, for example
     * price 0, pollOptions null and id null, while message stays "" from its initializer.
     */
    public OFSubCategoryModel(String name, boolean isChecked) {
        this.name = name;
        isSelected = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The float is widened to double on return, so a stored 0.1f comes back as 0.10000000149011612
     * rather than 0.1.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getSubTemplateId() {
        return subTemplateId;
    }

    public void setSubTemplateId(String subTemplateId) {
        this.subTemplateId = subTemplateId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public float getDepositFee() {
        return depositFee;
    }

    public void setDepositFee(float depositFee) {
        this.depositFee = depositFee;
    }

    public String getTcWyc() {
        return tcWyc;
    }

    public void setTcWyc(String tcWyc) {
        this.tcWyc = tcWyc;
    }

    public int getMaxVote() {
        return maxVote;
    }

    public void setMaxVote(int maxVote) {
        this.maxVote = maxVote;
    }

    public ArrayList<VoteModel> getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(ArrayList<VoteModel> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @NotNull
    @Override
    public String getDisplay() {
        // The pop-up list shows the subcategory's name as the item text.
        return getName();
    }
}
