// Stand-in for the renderer-adapter library (not served): a composite item over a given list.
package com.calretec.renderrecyclerviewadapter;

import java.util.List;

public class DefaultCompositeViewModel implements CompositeViewModel {

    protected final List<? extends ViewModel> mItems;

    public DefaultCompositeViewModel(List<? extends ViewModel> items) {
        mItems = items;
    }

    @Override
    public List<? extends ViewModel> getItems() {
        return mItems;
    }
}
