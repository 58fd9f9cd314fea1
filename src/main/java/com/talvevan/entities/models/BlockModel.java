/*
 * Holds a condo block as Gson maps it: the block number as text, so leading zeros or letters stay
 * as sent, and its condo's id.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A block of a condo.
 */
public class BlockModel extends BaseModel {

    @SerializedName("blockNumber")
    private String blockNumber;
    /**
     * Links to the condo by id only; the condo itself is not embedded.
     */
    @SerializedName("condoId")
    private String condoId;

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }
}
