/*
 * Collects what describes one share option (its id, content, coin score, icon, name, type id, URL,
 * title and icon path), filled through setters.
 */
package com.ixdera.parser;

/**
 * A way to share, with the coins it earns.
 */
public class ShareType {

    private int id;
    private String content;
    private int score;
    private String shareTypeIcon;
    private String shareTypeName;
    /**
     * shareTypeId is the only field with a getter, so it is the only value this class lets other
     * code read back; the rest can only be written here.
     */
    private int shareTypeId;
    private String url;
    private String title;
    private String iconPath;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShareTypeIcon(String shareTypeIcon) {
        this.shareTypeIcon = shareTypeIcon;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public int getShareTypeId() {
        return shareTypeId;
    }

    public void setShareTypeId(int shareTypeId) {
        this.shareTypeId = shareTypeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
