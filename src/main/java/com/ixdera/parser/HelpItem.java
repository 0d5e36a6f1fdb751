/*
 * Holds one help entry; getText returns the content and getPics returns the image path, both of
 * which are set under other names.
 */
package com.ixdera.parser;

/**
 * A help entry. Pics is its picture url.
 */
public class HelpItem {

    private String title;
    private String content;
    private String imgPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPics() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
