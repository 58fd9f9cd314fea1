/*
 * Extends a garage sale post with an id and a markResolved flag, both mapped by Gson.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GarageSaleUpdateModel extends GarageSalePostModel implements Serializable {
    @SerializedName(value = "id")
    String id;
    @SerializedName(value = "markResolved")
    boolean markResolved;

    /**
     * Rebuilds the parent state from the getters of baseModel, then adds id and markResolved; a
     * null baseModel throws NullPointerException.
     */
    public GarageSaleUpdateModel(String id, GarageSalePostModel baseModel, boolean markResolved) {
        super(baseModel.getTitle(), baseModel.getType(), baseModel.getCategoryId(),
                baseModel.getPrice(), baseModel.getContent(), baseModel.getCondoId(), baseModel.getImages());
        this.id = id;
        this.markResolved = markResolved;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
