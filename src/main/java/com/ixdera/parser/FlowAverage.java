package com.ixdera.parser;

/**
 * Average flow used per day and per month.
 */
public class FlowAverage {

    private String day;
    private String month;

    public String getDayAverage() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonthAverage() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
