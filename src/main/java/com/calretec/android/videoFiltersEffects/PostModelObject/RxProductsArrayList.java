/*
 * Plain holder for a list of post products. The setter keeps the caller's list itself, so later
 * changes to that list show through the getter.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import java.util.ArrayList;

public class RxProductsArrayList {

    ArrayList<EcommBasePostProduct> ecommBasePostProductArrayList;

    public ArrayList<EcommBasePostProduct> getEcommBasePostProductArrayList() {
        return ecommBasePostProductArrayList;
    }

    public void setEcommBasePostProductArrayList(ArrayList<EcommBasePostProduct> ecommBasePostProductArrayList) {
        this.ecommBasePostProductArrayList = ecommBasePostProductArrayList;
    }



}
