/*
 * Holds the parsed envelope of one answer (code, message and result text), fixed at construction;
 * getResult, getBody and getData all return the same result string.
 */
package com.ixdera.parser.base;

/**
 * The server's answer: code (0 = success), message, and the payload ("result") as text.
 */
public class Response {

    private int code;
    private String message;
    private String result;

    public Response(int code, String message, String result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getBody() {
        return result;
    }

    public String getData() {
        return result;
    }
}
