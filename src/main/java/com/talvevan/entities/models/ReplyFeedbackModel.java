/*
 * Filled by its setters and sent by Gson under the keys in @SerializedName. Nothing comes from
 * BaseModel, so only these four values go into the body.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a reply to a feedback; feedbackId also addresses the request.
 */
public class ReplyFeedbackModel implements IAppModel.IReplyFeedbackModel {

    @SerializedName("userId")
    private String userId;
    @SerializedName("feedbackId")
    private String feedbackId;
    @SerializedName("content")
    private String content;
    /**
     * May stay null when a reply has no images. The setter stores the caller's list rather than
     * copying it, so later changes to that list appear in the body.
     */
    @SerializedName("images")
    private List<String> images;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
