/*
 * Holds the outcome of one background task (score, process name, process time, status, a from
 * value and run time), each stored and returned unchanged by its getter and setter pair.
 */
package com.ixdera.parser;

/**
 * The result of a finished background task.
 */
public class ResponseData {

    /**
     * The int fields start at 0 and processName at null until set, so a caller cannot tell an
     * unset field from a real zero.
     */
    private int score;
    private String processName;
    private int processTime;
    private int status;
    private int from;
    private int runTime;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getProcessTime() {
        return processTime;
    }

    public void setProcessTime(int processTime) {
        this.processTime = processTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }
}
