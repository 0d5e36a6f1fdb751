/*
 * Gathers the three parts of the home screen answer in one object, each set by its own setter.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * The home screen: banner ads, realtime flow figures and recommended apps.
 */
public class HomeInfo {

    private AdInfo adInfo;
    private FlowInfo flowInfo;
    /**
     * Read through getAppList, although the list holds AdItem entries.
     */
    private List<AdItem> recommendList;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public FlowInfo getFlowInfo() {
        return flowInfo;
    }

    public void setFlowInfo(FlowInfo flowInfo) {
        this.flowInfo = flowInfo;
    }

    public List<AdItem> getAppList() {
        return recommendList;
    }

    public void setRecommendList(List<AdItem> recommendList) {
        this.recommendList = recommendList;
    }
}
