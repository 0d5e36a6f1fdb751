/*
 * Holds the fields of one pushed message (an id, a message type, a redirect type and a URL), each
 * read and written through its own getter and setter, with no checks and no defaults beyond Java's
 * zero and null.
 */
package com.ixdera.parser;

/**
 * A pushed message: what the notification opens.
 */
public class PushMessage {

    private int id;
    private int msgType;
    private int redirectType;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
