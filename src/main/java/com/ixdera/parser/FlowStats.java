/*
 * Gathers the parts of one statistics answer, each set separately and read as a whole. Getter and
 * setter names differ, so getDetailFlows reads flowTop and getStandardFlow reads baseValue.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * Flow statistics: usage categories, months, days, averages, recommends and the base line.
 */
public class FlowStats {

    /**
     * Usage categories, each a FlowItem2 holding a percent string such as "40%" and its text.
     */
    private List<FlowItem2> flowTop;
    private List<MonthFlow> monthFlows;
    private List<DayFlow> dayFlows;
    private FlowAverage average;
    private List<RecommendItem> recommendItems;
    /**
     * A plain int, so a base line that was never set reads as 0, unlike the list and average
     * fields, which read as null.
     */
    private int baseValue;

    public List<FlowItem2> getDetailFlows() {
        return flowTop;
    }

    public void setFlowTop(List<FlowItem2> flowTop) {
        this.flowTop = flowTop;
    }

    public List<MonthFlow> getMonthFlows() {
        return monthFlows;
    }

    public void setMonthFlows(List<MonthFlow> monthFlows) {
        this.monthFlows = monthFlows;
    }

    public List<DayFlow> getDayFlows() {
        return dayFlows;
    }

    public void setDayFlows(List<DayFlow> dayFlows) {
        this.dayFlows = dayFlows;
    }

    public FlowAverage getAverage() {
        return average;
    }

    public void setAverage(FlowAverage average) {
        this.average = average;
    }

    public List<RecommendItem> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<RecommendItem> recommendItems) {
        this.recommendItems = recommendItems;
    }

    public int getStandardFlow() {
        return baseValue;
    }

    public void setBaseValue(int baseValue) {
        this.baseValue = baseValue;
    }
}
