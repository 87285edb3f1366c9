package com.calretec.android.uiTypes.ecommEmptyItem;

import com.calretec.renderrecyclerviewadapter.ViewModel;

/**
 * Leading blank card of a show-card list. With no content the renderer hides its text.
 */
public class EcommEmptyViewModel implements ViewModel {
    private String content;

    public String getContent() {
        return content;
    }
}
