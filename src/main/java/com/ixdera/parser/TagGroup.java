package com.ixdera.parser;

import java.util.List;

/**
 * A group of interest tags.
 */
public class TagGroup {

    private int tagId;
    private String tagName;
    private List<Tag> tagList;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public List<Tag> getTags() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
