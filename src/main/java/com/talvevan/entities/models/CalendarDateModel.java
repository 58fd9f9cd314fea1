package com.talvevan.entities.models;

import java.util.Date;

/**
 * One day of the two-week strip on the booking screen and whether it is the selected day.
 */
public class CalendarDateModel {

    private Date date;
    private boolean isSelected;

    public CalendarDateModel(Date date, boolean isSelected) {
        this.date = date;
        this.isSelected = isSelected;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
