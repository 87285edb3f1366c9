package com.calretec.android.modelobjects.resellObjects;

/**
 * One row of the category tree: its name, depth, id and parent id, and the row state (expanded,
 * selected). Lists of these sort by name.
 */
public class CategoryListItemElement implements Comparable<CategoryListItemElement> {

    private String contentText;
    private int level;
    private int id;
    private int parendId;
    private boolean hasChildren;
    private boolean isExpanded;
    private boolean isSelected;
    private int countValue;
    private String fullName;

    /**
     * The icon argument is not kept: no screen shows it. countValue is -1 when the server sent no
     * count.
     */
    public CategoryListItemElement(String contentText, int level, int id, int parendId,
                                   boolean hasChildren, boolean isExpanded, String icon,
                                   boolean isSelected, int countValue, String fullName) {
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.isExpanded = isExpanded;
        this.isSelected = isSelected;
        this.countValue = countValue;
        this.fullName = fullName;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCountValue() {
        return countValue;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public int compareTo(CategoryListItemElement o) {
        return contentText.compareToIgnoreCase(o.contentText);
    }
}
