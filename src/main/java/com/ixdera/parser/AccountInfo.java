/*
 * Holds one account returned by an account call: number, password, description, status and a
 * pumping value, all filled through setters. getDesc and getDescription both return the same desc
 * field.
 */
package com.ixdera.parser;

/**
 * Account text returned by an account call (AccountRequest, PumpingInfoParser, FlowExchangeRequest).
 */
public class AccountInfo {

    private String number;
    private String password;
    private String desc;
    private int status;
    private int pumping;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPumping() {
        return pumping;
    }

    public void setPumping(int pumping) {
        this.pumping = pumping;
    }
}
