package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * Reply of a media upload: where the file is hosted and, for images, its size and orientation.
 * MediaController also uses it to hand a picked or resized file back to the screen, tagged with the
 * id of the image view it belongs to; those two local values are transient and never sent.
 */
public class MediaModel extends BaseModel implements IAppModel.IMediaModel {

    @SerializedName("url")
    private String url;
    @SerializedName("path")
    private String path;
    @SerializedName("signature")
    private String signature;
    @SerializedName("width")
    private int widthImage;
    @SerializedName("height")
    private int heightImage;
    @SerializedName("orientation")
    private String orientation;
    private transient String idImageView;
    private transient File imageFile;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getWidthImage() {
        return widthImage;
    }

    public void setWidthImage(int widthImage) {
        this.widthImage = widthImage;
    }

    public int getHeightImage() {
        return heightImage;
    }

    public void setHeightImage(int heightImage) {
        this.heightImage = heightImage;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getIdImageView() {
        return idImageView;
    }

    public void setIdImageView(String idImageView) {
        this.idImageView = idImageView;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
