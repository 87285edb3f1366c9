package com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal;

import com.calretec.renderrecyclerviewadapter.CompositeViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

/**
 * A horizontal row of feed items (users, products). A non-empty color gives the row a white
 * background, an empty or null one leaves it transparent.
 */
public class EcommFeedListViewModel extends DefaultCompositeViewModel {
    private final int mID;
    private final String color;

    public EcommFeedListViewModel(int ID, List<? extends ViewModel> items, String color) {
        super(items);
        mID = ID;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * The live item list, so an item can be replaced in place.
     */
    @SuppressWarnings("unchecked")
    public List<ViewModel> getViewModelArrayList() {
        return (List<ViewModel>) mItems;
    }

    /**
     * Equality and hashing look only at the item lists of the same view model type.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && mItems.equals(((CompositeViewModel) obj).getItems());
    }

    @Override
    public int hashCode() {
        return mItems.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mItems.toString() + "}";
    }
}
