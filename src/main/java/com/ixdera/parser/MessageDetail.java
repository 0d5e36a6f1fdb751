/*
 * Holds one message as plain fields. Several fields have more than one getter or setter. The type
 * is read by getMsgType, getType and getPageType. The read flag is read by getStatus and
 * getReadState and set by setFirstStatusFlag or setStatus. The dealt flag is read by getDealStatus
 * and getState and set by setSecondStatusFlag or setDealStatus. Each alias reaches the same field,
 * so an update through one name shows through all the others.
 */
package com.ixdera.parser;

/**
 * A message. Its type is msgType; status is the read flag (0 unread, 1 read) and deal status
 * the dealt flag (0 or 2); target id is objId.
 */
public class MessageDetail {

    private int id;
    private String title;
    private String content;
    private String createTime;
    private int msgType;
    /**
     * Read back through getTargetId.
     */
    private int objId;
    private String sendMobile;
    private int redirectType;
    private String url;
    private int firstStatusFlag;
    private int secondStatusFlag;
    private int sendType;
    /**
     * A plain int, so it reads as 0 until it is set.
     */
    private int score;
    /**
     * Kept apart from content and returned by getMessage.
     */
    private String msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getType() {
        return msgType;
    }

    public int getPageType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getTargetId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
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

    public int getStatus() {
        return firstStatusFlag;
    }

    public int getReadState() {
        return firstStatusFlag;
    }

    public void setFirstStatusFlag(int firstStatusFlag) {
        this.firstStatusFlag = firstStatusFlag;
    }

    /**
     * Writes the same field as setFirstStatusFlag, so a message can be marked read through either
     * name.
     */
    public void setStatus(int firstStatusFlag) {
        this.firstStatusFlag = firstStatusFlag;
    }

    public int getDealStatus() {
        return secondStatusFlag;
    }

    public int getState() {
        return secondStatusFlag;
    }

    public void setSecondStatusFlag(int secondStatusFlag) {
        this.secondStatusFlag = secondStatusFlag;
    }

    /**
     * Writes the same field as setSecondStatusFlag, which getDealStatus and getState both read.
     */
    public void setDealStatus(int secondStatusFlag) {
        this.secondStatusFlag = secondStatusFlag;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
