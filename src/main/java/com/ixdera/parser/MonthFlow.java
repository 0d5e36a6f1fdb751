/*
 * Holds one month's flow as two strings; getMonth returns the date and getFlowValue returns the
 * value, and neither is parsed here.
 */
package com.ixdera.parser;

/**
 * Flow used in one month (date "yyyyMM").
 */
public class MonthFlow {

    private String date;
    private String value;

    public String getMonth() {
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
