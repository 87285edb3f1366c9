package com.calretec.android.modelobjects.ecommObjects;

/**
 * The highlighted feature of a product: a title and an HTML description.
 */
public class Feature {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
