package com.ixdera.parser;

/**
 * The realtime flow figures of the home screen. Status and user text are not sent by the server.
 */
public class FlowInfo {

    private Double usedFlow;
    private Double surplusFlow;
    private Double exceedFlow;
    private Double totalFlow;
    private String down;
    private int freeTime;
    private int flowRemindThreshold;
    private String flowRemindContent;
    private int status;
    private String userDesc;

    public Double getUsedFlow() {
        return usedFlow;
    }

    public Double getUsed() {
        return usedFlow;
    }

    public void setUsedFlow(Double usedFlow) {
        this.usedFlow = usedFlow;
    }

    public Double getSurplusFlow() {
        return surplusFlow;
    }

    public Double getSurplus() {
        return surplusFlow;
    }

    public void setSurplusFlow(Double surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public Double getExceedFlow() {
        return exceedFlow;
    }

    public Double getOver() {
        return exceedFlow;
    }

    public void setExceedFlow(Double exceedFlow) {
        this.exceedFlow = exceedFlow;
    }

    public Double getTotalFlow() {
        return totalFlow;
    }

    public Double getTotal() {
        return totalFlow;
    }

    public void setTotalFlow(Double totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getFlowRemindThreshold() {
        return flowRemindThreshold;
    }

    public int getRemindValue() {
        return flowRemindThreshold;
    }

    public void setFlowRemindThreshold(int flowRemindThreshold) {
        this.flowRemindThreshold = flowRemindThreshold;
    }

    public String getFlowRemindContent() {
        return flowRemindContent;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
