/*
 * Holds one app of the activation list, filled by AppActListRequest.parseItem from the appId,
 * appName, iconPath, packageName, score, times and key fields. Each value is kept exactly as
 * parsed, with no checks or conversions.
 */
package com.ixdera.parser;

/**
 * An app of the app-activity list (install/run it to earn coins).
 */
public class AppInfo2 {

    private int appId;
    private String appName;
    /**
     * Holds the JSON iconPath value under the iconUrl name.
     */
    private String iconUrl;
    private int score;
    private String packageName;
    private int times;
    private String key;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
