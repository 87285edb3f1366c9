package com.calretec.android.posts.mentions;

/**
 * Told to show the user suggestions while an "@" word is being typed, and to hide them after.
 */
public interface SuggestionsListener {

    void displaySuggestions(boolean display);
}
