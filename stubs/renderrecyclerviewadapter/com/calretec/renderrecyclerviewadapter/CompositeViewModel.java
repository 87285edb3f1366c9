// Stand-in for the renderer-adapter library (not served): an item that holds a nested list of items.
package com.calretec.renderrecyclerviewadapter;

import java.util.List;

public interface CompositeViewModel extends ViewModel {

    List<? extends ViewModel> getItems();
}
