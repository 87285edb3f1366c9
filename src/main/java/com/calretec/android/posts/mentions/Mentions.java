package com.calretec.android.posts.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an EditText for "@" words. While the caret ends a word that starts with "@" the query
 * listener gets the text after the "@" and the suggestions are shown; otherwise they are hidden.
 * It keeps the mentions inserted into the text.
 */
public class Mentions {

    private final EditText editText;
    private final List<Mentionable> insertedMentions = new ArrayList<>();
    private QueryListener queryListener;
    private SuggestionsListener suggestionsListener;

    private Mentions(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s.toString());
            }
        });
    }

    public List<Mentionable> getInsertedMentions() {
        return insertedMentions;
    }

    /**
     * "hi @an" with the caret at the end gives the query "an".
     */
    private void onTextEdited(String text) {
        int caret = editText.getSelectionEnd();
        if (caret < 0 || caret > text.length()) {
            caret = text.length();
        }
        int wordStart = caret;
        while (wordStart > 0 && !Character.isWhitespace(text.charAt(wordStart - 1))) {
            wordStart--;
        }
        boolean isQuery = wordStart < caret && text.charAt(wordStart) == '@';
        if (isQuery && queryListener != null) {
            queryListener.onQueryReceived(text.substring(wordStart + 1, caret));
        }
        if (suggestionsListener != null) {
            suggestionsListener.displaySuggestions(isQuery);
        }
    }

    public static class Builder {

        private final Mentions mentions;

        public Builder(Context context, EditText editText) {
            mentions = new Mentions(editText);
        }

        public Builder suggestionsListener(SuggestionsListener suggestionsListener) {
            mentions.suggestionsListener = suggestionsListener;
            return this;
        }

        public Builder queryListener(QueryListener queryListener) {
            mentions.queryListener = queryListener;
            return this;
        }

        public Mentions build() {
            return mentions;
        }
    }
}
