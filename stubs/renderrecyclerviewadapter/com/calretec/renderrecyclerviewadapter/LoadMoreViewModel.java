// The renderer-adapter library (separate from the app, not in the first commit): the item behind the load-more row.
package com.calretec.renderrecyclerviewadapter;

public final class LoadMoreViewModel implements ViewModel {

    LoadMoreViewModel() {
    }
}
