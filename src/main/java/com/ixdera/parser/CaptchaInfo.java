/*
 * Holds a captcha: its image data as a string, a display flag and a verify type.
 */
package com.ixdera.parser;

/**
 * A captcha image and how it is shown.
 */
public class CaptchaInfo {

    /**
     * Kept as text exactly as received; nothing here decodes it.
     */
    private String imageData;
    private int isDisplay;
    private int verifyType;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
