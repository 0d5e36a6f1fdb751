package com.ixdera.parser;

/**
 * One usage category: its percent ("NN%") and its text.
 */
public class FlowItem2 {

    private String percent;
    private String use;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getText() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
