/*
 * Holds one vertical row: its child view models plus an id, a title and styling for the title bar
 * and the list. One constructor sets only the items and id, the other adds colour, height, padding
 * and title. Title size, title background and title left padding are set afterwards through
 * setters. Equality, hash and string form use the items alone.
 */
package com.calretec.android.uiTypes.ecommListVertical;

import com.calretec.renderrecyclerviewadapter.CompositeViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

public class EcommVerticalRecyclerViewModel extends DefaultCompositeViewModel {

    /**
     * The renderer uses this as raw pixels, not converted from dp.
     */
    public int titleLeftPadding;
    /**
     * When null, the renderer uses "#FFFFFFFF".
     */
    public String titleBackgroundColor;
    /**
     * Text size in sp; 0 or less makes the renderer fall back to 16.
     */
    public int titleSize;

    /**
     * No default here; the renderer passes it straight to Color.parseColor, so rows built with the
     * two-argument constructor need it set before binding.
     */
    public String recyclerViewBgColor;
    public float recyclerViewLayoutHeight=0;
    private final int mID;
    public int recyclerViewPaddingTopBottom;
    String title;

    public EcommVerticalRecyclerViewModel(int id, List<? extends ViewModel> items) {
        super(items);
        mID = id;
    }


    public EcommVerticalRecyclerViewModel(int id, List<? extends ViewModel> items, String recyclerViewBgColor, float recyclerViewLayoutHeight, int recyclerViewPaddingTopBottom, String title) {
        super(items);
        mID = id;
        this.recyclerViewBgColor=recyclerViewBgColor;
        this.recyclerViewLayoutHeight = recyclerViewLayoutHeight;
        this.recyclerViewPaddingTopBottom = recyclerViewPaddingTopBottom;
        this.title=title;
    }

    public int getTitleLeftPadding() {
        return titleLeftPadding;
    }

    public void setTitleLeftPadding(int titleLeftPadding) {
        this.titleLeftPadding = titleLeftPadding;
    }



    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public void setTitleBackgroundColor(String titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getID() {
        return mID;
    }
    public String getRecyclerViewBgColor() {
        return recyclerViewBgColor;
    }
    public float getRecyclerViewLayoutHeight() {
        return recyclerViewLayoutHeight;
    }
    public int getRecyclerViewPaddingTopBottom() {
        return  recyclerViewPaddingTopBottom;
    }

    /**
     * Equality looks only at the item lists, against a view model of the same type. Title, colours
     * and id are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && mItems.equals(((CompositeViewModel) obj).getItems());
    }

    /**
     * Hash from the items only, consistent with equals.
     */
    @Override
    public int hashCode() {
        return mItems.hashCode();
    }

    public String getTitle() {
        return title;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mItems.toString() + "}";
    }
}
