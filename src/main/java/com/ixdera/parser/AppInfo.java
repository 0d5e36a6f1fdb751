/*
 * Holds one app a friend uses: its id, name and icon path, as ApiRequest sets them from the
 * appList JSON.
 */
package com.ixdera.parser;

/**
 * An app that a friend uses.
 */
public class AppInfo {

    private int id;
    private String appName;
    private String iconPath;

    public int getAppId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
