/*
 * Holds one gift's full details as plain fields. The getters use other names than the setters:
 * getCount reads giftCount, getInfo reads the gift text, getPics reads the image path and
 * getNeedScore reads the score.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * One gift. Info is its HTML text; pics its comma-separated picture urls.
 */
public class GiftDetail {

    private int id;
    private int giftCount;
    private String giftName;
    private String giftPresent;
    private String iconPath;
    /**
     * Kept as one string; no splitting into separate urls happens in this class.
     */
    private String imgPath;
    /**
     * The coins needed for the gift, read through getNeedScore.
     */
    private int score;
    /**
     * Stays null until setConditionList is called.
     */
    private List<GiftCondition> conditionList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getInfo() {
        return giftPresent;
    }

    public void setGiftPresent(String giftPresent) {
        this.giftPresent = giftPresent;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPics() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getNeedScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<GiftCondition> getConditions() {
        return conditionList;
    }

    public void setConditionList(List<GiftCondition> conditionList) {
        this.conditionList = conditionList;
    }
}
