/*
 * Event object that carries the file path of a cropped image to whatever receives it.
 */
package com.calretec.android.event;

public class CroppedImageEvent {

    private String imagePath = "";

    public CroppedImageEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
