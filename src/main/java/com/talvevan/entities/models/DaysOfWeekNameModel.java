package com.talvevan.entities.models;

/**
 * A weekday label shown above the booking calendar.
 */
public class DaysOfWeekNameModel {

    private String name;

    public DaysOfWeekNameModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
