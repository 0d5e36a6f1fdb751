package com.ixdera.parser;

/**
 * A banner ad item. Link type is the open type (1 in-app, 2 browser, 3 external) and page type
 * the client redirect (the in-app page to open for the target id).
 */
public class AdItem2 {

    private int id;
    private int clientRedirect;
    private String title;
    private String image;
    private int objId;
    private int openType;
    private String url;
    private String present;

    public int getAdId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageType() {
        return clientRedirect;
    }

    public void setClientRedirect(int clientRedirect) {
        this.clientRedirect = clientRedirect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTargetId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getLinkType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }
}
