/*
 * Holds one shareable article: id, title, body text, image path, share count and an image load
 * state. getName returns the title field and getImageUrl returns imgPath.
 */
package com.ixdera.parser;

/**
 * A shareable article. Image state is the load status set by ImageLoadCallback (1 loaded, 2 failed).
 */
public class Article {

    private int id;
    private String title;
    private String content;
    private String imgPath;
    private int shareCount;
    /**
     * Starts at 0, the int default, until a load result is set; getImageState returns it.
     */
    private int loadStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getImageState() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }
}
