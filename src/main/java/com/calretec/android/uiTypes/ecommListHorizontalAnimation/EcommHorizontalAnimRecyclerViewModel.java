/*
 * Holds one horizontal row: its child view models, passed to the composite base, plus an id and
 * the styling the renderer reads, namely a background colour string, a layout height and four
 * paddings. The three constructors fill different subsets, and any field a constructor skips keeps
 * its default, so the colour stays "#FFFFFF" and the paddings stay 0. Only the left padding has a
 * setter. Equality, hash and string form rest on the items alone, which keeps equals and hashCode
 * consistent.
 */
package com.calretec.android.uiTypes.ecommListHorizontalAnimation;

import com.calretec.renderrecyclerviewadapter.CompositeViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

public class EcommHorizontalAnimRecyclerViewModel extends DefaultCompositeViewModel {

    /**
     * Must be a string Color.parseColor accepts; the renderer applies top and bottom padding only
     * when this equals "#FFFFFF", ignoring case.
     */
    public String recyclerViewBgColor="#FFFFFF";
    public float recyclerViewLayoutHeight=0;
    private final int mID;
    private int recyclerViewPaddingBottom;
    private int recyclerViewPaddingTop;
    private int recyclerViewPaddingLeft;

    public EcommHorizontalAnimRecyclerViewModel(int id, List<? extends ViewModel> items) {
        super(items);
        mID = id;
    }


    /**
     * Sets the bottom padding only; top, left and right stay 0.
     */
    public EcommHorizontalAnimRecyclerViewModel(int id, List<? extends ViewModel> items, String recyclerViewBgColor, float recyclerViewLayoutHeight, int recyclerViewPaddingBottom) {
        super(items);
        mID = id;
        this.recyclerViewBgColor=recyclerViewBgColor;
        this.recyclerViewLayoutHeight = recyclerViewLayoutHeight;
        this.recyclerViewPaddingBottom = recyclerViewPaddingBottom;
    }
    /**
     * Takes the items first and the id second, the reverse of the other constructors; the renderer
     * passes every padding set here through DensityUtils.dip2px.
     */
    public EcommHorizontalAnimRecyclerViewModel(final List<? extends ViewModel> items,
                                                final int id, final String recyclerViewBgColor,
                                                final float recyclerViewLayoutHeight,
                                                final int recyclerViewPaddingBottom,
                                                final int recyclerViewPaddingTop,
                                                final int recyclerViewPaddingLeft,
                                                final int recyclerViewPaddingRight) {
        super(items);
        mID = id;
        this.recyclerViewBgColor = recyclerViewBgColor;
        this.recyclerViewLayoutHeight = recyclerViewLayoutHeight;
        this.recyclerViewPaddingBottom = recyclerViewPaddingBottom;
        this.recyclerViewPaddingTop = recyclerViewPaddingTop;
        this.recyclerViewPaddingLeft = recyclerViewPaddingLeft;
        this.recyclerViewPaddingRight = recyclerViewPaddingRight;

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
    public int getRecyclerViewPaddingBottom(){
        return  recyclerViewPaddingBottom;
    }

    /**
     * Declared apart from the other paddings, but like them it is 0 unless the eight-argument
     * constructor sets it.
     */
    private int recyclerViewPaddingRight;

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the child item lists, against a view model of the same type. Two
        // rows with the same items but different colour, padding or id therefore count as equal.
        return obj != null && obj.getClass() == getClass() && mItems.equals(((CompositeViewModel) obj).getItems());
    }

    /**
     * Hashes the items only, so rows that differ only in styling share a hash.
     */
    @Override
    public int hashCode() {
        return mItems.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mItems.toString() + "}";
    }


    public int getRecyclerViewPaddingTop() {
        return recyclerViewPaddingTop;
    }

    public int getRecyclerViewPaddingLeft() {
        return recyclerViewPaddingLeft;
    }

    public void setRecyclerViewPaddingLeft(int recyclerViewPaddingLeft) {
        this.recyclerViewPaddingLeft = recyclerViewPaddingLeft;
    }



    public int getRecyclerViewPaddingRight() {
        return recyclerViewPaddingRight;
    }

}
