/*
 * Wraps one EcommMOQ so the render adapter can pair it with EcommMOQRender by model class; it only
 * stores and returns it.
 */
package com.calretec.android.uiTypes.ecommMOQ;

import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommMOQModel implements ViewModel {

    EcommMOQ ecommMOQ;

    public EcommMOQModel(EcommMOQ ecommMOQ){
        this.ecommMOQ = ecommMOQ;
    }

    public EcommMOQ getEcommMOQ() {
        return ecommMOQ;
    }
}
