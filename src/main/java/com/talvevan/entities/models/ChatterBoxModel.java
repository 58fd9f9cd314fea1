/*
 * Holds one chatter box post as Gson reads it: type, text, author, tags, images, like and comment
 * counts, status flags, external contact links, and the related user, influencer and condo.
 * Several getters turn a null Boolean into false and a null like count into 0, while getLike,
 * getIsComment and getNumberOfComment return the stored value and can return null. getContent
 * reformats multi-line text on every call, and getUser prefers the influencer over the user and
 * flags it. The class and its External inner class implement Serializable.
 */
package com.talvevan.entities.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ChatterBoxModel extends BaseModel implements IAppModel.IChatterBox, Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    @SerializedName("userId")
    private String userId;
    @SerializedName("tag")
    private List<String> tag = null;
    @SerializedName("isLike")
    private Boolean isLike;
    @SerializedName("isEnable")
    private Boolean isEnable;
    @SerializedName("isLocked")
    private Boolean isLocked;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("datePost")
    private String datePost;
    @SerializedName("images")
    private List<ImagesModel> images;
    @SerializedName("numberOfLike")
    private Integer numberOfLike;
    @SerializedName("numberOfComment")
    private Integer numberOfComment;
    @SerializedName("isComment")
    private Boolean isComment;
    @SerializedName("canChat")
    private Boolean canChat;
    /**
     * Public, and also reachable through getExternal and setExternal; null when the JSON has no
     * external key.
     */
    @SerializedName("external")
    public External external;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("influencer")
    private UserModel influencer;

    @SerializedName("condo")
    private CondoModel condo;
    /**
     * Starts at -1, a value no list index can take, so 0 or above means a position was set.
     */
    private int position = -1;

    /**
     * Text without a newline, including null and empty text, is returned untouched. Otherwise each
     * line from split("\n") is padded by getSpaceByIndex and followed by a newline. Because split
     * drops trailing empty lines, text made only of newlines comes back empty. Example: "Hi\nYo"
     * gives "Hi", 48 spaces, a newline, "Yo", 48 spaces and a newline. The stored content never
     * changes, so setContent followed by getContent returns the padded form, not the original.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content) && content.contains("\n")) {
            String chatterContent = "";
            String[] split = content.split("\n");
            for (int i = 0; i < split.length; i++) {
                chatterContent += split[i] + getSpaceByIndex(split[i].length()) + "\n";
            }
            return chatterContent;
        } else {
            return content;
        }
    }

    // spaces that pad a line of the given length up to 50 characters
    private String getSpaceByIndex(int index) {
        String space = "";
        // Lines of 50 or more characters get an empty string and keep their own length.
        if (index < 50) {
            int x = 50 - index;
            for (int i = 0; i < x; i++) {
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

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public List<ImagesModel> getImages() {
        return images;
    }

    public void setImages(List<ImagesModel> images) {
        this.images = images;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * A missing like count reads as 0, unlike getNumberOfComment below, which returns the stored
     * Integer and may be null.
     */
    public Integer getNumberOfLike() {
        return numberOfLike != null ? numberOfLike : 0;
    }

    public void setNumberOfLike(Integer numberOfLike) {
        this.numberOfLike = numberOfLike;
    }

    public Boolean getIsLike() {
        return isLike == null ? false : isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Integer getNumberOfComment() {
        return numberOfComment;
    }

    public Boolean getEnable() {
        return isEnable == null ? false : isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    /**
     * Reads the same field as getIsLike, but without the null-to-false default; setLike and
     * setIsLike both write it.
     */
    public Boolean getLike() {
        return isLike;
    }

    public void setLike(Boolean like) {
        isLike = like;
    }

    public Boolean getComment() {
        return isComment == null ? false : isComment;
    }

    public void setComment(Boolean comment) {
        isComment = comment;
    }

    public External getExternal() {
        return external;
    }

    public void setExternal(External external) {
        this.external = external;
    }

    public void setNumberOfComment(Integer numberOfComment) {
        this.numberOfComment = numberOfComment;
    }

    /**
     * Reads the same field as getComment, but without the null-to-false default.
     */
    public Boolean getIsComment() {
        return isComment;
    }

    public void setIsComment(Boolean isComment) {
        this.isComment = isComment;
    }

    public Boolean getCanChat() {
        return canChat == null ? false : canChat;
    }

    public void setCanChat(Boolean canChat) {
        this.canChat = canChat;
    }

    /**
     * When influencer is set, it wins: setInfluencer(true) is called on it on every read, and it
     * is returned instead of user. Because setUser leaves influencer alone, calling setUser has no
     * visible effect on getUser while an influencer is present.
     */
    public UserModel getUser() {
        UserModel user = null;
        if (influencer == null) {
            user = this.user;
        } else {
            this.influencer.setInfluencer(true);
            user = this.influencer;
        }
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public CondoModel getCondo() {
        return condo;
    }

    public void setCondo(CondoModel condo) {
        this.condo = condo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Boolean getLocked() {
        return isLocked == null ? false : isLocked;
    }

    public void setLocked(Boolean locked) {
        isLocked = locked;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing ChatterBoxModel
     * instance. Its fields are public and also have getters and setters.
     */
    public class External implements IAppModel.IChatterBox, Serializable {

        /**
         * Both enable flags read false when their keys are missing.
         */
        @SerializedName("isPhoneEnable")
        public boolean isPhoneEnable;
        @SerializedName("isWebsiteEnable")
        public boolean isWebsiteEnable;
        @SerializedName("website")
        public String website;
        @SerializedName("phone")
        public String phone;

        public boolean isPhoneEnable() {
            return isPhoneEnable;
        }

        public void setPhoneEnable(boolean phoneEnable) {
            isPhoneEnable = phoneEnable;
        }

        public boolean isWebsiteEnable() {
            return isWebsiteEnable;
        }

        public void setWebsiteEnable(boolean websiteEnable) {
            isWebsiteEnable = websiteEnable;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
