/*
 * Holds one online-form category and passes it between Android components: identity and
 * timestamps, a code and message, text fields, a set of boolean flags, a payment method, a unit
 * and a list of subcategories. It crosses component boundaries as a Parcelable, so writeToParcel
 * and the protected Parcel constructor must handle the same fields in the same order. The nested
 * subcategory, payment and unit models are written and read through their own Parcelable code.
 * deepCopy makes an independent copy through Gson rather than through a Parcel.
 */
package com.talvevan.view.onlineform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class OFCategoryModel implements Parcelable {
    private String id;

    private String createdDate;

    private String updatedDate;

    private int code;
    /**
     * The empty-string default holds only for objects built in ordinary Java code; the Parcel
     * constructor overwrites it with whatever was written, which may be null.
     */
    private String message = "";
    private String value;
    private String condoId;
    private String name;
    private String tcURL;
    private String tcWys;
    private boolean hasAttachmentPhoto;
    private boolean requireAddAttachment;
    private boolean requireAddNote;
    private boolean hasNoteToManagement;
    private boolean hasSignature;
    private String attachmentPhotoDescription;
    private String noteToManagementDescription;
    private String tcSignature;
    private String categoryTemplateId;
    private String paymentMethodId;
    /**
     * One list backs two getter/setter pairs (getSubCategory and getSubCategories), so a list set
     * through either pair is the one both getters return.
     */
    private java.util.ArrayList<OFSubCategoryModel> subCategories;
    private OFPaymentMethodModel paymentMethod;
    private boolean isEnable;
    private String approvedMessage;
    private String approvedMessageWys;
    private OFUnitModel unit;
    private boolean hasTcWyc;

    @Override
    public int describeContents() {
        // Zero tells the Parcel machinery that the parcelled data holds no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: id is written first and hasTcWyc last, and the
        // Parcel constructor must read the fields back in exactly this sequence.
        dest.writeString(this.id);
        dest.writeString(this.createdDate);
        dest.writeString(this.updatedDate);
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.value);
        dest.writeString(this.condoId);
        dest.writeString(this.name);
        dest.writeString(this.tcURL);
        dest.writeString(this.tcWys);
        // Parcel has no boolean writer used here, so each flag is stored as one byte, 1 for true
        // and 0 for false.
        dest.writeByte(this.hasAttachmentPhoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.requireAddAttachment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.requireAddNote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNoteToManagement ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSignature ? (byte) 1 : (byte) 0);
        dest.writeString(this.attachmentPhotoDescription);
        dest.writeString(this.noteToManagementDescription);
        dest.writeString(this.tcSignature);
        dest.writeString(this.categoryTemplateId);
        dest.writeString(this.paymentMethodId);
        // writeTypedList writes the list size and then each element through
        // OFSubCategoryModel.writeToParcel; a null list is written as -1 and is read back as null.
        dest.writeTypedList(this.subCategories);
        // writeParcelable records the object's class name before its data so the reader can find
        // the matching CREATOR; a null object is allowed and reads back as null.
        dest.writeParcelable(this.paymentMethod, flags);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.approvedMessage);
        dest.writeString(this.approvedMessageWys);
        dest.writeParcelable(this.unit, flags);
        dest.writeByte(this.hasTcWyc ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field. A field added or moved in only one of the two methods
     * shifts every later read, for example making a flag byte be read as the start of a string.
     */
    protected OFCategoryModel(Parcel in) {
        this.id = in.readString();
        this.createdDate = in.readString();
        this.updatedDate = in.readString();
        this.code = in.readInt();
        this.message = in.readString();
        this.value = in.readString();
        this.condoId = in.readString();
        this.name = in.readString();
        this.tcURL = in.readString();
        this.tcWys = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.hasAttachmentPhoto = in.readByte() != 0;
        this.requireAddAttachment = in.readByte() != 0;
        this.requireAddNote = in.readByte() != 0;
        this.hasNoteToManagement = in.readByte() != 0;
        this.hasSignature = in.readByte() != 0;
        this.attachmentPhotoDescription = in.readString();
        this.noteToManagementDescription = in.readString();
        this.tcSignature = in.readString();
        this.categoryTemplateId = in.readString();
        this.paymentMethodId = in.readString();
        // createTypedArrayList is the reading counterpart of writeTypedList and builds each
        // element through OFSubCategoryModel.CREATOR.
        this.subCategories = in.createTypedArrayList(OFSubCategoryModel.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored;
        // without it, lookup of an app class can fail.
        this.paymentMethod = in.readParcelable(OFPaymentMethodModel.class.getClassLoader());
        this.isEnable = in.readByte() != 0;
        this.approvedMessage = in.readString();
        this.approvedMessageWys = in.readString();
        this.unit = in.readParcelable(OFUnitModel.class.getClassLoader());
        this.hasTcWyc = in.readByte() != 0;
    }

    /**
     * Parcel reads call this creator, through readParcelable or createTypedArrayList, to rebuild a
     * category and to size arrays of categories.
     */
    public static final Creator<OFCategoryModel> CREATOR = new Creator<OFCategoryModel>() {
        @Override
        public OFCategoryModel createFromParcel(Parcel source) {
            return new OFCategoryModel(source);
        }

        @Override
        public OFCategoryModel[] newArray(int size) {
            return new OFCategoryModel[size];
        }
    };

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTcURL() {
        return tcURL;
    }

    public void setTcURL(String tcURL) {
        this.tcURL = tcURL;
    }

    public String getTcWys() {
        return tcWys;
    }

    public void setTcWys(String tcWys) {
        this.tcWys = tcWys;
    }

    public boolean isHasAttachmentPhoto() {
        return hasAttachmentPhoto;
    }

    public void setHasAttachmentPhoto(boolean hasAttachmentPhoto) {
        this.hasAttachmentPhoto = hasAttachmentPhoto;
    }

    public boolean isRequireAddAttachment() {
        return requireAddAttachment;
    }

    public void setRequireAddAttachment(boolean requireAddAttachment) {
        this.requireAddAttachment = requireAddAttachment;
    }

    public boolean isRequireAddNote() {
        return requireAddNote;
    }

    public void setRequireAddNote(boolean requireAddNote) {
        this.requireAddNote = requireAddNote;
    }

    public boolean isHasNoteToManagement() {
        return hasNoteToManagement;
    }

    public void setHasNoteToManagement(boolean hasNoteToManagement) {
        this.hasNoteToManagement = hasNoteToManagement;
    }

    public boolean isHasSignature() {
        return hasSignature;
    }

    public void setHasSignature(boolean hasSignature) {
        this.hasSignature = hasSignature;
    }

    public String getAttachmentPhotoDescription() {
        return attachmentPhotoDescription;
    }

    public void setAttachmentPhotoDescription(String attachmentPhotoDescription) {
        this.attachmentPhotoDescription = attachmentPhotoDescription;
    }

    public String getNoteToManagementDescription() {
        return noteToManagementDescription;
    }

    public void setNoteToManagementDescription(String noteToManagementDescription) {
        this.noteToManagementDescription = noteToManagementDescription;
    }

    public String getCategoryTemplateId() {
        return categoryTemplateId;
    }

    public void setCategoryTemplateId(String categoryTemplateId) {
        this.categoryTemplateId = categoryTemplateId;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * Returns the same list object as getSubCategories, not a copy, so changes made through either
     * getter are visible through the other.
     */
    public ArrayList<OFSubCategoryModel> getSubCategory() {
        return subCategories;
    }

    public void setSubCategory(ArrayList<OFSubCategoryModel> subCategory) {
        this.subCategories = subCategory;
    }

    public OFPaymentMethodModel getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(OFPaymentMethodModel paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTcSignature() {
        return tcSignature;
    }

    public void setTcSignature(String tcSignature) {
        this.tcSignature = tcSignature;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getApprovedMessage() {
        return approvedMessage;
    }

    public void setApprovedMessage(String approvedMessage) {
        this.approvedMessage = approvedMessage;
    }

    public java.util.ArrayList<OFSubCategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(java.util.ArrayList<OFSubCategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public OFUnitModel getUnit() {
        return unit;
    }

    public void setUnit(OFUnitModel unit) {
        this.unit = unit;
    }

    // Copies the model through a JSON round trip.
    public OFCategoryModel deepCopy() {
        // Gson writes every non-static field, nested models and lists included, and then builds
        // new objects from the JSON. The copy therefore shares no nested object with the original;
        // the static CREATOR is not part of the copy.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return gson.fromJson(json, OFCategoryModel.class);
    }

    public String getApprovedMessageWys() {
        return approvedMessageWys;
    }

    public void setApprovedMessageWys(String approvedMessageWys) {
        this.approvedMessageWys = approvedMessageWys;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasTcWyc() {
        return hasTcWyc;
    }

    public void setHasTcWyc(boolean hasTcWyc) {
        this.hasTcWyc = hasTcWyc;
    }
}
