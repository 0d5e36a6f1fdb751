/*
 * Holds one invited friend's mobile number, join time, avatar and nickname as plain strings, each
 * set and read on its own.
 */
package com.ixdera.parser;

/**
 * A friend who joined by the user's invitation.
 */
public class InviteItem {

    private String mobile;
    private String createTime;
    /**
     * The avatar url, read back through getPicUrl rather than a getter named after the field.
     */
    private String userIcon;
    private String nickName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPicUrl() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
