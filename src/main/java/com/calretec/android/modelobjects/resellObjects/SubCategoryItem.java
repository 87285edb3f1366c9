/*
 * Plain holder filled through setters; only name and parentCategoryId can be read back from it
 * here.
 */
package com.calretec.android.modelobjects.resellObjects;

/**
 * A category entry of the trending and suggested sub-category lists.
 */
public class SubCategoryItem {

    private int id;
    private String name;
    private String fullName;
    private String path;
    /**
     * image is kept as a String; nothing here loads or checks it.
     */
    private String image;
    private int depth;
    /**
     * depth and numchild are set from outside, and nothing here keeps them consistent with each
     * other.
     */
    private int numchild;
    /**
     * parentCategoryId is an int and reads 0 until setParentCategoryId runs.
     */
    private int parentCategoryId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setNumchild(int numchild) {
        this.numchild = numchild;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
