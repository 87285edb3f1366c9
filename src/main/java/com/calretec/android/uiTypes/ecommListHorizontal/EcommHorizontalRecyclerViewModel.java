/*
 * Describes a horizontal list row: the child view models it shows, plus an ID, a background color
 * or image, a layout height, paddings, and title text and color. Equality, hashing and toString
 * look only at the child item list, so two rows with the same items compare equal whatever their
 * styling.
 */
package com.calretec.android.uiTypes.ecommListHorizontal;

import com.calretec.renderrecyclerviewadapter.CompositeViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

public class EcommHorizontalRecyclerViewModel extends DefaultCompositeViewModel {
    private final int mID;
    /**
     * These are the defaults the two-argument constructor keeps: a white background, no background
     * image and a black title. The other constructors overwrite some of them.
     */
    public String recyclerViewBgColor = "#FFFFFF";
    public String recyclerViewBgImage = null;
    private String listTitle;
    public String titleColor = "#000000";

    public float recyclerViewLayoutHeight = 0;
    private int recyclerViewPaddingBottom;
    private int recyclerViewPaddingTop;
    private int recyclerViewPaddingLeft;
    private int recyclerViewPaddingRight;


    public EcommHorizontalRecyclerViewModel(int ID, List<? extends ViewModel> items) {
        super(items);
        mID = ID;
    }

    /**
     * Takes one padding value and applies it to both bottom and top, while left and right stay
     * zero. A null color makes getRecyclerViewBgColor fall back to white, but titleColor takes
     * colorTitle as given, null included.
     */
    public EcommHorizontalRecyclerViewModel(int ID, List<? extends ViewModel> items, String listBgImage, String recyclerViewBgColor, float recyclerViewLayoutHeight, int recyclerViewPaddingBottom, String listTitle, String colorTitle) {
        super(items);
        mID = ID;
        this.recyclerViewBgColor = recyclerViewBgColor;
        this.recyclerViewBgImage = listBgImage;
        this.recyclerViewLayoutHeight = recyclerViewLayoutHeight;
        this.recyclerViewPaddingBottom = recyclerViewPaddingBottom;
        this.recyclerViewPaddingTop = recyclerViewPaddingBottom;
        this.listTitle = listTitle;
        this.titleColor = colorTitle;


    }

    /**
     * Sets all four paddings separately but no background image or title color, so those keep
     * their defaults of null and black.
     */
    public EcommHorizontalRecyclerViewModel(List<? extends ViewModel> items, int ID, String recyclerViewBgColor, float recyclerViewLayoutHeight, int recyclerViewPaddingBottom, int recyclerViewPaddingTop, int recyclerViewPaddingLeft, int recyclerViewPaddingRight, String listTitle) {
        super(items);
        mID = ID;
        this.recyclerViewBgColor = recyclerViewBgColor;
        this.recyclerViewLayoutHeight = recyclerViewLayoutHeight;
        this.recyclerViewPaddingBottom = recyclerViewPaddingBottom;
        this.recyclerViewPaddingTop = recyclerViewPaddingTop;
        this.recyclerViewPaddingLeft = recyclerViewPaddingLeft;
        this.recyclerViewPaddingRight = recyclerViewPaddingRight;
        this.listTitle = listTitle;

    }


    public int getID() {
        return mID;
    }

    /**
     * Null or "none" in any letter case both mean white, so callers always get a color string.
     */
    public String getRecyclerViewBgColor() {
        if (recyclerViewBgColor == null || recyclerViewBgColor.equalsIgnoreCase("none"))
            return "#FFFFFF";
        return recyclerViewBgColor;
    }

    public float getRecyclerViewLayoutHeight() {
        return recyclerViewLayoutHeight;
    }

    public int getRecyclerViewPaddingBottom() {
        return recyclerViewPaddingBottom;
    }

    /**
     * Equality compares only the item lists, against a view model of the same type. It ignores ID,
     * colors, padding and title. Hashing uses only the item list.
     */
    @Override
    public boolean equals(Object object) {
        // Comparing exact classes means an instance of a subclass is never equal to an instance of
        // this class, even when both hold the same items.
        if (object == null || object.getClass() != getClass()) {
            return false;
        } else {
            CompositeViewModel viewModel = (CompositeViewModel) object;
            // mItems is the item list held by DefaultCompositeViewModel.
            return mItems.equals(viewModel.getItems());
        }
    }

    /**
     * Uses the same item list as equals, so equal models hash alike.
     */
    public int hashCode() {
        return mItems.hashCode();
    }

    public String toString() {
        return getClass().getSimpleName() + "{" + mItems.toString() + "}";
    }

    public int getRecyclerViewPaddingTop() {
        return recyclerViewPaddingTop;
    }

    public int getRecyclerViewPaddingLeft() {
        return recyclerViewPaddingLeft;
    }

    public void setRecyclerViewPaddingLeft(int value) {
        this.recyclerViewPaddingLeft = value;
    }

    public int getRecyclerViewPaddingRight() {
        return recyclerViewPaddingRight;
    }

    public String getRecyclerViewBgImage() {
        return recyclerViewBgImage;
    }


    public String getListTitle() {
        return listTitle;
    }

    public String getTitleColor() {
        return titleColor;

    }

    public void setTitleColor(String value) {
        this.titleColor = value;
    }
}
