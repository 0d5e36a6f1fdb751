/*
 * Pairs a type name with its list of packages; getFlowList and getItems return the same list, and
 * getName returns the type name.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * A named group of flow packages.
 */
public class FlowGroup {

    private String typeName;
    private List<FlowItem> flowList;

    public String getName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<FlowItem> getFlowList() {
        return flowList;
    }

    public List<FlowItem> getItems() {
        return flowList;
    }

    public void setFlowList(List<FlowItem> flowList) {
        this.flowList = flowList;
    }
}
