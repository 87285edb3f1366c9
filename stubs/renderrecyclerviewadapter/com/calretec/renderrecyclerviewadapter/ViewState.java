// The renderer-adapter library (separate from the app, not in the first commit): the saved state of a recycled row, put back when the row is bound again.
package com.calretec.renderrecyclerviewadapter;

public interface ViewState {
}
