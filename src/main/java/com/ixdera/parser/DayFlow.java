/*
 * Pairs a day's date text with the flow used that day, both kept as strings; getFlowValue returns
 * value.
 */
package com.ixdera.parser;

/**
 * Flow used on one day.
 */
public class DayFlow {

    private String date;
    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlowValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
