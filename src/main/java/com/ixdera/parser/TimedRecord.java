package com.ixdera.parser;

/**
 * A text with the time stamp of its answer.
 */
public class TimedRecord {

    private String content;
    private String timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
