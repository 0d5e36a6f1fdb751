package com.ixdera.parser;

import java.util.List;

/**
 * A page of messages and the warning tip shown above them (tip flag 1 = shown).
 */
public class MessageList {

    private int isDisplay;
    private String msgWarning;
    private List<MessageDetail> messages;

    public int getTipFlag() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getTipText() {
        return msgWarning;
    }

    public void setMsgWarning(String msgWarning) {
        this.msgWarning = msgWarning;
    }

    public List<MessageDetail> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageDetail> messages) {
        this.messages = messages;
    }
}
