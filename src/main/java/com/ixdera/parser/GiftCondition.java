package com.ixdera.parser;

/**
 * A condition of a gift or exchange (an app to install, ...).
 */
public class GiftCondition {

    private int objId;
    private String objName;

    public int getId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }
}
