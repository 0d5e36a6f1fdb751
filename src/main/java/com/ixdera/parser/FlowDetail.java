/*
 * Plain holder that FlowDetailRequest.parse fills from one package response and callers then read.
 * Several getters are aliases over one field: getScore and getCost both return the score,
 * getRecommendList and getRecommends return the same list, and getDescription returns the present
 * text, so setting a field changes every alias that reads it.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * A flow package: as an order (price, recommend list) or as an exchange for coins (cost,
 * remaining count, exchange state 1 = done, conditions).
 */
public class FlowDetail {

    private int id;
    private String name;
    /**
     * FlowDetailRequest stores the server text unsplit, rows still joined by "##", and
     * getDescription returns it as is.
     */
    private String present;
    private String price;
    private int size;
    private String iconPath;
    /**
     * The coin cost of the exchange, read through either getScore or getCost.
     */
    private int score;
    /**
     * FlowDetailRequest sets this and conditionList to lists that are empty when the server sends
     * "" instead of an array; a FlowDetail built any other way holds null until they are set.
     */
    private List<FlowItem> recommendList;
    private int remaining;
    /**
     * Copied as an int from exchangeState, where 1 means the package was already exchanged.
     */
    private int exchangeState;
    private List<GiftCondition> conditionList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getScore() {
        return score;
    }

    public int getCost() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<FlowItem> getRecommendList() {
        return recommendList;
    }

    public List<FlowItem> getRecommends() {
        return recommendList;
    }

    public void setRecommendList(List<FlowItem> recommendList) {
        this.recommendList = recommendList;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getExchangeState() {
        return exchangeState;
    }

    public void setExchangeState(int exchangeState) {
        this.exchangeState = exchangeState;
    }

    public List<GiftCondition> getConditions() {
        return conditionList;
    }

    public void setConditionList(List<GiftCondition> conditionList) {
        this.conditionList = conditionList;
    }
}
