/*
 * Gson serializes ratingValue under its key as the request body. The no-arg constructor leaves the
 * value at 0; the other constructor sets it at once.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a rating given to an advertiser template.
 */
public class RatingModel implements IAppModel.IRatingModel {

    /**
     * A float, so half values such as 3.5 are kept; no range is enforced here.
     */
    @SerializedName("ratingValue")
    private float ratingValue;

    public RatingModel() {
    }

    public RatingModel(float ratingValue) {
        this.ratingValue = ratingValue;
    }

    public float getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(float ratingValue) {
        this.ratingValue = ratingValue;
    }
}
