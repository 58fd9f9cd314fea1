/*
 * Holds one news item as Gson reads it from JSON (title, source, author, thumbnail, description,
 * content, post and expiry dates, like count and liked flag), alongside unannotated fields that
 * configure an action button: its type, confirmation texts, WhatsApp, website, video and phone
 * targets, two button styles, a vendor id and a page id. Every field is a plain value behind a
 * getter and setter, and no setter validates or parses anything. getActionModel is where these
 * parts meet: it reads the button fields through the getters and copies them into a fresh
 * ActionButtonModel, so the values must be set before it is called.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.talvevan.view.usefulcontact.wysiwygpage.models.ActionButtonModel;
import com.fenrotor.entities.model.BaseModel;

public class PropertyNewsModel extends BaseModel implements IAppModel.IPropertyNewsModel {
    @SerializedName("title")
    private String title;

    @SerializedName("source")
    private String source;

    @SerializedName("author")
    private String author;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("description")
    private String description;

    @SerializedName("content")
    private String content;

    /**
     * datePost and expiryDate stay as raw strings; nothing here parses or compares them, so their
     * format is whatever the JSON source sends.
     */
    @SerializedName("datePost")
    private String datePost;

    @SerializedName("expiryDate")
    private String expiryDate;

    /**
     * A missing numberOfLike key leaves the int at its default 0, which cannot be told apart from
     * a real zero.
     */
    @SerializedName("numberOfLike")
    private int numberOfLike;

    /**
     * Gson binds the JSON key isLike to this field directly, so the accessor names isLike and
     * setLike play no part in deserialization.
     */
    @SerializedName("isLike")
    private boolean isLike;

    private boolean actionDisplay;
    private int actionType;
    private String actionName;
    private int actionTextSize;
    private String actionTextColor;
    private String actionBackgroundColor;
    /**
     * confirmTitle1, confirmTitle2 and confirmContent are copied by getActionModel, with null
     * turned into an empty string.
     */
    private String confirmTitle1;
    private String confirmTitle2;
    private String confirmContent;

    /**
     * getActionModel copies the WhatsApp, website, video and phone targets with null replaced by
     * an empty string, except websiteLink2, which it passes through as is and which may stay null.
     */
    private String whatsappLink;
    private String whatsappPhoneNumber;
    private String whatsappGroupId;
    private String whatsappDefaultMessage;
    private String websiteLink;
    private String videoLink;
    private String websiteLink2;
    private String phoneNumber;

    /**
     * Two button styles: the unsuffixed group and the group ending in 2. Texts and colours pass to
     * ActionButtonModel unchanged, so null stays null, and the int sizes stay 0 when never set.
     */
    private String buttonContent;
    private String buttonContentColor;
    private String buttonColor;
    private int buttonContentSize;
    private String buttonContent2;
    private String buttonContentColor2;
    private String buttonColor2;
    private int buttonContentSize2;

    /**
     * Starts as an empty string rather than null, so an untouched model hands ActionButtonModel an
     * empty icon; an explicit setThirdPartyIcon(null) still passes null through, because
     * getActionModel does not guard this value.
     */
    private String thirdPartyIcon = "";

    /**
     * wysiwygPageId and vendorId are forwarded to ActionButtonModel with no null substitution.
     */
    private String wysiwygPageId;
    private String vendorId;

    /**
     * name is the preferred label for the action button; when it is null, getActionModel falls
     * back to title, then to an empty string.
     */
    private String name;

    public PropertyNewsModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getNumberOfLike() {
        return numberOfLike;
    }

    public void setNumberOfLike(int numberOfLike) {
        this.numberOfLike = numberOfLike;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isActionDisplay() {
        return actionDisplay;
    }

    public void setActionDisplay(boolean actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getActionTextSize() {
        return actionTextSize;
    }

    public void setActionTextSize(int actionTextSize) {
        this.actionTextSize = actionTextSize;
    }

    public String getActionTextColor() {
        return actionTextColor;
    }

    public void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public String getActionBackgroundColor() {
        return actionBackgroundColor;
    }

    public void setActionBackgroundColor(String actionBackgroundColor) {
        this.actionBackgroundColor = actionBackgroundColor;
    }

    public String getConfirmTitle1() {
        return confirmTitle1;
    }

    public void setConfirmTitle1(String confirmTitle1) {
        this.confirmTitle1 = confirmTitle1;
    }

    public String getConfirmTitle2() {
        return confirmTitle2;
    }

    public void setConfirmTitle2(String confirmTitle2) {
        this.confirmTitle2 = confirmTitle2;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getWhatsappLink() {
        return whatsappLink;
    }

    public void setWhatsappLink(String whatsappLink) {
        this.whatsappLink = whatsappLink;
    }

    public String getWhatsappPhoneNumber() {
        return whatsappPhoneNumber;
    }

    public void setWhatsappPhoneNumber(String whatsappPhoneNumber) {
        this.whatsappPhoneNumber = whatsappPhoneNumber;
    }

    public String getWhatsappGroupId() {
        return whatsappGroupId;
    }

    public void setWhatsappGroupId(String whatsappGroupId) {
        this.whatsappGroupId = whatsappGroupId;
    }

    public String getWhatsappDefaultMessage() {
        return whatsappDefaultMessage;
    }

    public void setWhatsappDefaultMessage(String whatsappDefaultMessage) {
        this.whatsappDefaultMessage = whatsappDefaultMessage;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public void setWebsiteLink(String websiteLink) {
        this.websiteLink = websiteLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWebsiteLink2() {
        return websiteLink2;
    }

    public void setWebsiteLink2(String websiteLink2) {
        this.websiteLink2 = websiteLink2;
    }

    public String getThirdPartyIcon() {
        return thirdPartyIcon;
    }

    public void setThirdPartyIcon(String thirdPartyIcon) {
        this.thirdPartyIcon = thirdPartyIcon;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonContentColor() {
        return buttonContentColor;
    }

    public void setButtonContentColor(String buttonContentColor) {
        this.buttonContentColor = buttonContentColor;
    }

    public int getButtonContentSize() {
        return buttonContentSize;
    }

    public void setButtonContentSize(int buttonContentSize) {
        this.buttonContentSize = buttonContentSize;
    }

    public String getButtonColor2() {
        return buttonColor2;
    }

    public void setButtonColor2(String buttonColor2) {
        this.buttonColor2 = buttonColor2;
    }

    public String getButtonContent2() {
        return buttonContent2;
    }

    public void setButtonContent2(String buttonContent2) {
        this.buttonContent2 = buttonContent2;
    }

    public String getButtonContentColor2() {
        return buttonContentColor2;
    }

    public void setButtonContentColor2(String buttonContentColor2) {
        this.buttonContentColor2 = buttonContentColor2;
    }

    public int getButtonContentSize2() {
        return buttonContentSize2;
    }

    public void setButtonContentSize2(int buttonContentSize2) {
        this.buttonContentSize2 = buttonContentSize2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getWysiwygPageId() {
        return wysiwygPageId;
    }

    public void setWysiwygPageId(String wysiwygPageId) {
        this.wysiwygPageId = wysiwygPageId;
    }

    /**
     * Builds a new ActionButtonModel on every call, so later setter calls here do not reach
     * results returned earlier. String fields with a null guard become empty strings, and the rest
     * pass as they are. actionType and the button sizes are ints copied directly.
     */
    public ActionButtonModel getActionModel() {
        ActionButtonModel actionButtonModel = new ActionButtonModel();
        // Provisional name taken from title; a later setName call in this method replaces it.
        actionButtonModel.setName(getTitle() == null ? "" : getTitle());
        actionButtonModel.setActionType(getActionType());
        actionButtonModel.setConfirmTitle1(getConfirmTitle1() == null ? "" : getConfirmTitle1());
        actionButtonModel.setConfirmTitle2(getConfirmTitle2() == null ? "" : getConfirmTitle2());
        actionButtonModel.setConfirmContent(getConfirmContent() == null ? "" : getConfirmContent());
        actionButtonModel.setWhatsappPhoneNumber(getWhatsappPhoneNumber() == null ? "" : getWhatsappPhoneNumber());
        actionButtonModel.setWhatsappLink(getWhatsappLink() == null ? "" : getWhatsappLink());
        actionButtonModel.setWhatsappGroupId(getWhatsappGroupId() == null ? "" : getWhatsappGroupId());
        actionButtonModel.setWhatsappDefaultMessage(getWhatsappDefaultMessage() == null ? "" : getWhatsappDefaultMessage());
        actionButtonModel.setWebsiteLink(getWebsiteLink() == null ? "" : getWebsiteLink());
        actionButtonModel.setVideoLink(getVideoLink() == null ? "" : getVideoLink());
        actionButtonModel.setPhoneNumber(getPhoneNumber() == null ? "" : getPhoneNumber());
        // Final label: name if non-null, else title, else an empty string. Example: name null and
        // title "Open house" gives "Open house", while name "Book now" gives "Book now" whatever
        // the title is.
        actionButtonModel.setName(getName() == null ? (getTitle() == null ? "" : getTitle()) : getName());
        // thirdPartyIcon and the four first-button style values below go across without null
        // checks.
        actionButtonModel.setThirdPartyIcon(getThirdPartyIcon());
        actionButtonModel.setButtonContent(getButtonContent());
        actionButtonModel.setButtonContentColor(getButtonContentColor());
        actionButtonModel.setButtonContentSize(getButtonContentSize());
        actionButtonModel.setButtonColor(getButtonColor());
        // Applies the same null-to-empty rule to websiteLink as earlier in the method, so the
        // outcome is identical.
        actionButtonModel.setWebsiteLink(getWebsiteLink() != null ? getWebsiteLink() : "");

        // The second-button style, websiteLink2, vendorId and wysiwygPageId are forwarded raw, so
        // users of the returned model must handle null in these.
        actionButtonModel.setButtonContent2(getButtonContent2());
        actionButtonModel.setButtonContentColor2(getButtonContentColor2());
        actionButtonModel.setButtonContentSize2(getButtonContentSize2());
        actionButtonModel.setButtonColor2(getButtonColor2());
        actionButtonModel.setWebsiteLink2(getWebsiteLink2());
        actionButtonModel.setVendorId(getVendorId());
        actionButtonModel.setWysiwygPageId(getWysiwygPageId());
        return actionButtonModel;
    }
}
