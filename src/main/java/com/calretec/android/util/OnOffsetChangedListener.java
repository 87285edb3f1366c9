/*
 * Callback that receives an AppBarLayout together with its current vertical offset.
 */
package com.calretec.android.util;

import com.google.android.material.appbar.AppBarLayout;

public interface OnOffsetChangedListener {

    void onOffsetChanged(AppBarLayout layout, int verticalOffset);
}
