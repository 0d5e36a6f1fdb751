/*
 * Holds the realtime figures of the home screen. They are filled through setters and read through
 * shorter getter names such as getUsed, getSurplus, getOver and getTotal. The down and free-time
 * values can be set, but this class has no getter for them.
 */
package com.ixdera.parser;

/**
 * The realtime flow figures of the home screen. Status and user text are not sent by the server.
 */
public class FlowInfo {

    /**
     * These are boxed Doubles, so each figure stays null until it is set, and unboxing one that
     * was never set throws NullPointerException.
     */
    private Double usedFlow;
    private Double surplusFlow;
    private Double exceedFlow;
    private Double totalFlow;
    private String down;
    private int freeTime;
    private int flowRemindThreshold;
    private String flowRemindContent;
    /**
     * No setter exists for status or userDesc, so they keep their defaults of 0 and null.
     */
    private int status;
    private String userDesc;

    public Double getUsed() {
        return usedFlow;
    }

    public void setUsedFlow(Double usedFlow) {
        this.usedFlow = usedFlow;
    }

    public Double getSurplus() {
        return surplusFlow;
    }

    public void setSurplusFlow(Double surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public Double getOver() {
        return exceedFlow;
    }

    public void setExceedFlow(Double exceedFlow) {
        this.exceedFlow = exceedFlow;
    }

    public Double getTotal() {
        return totalFlow;
    }

    public void setTotalFlow(Double totalFlow) {
        this.totalFlow = totalFlow;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getRemindValue() {
        return flowRemindThreshold;
    }

    public void setFlowRemindThreshold(int flowRemindThreshold) {
        this.flowRemindThreshold = flowRemindThreshold;
    }

    public String getRemindMsg() {
        return flowRemindContent;
    }

    public void setFlowRemindContent(String flowRemindContent) {
        this.flowRemindContent = flowRemindContent;
    }

    public int getStatus() {
        return status;
    }

    public String getUserDesc() {
        return userDesc;
    }
}
