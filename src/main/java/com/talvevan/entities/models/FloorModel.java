/*
 * Maps a floor from JSON with its number and the id of its block. The nested block object is
 * filled only when the JSON sends it, so block can be null even while blockId is set.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A floor of a block; block is the nested block when the server sends it.
 */
public class FloorModel extends BaseModel {

    /**
     * floorNumber is text, so any ordering of floors compares strings: "10" sorts before "9".
     */
    @SerializedName("floorNumber")
    private String floorNumber;
    @SerializedName("blockId")
    private String blockId;
    @SerializedName("block")
    private BlockModel block;

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public BlockModel getBlock() {
        return block;
    }

    public void setBlock(BlockModel block) {
        this.block = block;
    }
}
