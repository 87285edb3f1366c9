// Stand-in for the renderer-adapter library (not served): the saved state of a recycled row, put back when the row is bound again.
package com.calretec.renderrecyclerviewadapter;

public interface ViewState {
}
