/*
 * Holds one favourite entry, as FavoriteListRequest.parseItem fills it from the id, clientType,
 * itemType, itemId, iconPath and title keys. itemType tells which kind of thing itemId refers to.
 */
package com.ixdera.parser;

/**
 * A favourite. Item type 5 gift, 6 app, 7 order, 8 exchange; item id is the id of that item.
 */
public class FavoriteItem {

    private int id;
    private int clientType;
    private int itemType;
    private int itemId;
    /**
     * Filled from the JSON iconPath key.
     */
    private String imageUrl;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
