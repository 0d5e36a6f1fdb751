package com.ixdera.parser;

/**
 * A beginner's task: its name, the coins it gives and its status (1 done).
 */
public class TaskItem {

    private int id;
    private String name;
    private int score;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
