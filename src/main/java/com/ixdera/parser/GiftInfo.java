/*
 * Holds the id, name, icon path and coin price of one gift in the grid; getImageUrl returns the
 * icon path and getPoints returns the score.
 */
package com.ixdera.parser;

/**
 * A gift in the gift grid.
 */
public class GiftInfo {

    private int id;
    private String giftName;
    private String iconPath;
    /**
     * The coin price, read back through getPoints.
     */
    private int score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getPoints() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
