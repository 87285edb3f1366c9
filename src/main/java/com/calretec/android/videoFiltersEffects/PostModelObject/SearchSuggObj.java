package com.calretec.android.videoFiltersEffects.PostModelObject;

/**
 * One search suggestion in the tag-products search: its text and an optional background colour
 * such as "#FFEEEE".
 */
public class SearchSuggObj {
    String title;
    String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
