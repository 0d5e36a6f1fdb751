/*
 * Holds one coin record, which PointListRequest fills from the createTime, name and score keys.
 */
package com.ixdera.parser;

/**
 * A coin record: negative scores are spent.
 */
public class PointItem {

    private String name;
    private String time;
    /**
     * Kept signed as received, with no sign change here.
     */
    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
