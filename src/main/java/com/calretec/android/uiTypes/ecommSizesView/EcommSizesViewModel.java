package com.calretec.android.uiTypes.ecommSizesView;

import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

/**
 * One size row of the sizes dialog; the renderer writes the chosen quantity back into the size.
 */
public class EcommSizesViewModel implements ViewModel {
    private SizeModel sizeModel;

    public EcommSizesViewModel(SizeModel sizeModel) {
        this.sizeModel = sizeModel;
    }

    public SizeModel getSizeModel() {
        return sizeModel;
    }

    public void setSizeModel(SizeModel sizeModel) {
        this.sizeModel = sizeModel;
    }
}
