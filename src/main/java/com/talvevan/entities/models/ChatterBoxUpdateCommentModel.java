/*
 * Holds an edited comment for Gson to send, with id, content and images under their JSON keys. The
 * transient modifier keeps position out of the body. Callers set position from the edited row, and
 * it stays -1 if it is never set.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of PUT feeds/comment/{commentId}. position is the edited row, kept locally and copied onto
 * the returned comment.
 */
public class ChatterBoxUpdateCommentModel implements IAppModel.IChatterBoxUpdateComment {

    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    @SerializedName("images")
    private List<String> listImages;
    /**
     * -1 means no row, so code that reads it back must check for it before indexing a list.
     */
    private transient int position = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getListImages() {
        return listImages;
    }

    public void setListImages(List<String> listImages) {
        this.listImages = listImages;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
