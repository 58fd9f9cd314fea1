/*
 * Maps a garage-sale listing from the server's JSON, with the seller nested as a UserModel, and
 * adds two local fields that screens use: the list row the listing came from and whether it was
 * opened from a chat. The like state is boxed and may stay null. The like count is boxed too, but
 * its getter turns null into 0. markResolved is a primitive, so a listing whose JSON lacks that
 * key reads as not resolved.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A garage-sale item for sale or rent. Prices stay text as sent. position is the row it was shown
 * in (-1 until set) and fromChat marks an item opened from a chat; both are local.
 */
public class GarageSaleModel extends BaseModel implements IAppModel.IGarageSaleModel {

    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("categoryId")
    private String categoryId;
    /**
     * Any arithmetic on price needs parsing by the caller, which must cope with text that is not a
     * number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("content")
    private String content;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("datePost")
    private String datePost;
    @SerializedName("images")
    private List<String> images;
    @SerializedName("markResolved")
    private boolean markResolved;
    /**
     * Unlike the count, getIsLike hands back the boxed value, so null can reach the caller, and
     * unboxing it there throws.
     */
    @SerializedName("isLike")
    private Boolean isLike;
    /**
     * Boxed so that Gson can leave it null when the key is absent; getNumberOfLike supplies the 0.
     */
    @SerializedName("numberOfLike")
    private Long numberOfLike;
    @SerializedName("user")
    private UserModel user;
    /**
     * position and isFromChat have neither transient nor SerializedName, so a Gson instance with
     * default settings writes and reads them under their field names. The -1 default holds only
     * when the JSON omits position.
     */
    private int position = -1;
    private boolean isFromChat;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean getMarkResolved() {
        return markResolved;
    }

    public void setMarkResolved(boolean markResolved) {
        this.markResolved = markResolved;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * A missing count reads as 0.
     */
    public long getNumberOfLike() {
        // Unboxing happens only on the non-null branch: a null count gives 0 and a stored 12 gives
        // 12. The setter still accepts null, and this getter absorbs it.
        return numberOfLike == null ? 0 : numberOfLike;
    }

    public void setNumberOfLike(Long numberOfLike) {
        this.numberOfLike = numberOfLike;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFromChat() {
        return isFromChat;
    }

    public void setFromChat(boolean isFromChat) {
        this.isFromChat = isFromChat;
    }
}
