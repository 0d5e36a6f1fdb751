/*
 * Holds one public account to follow: id, icon path, name, status, type and score. getImageUrl
 * returns iconPath.
 */
package com.ixdera.parser;

/**
 * A public account to follow. Platform is the type (1 = weixin).
 */
public class AttentionItem {

    private int id;
    private String iconPath;
    private String name;
    private int status;
    /**
     * Read back through getPlatform rather than a getter named after the field.
     */
    private int type;
    private int score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlatform() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
