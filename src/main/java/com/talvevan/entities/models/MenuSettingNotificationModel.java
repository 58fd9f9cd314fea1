/*
 * A plain mutable holder: the constructor sets all three values at once and the getters and
 * setters read and change them later. Nothing is serialized or checked, so a null title or
 * description reaches whatever shows the row.
 */
package com.talvevan.entities.models;

/**
 * One switch row of the notification settings screen: its title, description and on/off state.
 */
public class MenuSettingNotificationModel {

    private String title;
    private String description;
    /**
     * Its accessors follow the bean pattern for a boolean, isCheck and setCheck, rather than
     * getIsCheck.
     */
    private boolean isCheck;

    public MenuSettingNotificationModel(String title, String description, boolean isCheck) {
        this.title = title;
        this.description = description;
        this.isCheck = isCheck;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
