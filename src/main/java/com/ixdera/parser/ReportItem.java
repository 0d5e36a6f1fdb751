package com.ixdera.parser;

/**
 * A sign-in entry: type 1 app, 2 order, with the name its row shows.
 */
public class ReportItem {

    private int id;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
