/*
 * Holds one feedback entry read from a feedback page; its three fields are set once by the
 * constructor and are only read afterwards.
 */
package com.ixdera.parser;

/**
 * A feedback question and its answer.
 */
public class FeedItem {

    private String question;
    private String createTime;
    private String answer;

    /**
     * ListRequest.parseItem passes question, time and answer in this order, and since all three
     * are strings, swapping two would mix them up without any error.
     */
    public FeedItem(String question, String createTime, String answer) {
        this.question = question;
        this.createTime = createTime;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAnswer() {
        return answer;
    }
}
