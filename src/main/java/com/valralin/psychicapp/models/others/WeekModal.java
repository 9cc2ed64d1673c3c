package com.valralin.psychicapp.models.others;

/**
 * A mutable holder of a day string and a date string; each is null until its setter is called.
 */
public class WeekModal {
    private String day;
    private String date;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
