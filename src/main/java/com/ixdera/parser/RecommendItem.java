/*
 * Holds a recommended item's id, icon path and type; getId and getImageUrl return objId and
 * iconPath, and type can be set but has no getter here.
 */
package com.ixdera.parser;

/**
 * A recommended item of the flow statistics.
 */
public class RecommendItem {

    private int objId;
    private String iconPath;
    private int type;

    public int getId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
