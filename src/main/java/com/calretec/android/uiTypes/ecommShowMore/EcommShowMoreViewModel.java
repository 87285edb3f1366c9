/*
 * Serializable model for the "show more" row that carries the text to display and a refresh flag,
 * and falls back to a fixed loading message when built with null text.
 */
package com.calretec.android.uiTypes.ecommShowMore;

import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.io.Serializable;

public class EcommShowMoreViewModel implements ViewModel, Serializable {
    String loadMoreText;
    /**
     * Starts false, and only the accessors below read or change it.
     */
    boolean needToRefresh = false;
    public EcommShowMoreViewModel(String loadMoreText) {
        if (loadMoreText!=null){
            this.loadMoreText = loadMoreText;
        }else {
            this.loadMoreText = "Loading more....";
        }
    }

    public boolean isNeedToRefresh() {
        return needToRefresh;
    }

    public void setNeedToRefresh(boolean needToRefresh) {
        this.needToRefresh = needToRefresh;
    }

    public String getLoadMoreText() {
        return loadMoreText;
    }

    public void setLoadMoreText(String loadMoreText) {
        this.loadMoreText = loadMoreText;
    }
}
