// The renderer-adapter library (separate from the app, not in the first commit): an item that holds a nested list of items.
package com.calretec.renderrecyclerviewadapter;

import java.util.List;

public interface CompositeViewModel extends ViewModel {

    List<? extends ViewModel> getItems();
}
