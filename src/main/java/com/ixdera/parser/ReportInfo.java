package com.ixdera.parser;

import java.util.List;

/**
 * Today's sign-in report: whether the account signed in today, the days signed, the coins a
 * sign-in gives, the rule text, where the app button jumps (1 or 2) and the ReportItem rows.
 */
public class ReportInfo {

    private int signStatus;
    private int signDays;
    private int signScore;
    private int score;
    private String rule;
    private int jumpType;
    private List items;

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getSignScore() {
        return signScore;
    }

    public void setSignScore(int signScore) {
        this.signScore = signScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
