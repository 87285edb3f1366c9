package com.calretec.android.fragments;

import com.calretec.android.activities.BaseFragment;

/**
 * Base class for feed fragments, letting callers refresh them in a generic way.
 */
public abstract class SpFeedFragmentItem extends BaseFragment {
    /**
     * Refreshes the content of this fragment.
     */
    public abstract void refreshAction();
}
