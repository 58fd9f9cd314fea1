package com.talvevan.view.bookfacility;

import java.io.Serializable;

/**
 * An add-on that can be booked with a facility slot (for example extra chairs): its name,
 * description, picture and unit price.
 */
public class BookingAddOnModel implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String urlImage;
    private float price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
