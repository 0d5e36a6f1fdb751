/*
 * Holds one flow package for list display, filled field by field through setters such as those
 * called in FlowDetailRequest. getImageUrl and getIconUrl both return the same icon path.
 * flowTypeId can be set but has no getter here.
 */
package com.ixdera.parser;

/**
 * A flow package in a list. State is isChange (1 = exchanged).
 */
public class FlowItem {

    private int id;
    private String flowName;
    private int flowTypeId;
    private String iconPath;
    /**
     * Read back through getState; FlowDetailRequest copies it straight from the server's int.
     */
    private int isChange;
    private int score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setFlowTypeId(int flowTypeId) {
        this.flowTypeId = flowTypeId;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getState() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
