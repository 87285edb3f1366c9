/*
 * Adds no state or behaviour of its own; the constructor passes the child item models straight to
 * DefaultCompositeViewModel.
 */
package com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList;

import com.calretec.renderrecyclerviewadapter.DefaultCompositeViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.List;

/**
 * Featured products shown as a two-column grid.
 */
public class EcommFeaturedProductsMultipleListViewModel extends DefaultCompositeViewModel {

    public EcommFeaturedProductsMultipleListViewModel(List<? extends ViewModel> items) {
        super(items);
    }
}
