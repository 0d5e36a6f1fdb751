/*
 * Holds one recommended app on the home screen. Setters are named after the received fields, while
 * the getters use display names: getTitle returns objName, getIconUrl returns iconPath,
 * getDescription returns shortDesc and getDownloadCount returns downCount. The objId and appSize
 * values are kept as plain ints, with 0 until they are set.
 */
package com.ixdera.parser;

/**
 * A recommended app on the home screen.
 */
public class AdItem {

    private int objId;
    private int appSize;
    private int downCount;
    private String iconPath;
    private String objName;
    private String shortDesc;
    private int sourceFlag;
    private int type;

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public int getDownloadCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitle() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getDescription() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
