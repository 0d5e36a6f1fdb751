/*
 * Holds the mobile number and creation time of one record; getTime returns the value stored by
 * setCreateTime.
 */
package com.ixdera.parser;

/**
 * One exchange or order record.
 */
public class FlowRecord {

    private String mobile;
    private String createTime;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
