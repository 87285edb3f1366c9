/*
 * Callback interface that hands a list of selected base products to its implementer.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import com.calretec.android.modelobjects.ecommObjects.EcommBaseProduct;

import java.util.List;

public interface EcommBaseProductsSelectedListener {
    public void onProductsSelected(List<EcommBaseProduct> products);
}
