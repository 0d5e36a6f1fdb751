package com.ixdera.parser;

/**
 * An app that a friend uses.
 */
public class AppInfo {

    private int id;
    private String appName;
    private String iconPath;

    public int getId() {
        return id;
    }

    public int getAppId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
