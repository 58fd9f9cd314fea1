/*
 * Holds one Gson-mapped record with an author, text, images, like state and an embedded quote,
 * plus two fields with no @SerializedName (isQouteSeeMore and position). Most accessors pass
 * fields straight through. getContent reshapes multi-line text by padding each line. getUser and
 * getQuoteUser pick the influencer object over the plain user when one is present. Those two
 * getters also flag the object they return, so reading them changes that UserModel.
 */
package com.talvevan.entities.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class CommentChatterBoxModel extends BaseModel implements IAppModel.ICommentChatterBoxModel {

    @SerializedName("userId")
    private String userId;
    @SerializedName("feedId")
    private String feedId;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private String type;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("influencer")
    private UserModel influencer;
    @SerializedName("quoteUser")
    private UserModel quoteUser;
    @SerializedName("quoteInfluencer")
    private UserModel quoteInfluencer;
    /**
     * Boxed types here and for isEnable and isLike stay null when the key is absent, so callers
     * unboxing them must check first.
     */
    @SerializedName("numberOfLike")
    private Integer numberOfLike;
    @SerializedName("isEnable")
    private Boolean isEnable;
    @SerializedName("isLike")
    private Boolean isLike;
    @SerializedName("images")
    private List<String> listImages;
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("quoteTitle")
    private String quoteTitle;
    @SerializedName("quoteContent")
    private String quoteContent;
    @SerializedName("quoteImages")
    private List<String> quoteImages;
    @SerializedName("quoteDate")
    private String quoteDate;
    private boolean isQouteSeeMore;

    /**
     * Starts at -1 until setPosition is called.
     */
    private int position = -1;

    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Scratch buffer for getContent; it is reset on each call that pads, so it only reflects the
     * latest padded read.
     */
    private String contentEnter = "";

    public String getContent() {
        // Only text containing a newline is padded; null, empty or single-line content is returned
        // exactly as stored.
        if (!TextUtils.isEmpty(content) && content.contains("\n")) {
            contentEnter = "";
            // split drops trailing empty strings, so a final newline adds no extra padded line,
            // while a blank line in the middle becomes 50 spaces.
            String[] lines = content.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Each line is followed by spaces up to 50 characters and then a newline,
                // including the last line. Example: "hi\nthere" becomes "hi" plus 48 spaces plus
                // "\n", then "there" plus 45 spaces plus "\n".
                contentEnter += lines[i] + getSpaceByIndex(lines[i].length()) + "\n";
            }
            return contentEnter;
        }
        return content;
    }

    /**
     * Returns MAX_LENGTH minus index spaces, or an empty string when index is 50 or more, so lines
     * of 50 or more characters are left unpadded.
     */
    private String getSpaceByIndex(int index) {
        String space = "";
        int MAX_LENGTH = 50;
        if (index < MAX_LENGTH) {
            int blank = MAX_LENGTH - index;
            for (int j = 0; j < blank; j++) {
                space += " ";
            }
        }
        return space;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserModel getUser() {
        // When influencer is present it wins and the user field is ignored, so setUser has no
        // visible effect through this getter in that case.
        if (influencer == null)
            return user;
        // Sets the flag on the influencer instance itself on every read, and the flag stays set on
        // that shared object.
        influencer.setInfluencer(true);
        return influencer;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getQuoteUser() {
        // Same preference as getUser: quoteInfluencer, if present, is flagged and returned instead
        // of quoteUser.
        if (quoteInfluencer == null)
            return quoteUser;
        quoteInfluencer.setInfluencer(true);
        return quoteInfluencer;
    }

    public void setQuoteUser(UserModel quoteUser) {
        this.quoteUser = quoteUser;
    }

    public Integer getNumberOfLike() {
        return numberOfLike;
    }

    public void setNumberOfLike(Integer numberOfLike) {
        this.numberOfLike = numberOfLike;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public List<String> getListImages() {
        return listImages;
    }

    public void setListImages(List<String> listImages) {
        this.listImages = listImages;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getQuoteTitle() {
        return quoteTitle;
    }

    public void setQuoteTitle(String quoteTitle) {
        this.quoteTitle = quoteTitle;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public List<String> getQuoteImages() {
        return quoteImages;
    }

    public void setQuoteImages(List<String> quoteImages) {
        this.quoteImages = quoteImages;
    }

    public String getQuoteDate() {
        return quoteDate;
    }

    public void setQuoteDate(String quoteDate) {
        this.quoteDate = quoteDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isQouteSeeMore() {
        return isQouteSeeMore;
    }

    public void setQouteSeeMore(boolean qouteSeeMore) {
        isQouteSeeMore = qouteSeeMore;
    }
}
