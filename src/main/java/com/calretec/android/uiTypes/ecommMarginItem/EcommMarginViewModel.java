/*
 * Carries one height value for a spacer row; EcommMarginViewRender passes it through
 * DensityUtils.dip2px when binding.
 */
package com.calretec.android.uiTypes.ecommMarginItem;

import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommMarginViewModel implements ViewModel {
    int heightOfLayout;

    public EcommMarginViewModel(int height){
        this.heightOfLayout = height;
    }

    public int getHeightOfLayout() {
        return heightOfLayout;
    }
}
