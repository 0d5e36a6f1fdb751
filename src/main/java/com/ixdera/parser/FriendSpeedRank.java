package com.ixdera.parser;

/**
 * A friend's place in the speed ranking. The user id is read as text, to be compared with the
 * account's user id.
 */
public class FriendSpeedRank {

    private int userId;
    private String mobile;
    private int rank;
    private String nickName;
    private String iconPath;
    private String speed;

    public String getUserId() {
        return String.valueOf(userId);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
