/*
 * Holds a speed-test rank: the ratio of users beaten, a grade text and level, and the friends'
 * ranking list, each kept exactly as set.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * The speed test rank: ratio of users beaten, grade (1-5) and the friends' ranking.
 */
public class SpeedRankResult {

    private int defeatUserRatio;
    private String speedLevelText;
    private int speedLevel;
    private List<FriendSpeedRank> friendSpeedRankList;

    /**
     * Getter names differ from the setters: getBeatPercent, getGradeText, getGradeLevel and
     * getFriends read defeatUserRatio, speedLevelText, speedLevel and friendSpeedRankList.
     */
    public int getBeatPercent() {
        return defeatUserRatio;
    }

    public void setDefeatUserRatio(int defeatUserRatio) {
        this.defeatUserRatio = defeatUserRatio;
    }

    public String getGradeText() {
        return speedLevelText;
    }

    public void setSpeedLevelText(String speedLevelText) {
        this.speedLevelText = speedLevelText;
    }

    public int getGradeLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public List<FriendSpeedRank> getFriends() {
        return friendSpeedRankList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getFriends.
     */
    public void setFriendSpeedRankList(List<FriendSpeedRank> friendSpeedRankList) {
        this.friendSpeedRankList = friendSpeedRankList;
    }
}
