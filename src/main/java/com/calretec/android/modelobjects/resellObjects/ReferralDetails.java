package com.calretec.android.modelobjects.resellObjects;

/**
 * Texts of the referral offer: a title, the share text and a description.
 */
public class ReferralDetails {

    private String title;
    private String text;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
