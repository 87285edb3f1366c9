/*
 * Event object that carries a list of selected products; the list is stored by reference, not
 * copied.
 */
package com.calretec.android.event;

import com.calretec.android.modelobjects.resellObjects.Product;

import java.util.List;

public class ProductListSelectedEvent {

    private List<Product> list;

    public ProductListSelectedEvent(List<Product> list) {
        this.list = list;
    }

    public List<Product> getList() {
        return list;
    }
}
