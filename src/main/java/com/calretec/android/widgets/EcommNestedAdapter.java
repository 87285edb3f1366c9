package com.calretec.android.widgets;

import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;

/**
 * Adapter of the lists nested inside an ecomm card (the horizontal and grid product rows).
 */
public class EcommNestedAdapter extends RendererRecyclerViewAdapter {
}
