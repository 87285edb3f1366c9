/*
 * Stores one category or filter value with its display data: identifiers, links, group name, an
 * item count with its display text, and flags for selection and activity. Being Serializable, a
 * whole list can travel in an Intent as one extra, and compareTo orders values by title, ignoring
 * case.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.io.Serializable;

/**
 * One category or filter value (brand, size, colour, price...) shown in the filter and category
 * lists. Screens pass lists of these as Serializable extras; lists sort by title.
 */
public class CategoryFilterObject implements Serializable, Comparable<CategoryFilterObject> {

    private String id;
    private String title;
    private String type;
    private String code;
    private String url;
    private String imageUrl;
    private String groupName;
    /**
     * count is the raw number, while showCountInExpectedFormat holds the text to display. Each has
     * its own setter, so nothing here keeps the two in step.
     */
    private int count;
    private String showCountInExpectedFormat;
    /**
     * Read through isSelected and written through setIsSelected.
     */
    private boolean isSelected;
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getShowCountInExpectedFormat() {
        return showCountInExpectedFormat;
    }

    public void setShowCountInExpectedFormat(String showCountInExpectedFormat) {
        this.showCountInExpectedFormat = showCountInExpectedFormat;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Compares titles with compareToIgnoreCase, so "apple" and "Apple" rank equal, and a stable
     * sort such as Collections.sort keeps them in input order. A null title on either side throws
     * a NullPointerException. The comparison works on characters after case folding, not on the
     * rules of a locale.
     */
    @Override
    public int compareTo(CategoryFilterObject o) {
        return getTitle().compareToIgnoreCase(o.getTitle());
    }
}
