/*
 * Holds one friend in a list that can expand to show the friend's apps. The app list and the
 * loaded flag travel together: setAppList sets both, while setHobbies and setHobbiesLoaded change
 * them one at a time, so code that loads the apps later must also set the flag.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * A friend. Its hobbies are the apps it uses; it is expanded when they are shown.
 */
public class FriendInfo {

    private int userId;
    private String nickName;
    private String mobile;
    private String iconPath;
    private int score;
    private boolean firstItem;
    /**
     * One flag behind two setters, setShowAppList and setExpanded, and read back by isExpanded.
     */
    private boolean showAppList;
    private List<AppInfo> appList;
    private boolean hobbiesLoaded;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isExpanded() {
        return showAppList;
    }

    public void setShowAppList(boolean showAppList) {
        this.showAppList = showAppList;
    }

    public void setExpanded(boolean showAppList) {
        this.showAppList = showAppList;
    }

    public List<AppInfo> getHobbies() {
        return appList;
    }

    /** The first friend of the first page comes with its apps: they count as loaded. */
    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
        // A null list marks the hobbies as not loaded, so passing null also clears an earlier
        // loaded state.
        this.hobbiesLoaded = appList != null;
    }

    /**
     * Unlike setAppList, this leaves hobbiesLoaded untouched, so a list set here does not count as
     * loaded until setHobbiesLoaded(true) is called.
     */
    public void setHobbies(List<AppInfo> appList) {
        this.appList = appList;
    }

    public boolean isHobbiesLoaded() {
        return hobbiesLoaded;
    }

    public void setHobbiesLoaded(boolean hobbiesLoaded) {
        this.hobbiesLoaded = hobbiesLoaded;
    }
}
