/*
 * Carries a comment or a reply for Gson to turn into the request body, while the post id travels
 * beside it for the caller to place in the URL. The transient id is kept out of the JSON, and
 * every other field goes out under its annotated key. For a plain top-level comment the parent and
 * quote fields stay null, and a Gson instance with default settings leaves null fields out of the
 * body.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST feeds/{id}/comment. id is the post commented on (the path). A reply also carries
 * the parent comment and a quote of it.
 */
public class ChatterBoxPostCommentModel implements IAppModel.IChatterBoxPostComment {

    /**
     * Because it is transient, Gson neither writes nor reads this field, so setId has to be called
     * for the path but changes nothing in the body.
     */
    private transient String id;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    @SerializedName("images")
    private List<String> listImages;
    @SerializedName("parentId")
    private String parentId;
    /**
     * The four quote fields below describe the quoted comment: its author as either an influencer
     * id or a user id, then its title, text and image list. They are filled together with
     * parentId.
     */
    @SerializedName("quoteInfluencerId")
    private String quoteInfluencerId;
    @SerializedName("quoteUserId")
    private String quoteUserId;
    @SerializedName("quoteTitle")
    private String quoteTitle;
    @SerializedName("quoteContent")
    private String quoteContent;
    @SerializedName("quoteImages")
    private List<String> quoteImages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes what will be sent.
     */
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

    public String getQuoteInfluencerId() {
        return quoteInfluencerId;
    }

    public void setQuoteInfluencerId(String quoteInfluencerId) {
        this.quoteInfluencerId = quoteInfluencerId;
    }

    public String getQuoteUserId() {
        return quoteUserId;
    }

    public void setQuoteUserId(String quoteUserId) {
        this.quoteUserId = quoteUserId;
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
}
