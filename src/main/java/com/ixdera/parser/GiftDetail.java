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
    private String imgPath;
    private int score;
    private List<GiftCondition> conditionList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPresent() {
        return giftPresent;
    }

    public String getInfo() {
        return giftPresent;
    }

    public void setGiftPresent(String giftPresent) {
        this.giftPresent = giftPresent;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getPics() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getScore() {
        return score;
    }

    public int getNeedScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<GiftCondition> getConditionList() {
        return conditionList;
    }

    public List<GiftCondition> getConditions() {
        return conditionList;
    }

    public void setConditionList(List<GiftCondition> conditionList) {
        this.conditionList = conditionList;
    }
}
