package com.ixdera.parser;

import java.util.List;

/**
 * An ad block. Mode is the place type (1 = rotating items); link and title are for the single
 * banner of the other modes.
 */
public class AdInfo {

    private String confId;
    private int placeType;
    private String token;
    private List<AdItem2> adItems;
    private String link;
    private String title;

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public int getMode() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<AdItem2> getAdItems() {
        return adItems;
    }

    public List<AdItem2> getAdList() {
        return adItems;
    }

    public void setAdItems(List<AdItem2> adItems) {
        this.adItems = adItems;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
