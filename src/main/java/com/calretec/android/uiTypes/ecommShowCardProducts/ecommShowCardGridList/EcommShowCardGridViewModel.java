package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList;

import com.calretec.renderrecyclerviewadapter.CompositeViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

/**
 * A product card shown as a grid, with an optional title and background image.
 */
public class EcommShowCardGridViewModel extends DefaultCompositeViewModel {
    private final int mID;
    private final String imageUrl;
    private final String title;

    public EcommShowCardGridViewModel(int ID, List<? extends ViewModel> items, String imageUrl, String title) {
        super(items);
        mID = ID;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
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
