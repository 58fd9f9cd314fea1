/*
 * Holds a title, an int image value and a visibility flag for one entry; it is marked @Deprecated
 * and has no JSON annotations.
 */
package com.talvevan.entities.models;

@Deprecated
public class MenuModel {
    String title;
    int image;
    boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public MenuModel() {

    }

    public MenuModel(String title, int image, boolean isShow) {
        this.title = title;
        this.image = image;
        this.isShow = isShow;
    }

    /**
     * The two-argument form makes the entry visible, while the no-argument constructor leaves
     * isShow false.
     */
    public MenuModel(String title, int image) {
        this.title = title;
        this.image = image;
        this.isShow = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
