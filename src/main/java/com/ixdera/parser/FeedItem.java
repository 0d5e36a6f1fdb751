package com.ixdera.parser;

/**
 * A feedback question and its answer.
 */
public class FeedItem {

    private String question;
    private String createTime;
    private String answer;

    public FeedItem() {
    }

    public FeedItem(String question, String createTime, String answer) {
        this.question = question;
        this.createTime = createTime;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
