/*
 * Holds one phone contact: id, name, number, sort key and photo id.
 */
package com.ixdera.parser;

/**
 * A phone contact.
 */
public class ContactInfo {

    private long contactId;
    private String name;
    private String number;
    private String sortKey;
    /**
     * A boxed Long, so unlike the primitive contactId it can be null when no photo id was set.
     */
    private Long photoId;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }
}
