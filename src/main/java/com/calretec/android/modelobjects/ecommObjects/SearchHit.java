/*
 * Pairs a search hit's name with a highlight name, both kept as plain strings that stay null until
 * their setters run.
 */
package com.calretec.android.modelobjects.ecommObjects;

public class SearchHit {
    private String hitName;
    private String highlightName;

    public String getHitName() {
        return hitName;
    }

    public void setHitName(String hitName) {
        this.hitName = hitName;
    }

    public String getHighlightName() {
        return highlightName;
    }

    public void setHighlightName(String highlightName) {
        this.highlightName = highlightName;
    }
}
