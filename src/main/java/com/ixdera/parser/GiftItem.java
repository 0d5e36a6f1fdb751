/*
 * Holds one received gift as four strings, each with a matching getter and setter, so the class
 * adds no logic of its own.
 */
package com.ixdera.parser;

/**
 * A gift the user has got.
 */
public class GiftItem {

    private String name;
    private String imageUrl;
    private String time;
    /**
     * The card number as text, set by PrizeListRequest from the cardNo key.
     */
    private String cardNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
