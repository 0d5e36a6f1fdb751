/*
 * Holds the two counts of one invitation summary: getFriendCount reads the number set by
 * setInviteFriendNum, and getScore reads the coins.
 */
package com.ixdera.parser;

/**
 * Invited friends and the coins earned by inviting.
 */
public class InviteInfo {

    private int inviteFriendNum;
    private int score;

    public int getFriendCount() {
        return inviteFriendNum;
    }

    public void setInviteFriendNum(int inviteFriendNum) {
        this.inviteFriendNum = inviteFriendNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
