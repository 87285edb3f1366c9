// The renderer-adapter library (separate from the app, not in the first commit): an item of a RendererRecyclerViewAdapter; its class picks the renderer.
package com.calretec.renderrecyclerviewadapter;

public interface ViewModel {
}
