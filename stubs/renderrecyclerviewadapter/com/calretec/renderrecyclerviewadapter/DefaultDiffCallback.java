// Stand-in for the renderer-adapter library (not served): decides which items of an old and a new list match; by default equal items match and have the same contents.
package com.calretec.renderrecyclerviewadapter;

public class DefaultDiffCallback<T> {

    public boolean areItemsTheSame(T oldItem, T newItem) {
        return oldItem.equals(newItem);
    }

    public boolean areContentsTheSame(T oldItem, T newItem) {
        return oldItem.equals(newItem);
    }
}
