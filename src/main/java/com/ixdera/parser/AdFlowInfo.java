package com.ixdera.parser;

import java.util.List;

/**
 * One tab of the flow list: its ad block and its groups of flow packages.
 */
public class AdFlowInfo {

    private AdInfo adInfo;
    private List<FlowGroup> flowGroups;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public List<FlowGroup> getFlows() {
        return flowGroups;
    }

    public void setFlowGroups(List<FlowGroup> flowGroups) {
        this.flowGroups = flowGroups;
    }
}
