/*
 * Holds one group of interest tags: getName and getTags return what setTagName and setTagList
 * stored, while the group id can be set but not read here.
 */
package com.ixdera.parser;

import java.util.List;

/**
 * A group of interest tags.
 */
public class TagGroup {

    private int tagId;
    private String tagName;
    private List<Tag> tagList;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Tag> getTags() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
