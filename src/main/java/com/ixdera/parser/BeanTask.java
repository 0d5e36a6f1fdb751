package com.ixdera.parser;

/**
 * A way to earn coins. Its id is the action that opens it (1-7 in-app screens, 9999 the task
 * list), isInit its type (1 = in-app, else a web page at the link url) and otherValue the
 * progress of the task.
 */
public class BeanTask {

    private int id;
    private String iconPath;
    private int isInit;
    private int isNew;
    private String linkUrl;
    private String name;
    private String present;
    private int otherValue;

    public int getAction() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getType() {
        return isInit;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public int getNewFlag() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public int getProgress() {
        return otherValue;
    }

    public void setOtherValue(int otherValue) {
        this.otherValue = otherValue;
    }
}
