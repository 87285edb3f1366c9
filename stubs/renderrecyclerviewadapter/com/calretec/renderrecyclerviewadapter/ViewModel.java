// Stand-in for the renderer-adapter library (not served): an item of a RendererRecyclerViewAdapter; its class picks the renderer.
package com.calretec.renderrecyclerviewadapter;

public interface ViewModel {
}
