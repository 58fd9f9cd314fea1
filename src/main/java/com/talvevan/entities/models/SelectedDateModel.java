/*
 * Holds three ints and round-trips them through a Parcel. writeToParcel writes year, month and day
 * in that order. The Parcel constructor reads them back in the same order, and CREATOR calls it
 * when the system rebuilds the object.
 */
package com.talvevan.entities.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A day picked on a calendar. month is zero-based, as in java.util.Calendar, so March is 2.
 * Parcelable so a dialog can keep it in its arguments.
 */
public class SelectedDateModel implements Parcelable {

    private int year;
    /**
     * No range is checked for any of the three fields, so an out-of-range month or day is stored
     * as given.
     */
    private int month;
    private int day;

    public SelectedDateModel() {
    }

    public SelectedDateModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The reads must match the write order in writeToParcel exactly; swapping two reads would
     * silently exchange those fields.
     */
    protected SelectedDateModel(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints are written and the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<SelectedDateModel> CREATOR = new Creator<SelectedDateModel>() {
        @Override
        public SelectedDateModel createFromParcel(Parcel in) {
            return new SelectedDateModel(in);
        }

        @Override
        public SelectedDateModel[] newArray(int size) {
            // Every entry of the new array starts as null.
            return new SelectedDateModel[size];
        }
    };
}
