// Stand-in for the renderer-adapter library (not served): the item behind the load-more row.
package com.calretec.renderrecyclerviewadapter;

public final class LoadMoreViewModel implements ViewModel {

    LoadMoreViewModel() {
    }
}
