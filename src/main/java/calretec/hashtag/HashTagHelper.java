/*
 * Keeps the '#' words of one EditText or TextView bold and coloured, with spans that call the
 * click listener when one was given. In EditText mode, handle(EditText) reads the existing tags
 * into hashTagObjArrayList and attaches mTextWatcher. Each later edit goes through
 * fetchStartPositionAndStrLength, either to findForSymbol for growth or to
 * deleteHashTagIfAvailable for shrinkage, and the spans are then redrawn from the list.
 * hashTagPosition and searchString hold the tag being typed, which is passed to the
 * PopulateSearchListInterface, and addHashTagFromSuggestionsList replaces it with a chosen word,
 * keeping the text within 250 characters. In TextView mode there is no list: every change strips
 * all spans and rescans the text for '#' runs.
 */
package calretec.hashtag;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * HashTagHelper is a class that helps to auto link specific text parts of any TextView/EditText.
 * It matches hashtags and makes them clickable. A click on a hashTag invokes the given callback with the word under the hashTag.
 */
public class HashTagHelper implements ClickableForegroundColorSpan.OnHashTagClickListener {

    /**
     * Stays -1 while no tag is being typed; typing a '#' sets it to the index just after that '#'.
     */
    int hashTagPosition = -1;
    private String totalString = "";
    /**
     * True only during handle(EditText); fetchStartPositionAndStrLength does nothing while it is
     * set.
     */
    boolean isInitialised;
    int movingIndexValue = 1;
    /**
     * Tracked tags in EditText mode, each holding the index of its '#' and a length that counts
     * the '#'; every insert or delete must shift these indices through updateIndexOfHashTagsArray,
     * or the spans land on the wrong characters.
     */
    ArrayList<HashTagObj> hashTagObjArrayList;
    boolean isTryingToEditingInMiddleOfHashTag, isHashTagStarted;
    /**
     * Null when the helper came from the first create method, so every use is guarded.
     */
    PopulateSearchListInterface populateSearchListInterface;

    /**
     * HashTagObj is an inner class, so outside code needs this method, or another helper instance,
     * to create one.
     */
    public HashTagObj getHashTagObj() {
        return new HashTagObj();
    }

    public class HashTagObj {

        public String getTagString() {
            return tagString;
        }

        /**
         * Also sets the length from the string, so the setLengthOfString calls that follow it
         * elsewhere store the same value again.
         */
        public void setTagString(String tagString) {
            this.tagString = tagString;
            setLengthOfString(tagString.length());
        }

        String tagString;


        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        int startIndex;

        public int getLengthOfString() {
            return lengthOfString;
        }

        int lengthOfString;
        /**
         * Only tags added through addHashTagFromSuggestionsList get an id; tags that are typed or
         * found by the initial scan keep null.
         */
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLengthOfString(int lengthOfString) {
            this.lengthOfString = lengthOfString;
        }
    }

    /**
     * A Creator is used to create HashTagHelper objects. You can add an <code>AdditionalHashTagChar</code> to match.
     */
    public static final class Creator {
        /**
         * Instances are made only through the static create methods.
         */
        private Creator() {
        }

        /**
         * Creates a HashTagHelper.
         * In addition it is possible to pass additional characters to be matched as part of a hashTag.
         * The given callBack will be invoked when the user clicks on a matched hashTag.
         *
         * @param hashTagWordColor       The color of matched hashTags.
         * @param onHashTagClickListener A callback to be invoked when the user clicks on a matched hashTag.
         * @param additionalChars        Additional characters to be matched to a hashTag.
         */
        public static HashTagHelper create(int hashTagWordColor, OnHashTagClickListener onHashTagClickListener, char... additionalChars) {
            // The extra chars only widen what findNextValidHashTagChar accepts in TextView mode;
            // EditText mode tracks tags by index and never reads them.
            return new HashTagHelper(hashTagWordColor, onHashTagClickListener, null, additionalChars);
        }

        public static HashTagHelper create(int hashTagWordColor, OnHashTagClickListener onHashTagClickListener, PopulateSearchListInterface populateSearchListInterface) {
            // The empty varargs reach the constructor as an empty array, so no extra tag
            // characters are added.
            return new HashTagHelper(hashTagWordColor, onHashTagClickListener, populateSearchListInterface);
        }
    }

    private OnHashTagClickListener mOnHashTagClickListener;
    private int mHashTagWordColor;
    private final List<Character> mAdditionalHashTagChars;
    /**
     * Set by both handle methods and used as the bind-once guard; in EditText mode it is the same
     * object as mEditText, and all spans are applied through it.
     */
    private TextView mTextView;
    private EditText mEditText;
    /**
     * EditText-mode listener; updateEditText wraps its own setText in startUpdates/endUpdates on
     * this object.
     */
    private final TextViewListener mTextWatcher = new TextViewListener() {
        @Override
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            super.beforeTextChanged(cs, arg1, arg2, arg3);
        }

        @Override
        protected void onTextChanged(String before, String old_str, String new_str, String after,
                                     int start_position) {
            // The old and new full texts are rebuilt by joining the pieces before and after the
            // changed part.
            String complete_old_str = before + old_str + after;
            String complete_new_str = before + new_str + after;
            try {
                // Any exception from the bookkeeping is logged, and the edit itself stays in the
                // field.
                fetchStartPositionAndStrLength(complete_new_str, complete_old_str, old_str, new_str, start_position);
            } catch (Exception e) {
                Log.e("HashTagError", e.getMessage());
            }

        }
    };

    /**
     * The listener interface for the callback (used for notifying user clicks on a hashTag).
     */
    public interface OnHashTagClickListener {
        /**
         * Callback to use when the user clicks on a link
         *
         * @param hashTag The hashTag that the user clicked on.
         */
        void onHashTagClicked(String hashTag);
    }

    /**
     * TextView-mode watcher: each change to a non-empty text removes the old spans and colours the
     * text again from a fresh scan.
     */
    private final TextWatcher mTextViewWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                eraseAndColorizeAllText(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * additionalChars may be null here, so the copy loop is guarded.
     */
    private HashTagHelper(int hashTagWordColor, OnHashTagClickListener onHashTagClickListener, PopulateSearchListInterface populateSearchListInterface, char... additionalChars) {
        mHashTagWordColor = hashTagWordColor;
        mOnHashTagClickListener = onHashTagClickListener;
        mAdditionalHashTagChars = new ArrayList<>();
        hashTagObjArrayList = new ArrayList<>();
        searchString = new StringBuilder();
        this.populateSearchListInterface = populateSearchListInterface;
        if (additionalChars != null)
            for (char additionalHashTagChar : additionalChars) {
                mAdditionalHashTagChars.add(additionalHashTagChar);
            }
    }

    private void fetchStartPositionAndStrLength(String complete_new_str, String complete_old_str, String old_str, String new_str, int start) {
        if (!isInitialised) {
            // On growth, only the characters past old_str's length are treated as new, and start
            // moves past old_str; for example old "ab" and new "abc" at start 5 give start 7 and
            // new_str "c".
            if (old_str.length() <= new_str.length()) {
                start = start + old_str.length();
                try {
                    if (old_str.length() == 0) {

                    } else {
                        new_str = new_str.substring(old_str.length(), new_str.length());
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                    new_str = null;
                }

            }
            Log.e("QQQQ: START_POS", old_str + "(" + start + ") - " + "Length str (" + new_str.length() + ") - " + new_str + "\ncomplete_old_str: " + complete_old_str + "\ncomplete_new_str: " + complete_new_str);
            // An equal length, such as a one-for-one replacement, takes the insert path.
            if (complete_new_str.length() >= complete_old_str.length()) {
                findForSymbol(start, new_str);
            } else {
                deleteHashTagIfAvailable(start, old_str, new_str);
            }
            // Spans are reapplied from the list after every processed edit, using the shifted
            // indices.
            setColorToHashTags();
        }

    }


    /**
     * Text typed after the '#' of the tag in progress, which is what callSearchList receives.
     */
    StringBuilder searchString;

    private void deleteHashTagIfAvailable(int startPosition, String old_str, String new_str) {
        // For a one-character backspace at index 10, old_str is one character and new_str is
        // empty, giving position 10 and deletedCount 1.
        int currentTextPosition = startPosition + new_str.length();
        int deletedCount = old_str.length() - new_str.length();
        Log.e("QQQQ: CURR_POS", currentTextPosition + "");
        // While a tag is being typed, the deletion trims the same number of characters from
        // searchString, so "abc" loses one and becomes "ab", and the search is run again; with
        // nothing left to trim, typing ends and the list is hidden.
        if (hashTagPosition > 0) {
            updateIndexOfHashTagsArray(currentTextPosition, deletedCount, false);
            if (deletedCount > 0 && searchString.length() > 0) {
                String truncatedString = searchString.substring(0, ((searchString.length()) - deletedCount));
                searchString.setLength(0);
                searchString.append(truncatedString);
                if (populateSearchListInterface != null)
                    populateSearchListInterface.callSearchList(truncatedString);
            } else {
                hashTagPosition = -1;
                if (populateSearchListInterface != null)
                    populateSearchListInterface.hideHashList();
            }
        } else {
            // Outside a typed tag, a cursor inside a tracked tag removes that entire tag;
            // otherwise the tags after the cut just shift left.
            if (!isHashTagAvailableForDelete(currentTextPosition)) {
                updateIndexOfHashTagsArray(currentTextPosition, deletedCount, false);
            }
        }
    }

    //Deletes the whole hashTag when the cursor is inside one
    private boolean isHashTagAvailableForDelete(int cursorPosition) {
        // Scans from the last tag to the first, and the strict bounds mean a cursor on the '#' or
        // just past the tag never matches; a tag at 4 of length 5 matches positions 5 to 8.
        boolean status = false;
        for (int index = hashTagObjArrayList.size(); index > 0; index--) {
            HashTagObj hashTagObj = hashTagObjArrayList.get(index - 1);
            if (cursorPosition > hashTagObj.getStartIndex() && cursorPosition < (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString())) {
                status = true;
                deleteHashTagFromArrayList(hashTagObj);
                break;
            }
        }
        return status;
    }

    private void deleteHashTagFromArrayList(HashTagObj hashTagObj) {
        // The end is one short of the tag's recorded end because one character of it is already
        // gone: for "#abc" at 4 with one inner character deleted, three characters remain, and
        // replace(4, 7) removes them.
        int start = hashTagObj.getStartIndex(), end = start + hashTagObj.getLengthOfString() - 1;
        if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0) {
            hashTagObjArrayList.remove(hashTagObj);
            // Later tags move left by the tag's full recorded length.
            updateIndexOfHashTagsArray(hashTagObj.getStartIndex(), hashTagObj.getLengthOfString(), false);
            deleteHashTagInEditText(start, end);
        }

    }

    private void deleteHashTagInEditText(int start, int end) {
        String text = mEditText.getText().toString();
        StringBuilder builder = new StringBuilder(text);
        // StringBuilder.replace treats end as exclusive, so the characters from start to end-1 are
        // removed.
        text = builder.replace(start, end, "").toString();
        // Goes through updateEditText so the rewrite is bracketed for the listener and the spans
        // are restored.
        updateEditText(text);
    }

    private void findForSymbol(int startPosition, String new_str) {
        // A single typed character can start a tag ('#'), end it (space) or extend it (anything
        // else, only while a tag is open).
        if (new_str.length() == 1) {
            if (new_str.charAt(0) == '#') {
                // A '#' typed at index 7 gives hashTagPosition 8.
                hashTagPosition = startPosition + 1;
            } else if (new_str.charAt(0) == ' ') {
                if (hashTagPosition > -1) {
                    String s = searchString.toString();
                    if (populateSearchListInterface != null)
                        populateSearchListInterface.hideHashList();
                    // If the space falls inside or at the edge of a tracked tag, no new entry is
                    // made, but typing still ends.
                    if (!isHashExists(startPosition, true)) {
                        HashTagObj hashTagObj = new HashTagObj();
                        // The entry starts at the '#', and its length counts the '#' plus
                        // searchString; '#' at 7 followed by "ab" gives start 7 and length 3.
                        hashTagObj.setStartIndex(hashTagPosition - 1);
                        s = '#' + s;
                        hashTagObj.setLengthOfString(s.length());
                        hashTagObj.setTagString(s);
                        hashTagObjArrayList.add(hashTagObj);
                    }
                    hashTagPosition = -1;
                    searchString.setLength(0);
                }
            } else {
                if (hashTagPosition > -1) {
                    if (searchString == null)
                        searchString.setLength(0);
                    searchString.append(new_str);
                    if (populateSearchListInterface != null)
                        populateSearchListInterface.callSearchList(searchString.toString());
                    Log.e("QQQQ: SEARCH", searchString.toString());
                }
            }
        } else if (new_str.length() > 1) {
            int hashIndex = -1;
            // On a multi-character insert, only the last '#' in it counts, and hashTagPosition
            // goes just past it.
            for (int index = new_str.length() - 1; index >= 0; index--) {
                if (new_str.charAt(index) == '#') {
                    hashIndex = index;
                    hashTagPosition = startPosition + index + 1;
                    break;
                }
            }
            if (hashIndex > -1) {
                // Appends from the '#' up to, but not including, the last inserted character: "hi
                // #tag" at start 0 gives hashTagPosition 4 and appends "#ta".
                searchString.append(new_str.substring(hashIndex, new_str.length() - 1));
                if (populateSearchListInterface != null)
                    populateSearchListInterface.callSearchList(searchString.toString());
                Log.e("QQQQ: SEARCH", searchString.toString());
            }
        }
        // Every tag that ends after the insert point moves right; a tag just closed by a space
        // ends exactly at the space's index, so it does not move (start 7, length 3, space at 10).
        updateIndexOfHashTagsArray(startPosition, new_str.length(), true);
    }

    private void updateEditText(String f) {
        // Text is capped at 250 characters, and the cursor is put at the end.
        if (f.length() > 250) {
            f = f.substring(0, 250);
        }
        mTextWatcher.startUpdates();
        mEditText.setText(f);
        mEditText.setSelection(f.length());
        mTextWatcher.endUpdates();
        // setText replaces the old spans, so they are drawn again from the list.
        setColorToHashTags();
    }

    /**
     * In edit mode, true when the position lies within a tag, including its '#' index and its end;
     * otherwise, true when any tag ends at or after the position, meaning some tag is not entirely
     * before it.
     */
    private boolean isHashExists(int tempPosition, boolean tryingToEdited) {
        boolean pos = false;
        if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0) {
            for (int j = hashTagObjArrayList.size() - 1; j >= 0; j--) {
                HashTagObj hashTagObj = hashTagObjArrayList.get(j);
                if (tryingToEdited) {
                    pos = tempPosition >= hashTagObj.getStartIndex() &&
                            tempPosition <= (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString());
                    if (pos)
                        return pos;
                } else {
                    pos = tempPosition <= (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString());
                    if (pos)
                        return pos;
                }

            }
        }
        return pos;
    }

    /**
     * Returns the end index of the tag whose range, both ends included, holds the position, or the
     * position unchanged; with a tag at 4 of length 5, position 6 gives 9.
     */
    private int isHashExistsInCurrentPosition(int tempPosition) {
        int pos = tempPosition;
        if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0) {
            for (int j = hashTagObjArrayList.size() - 1; j >= 0; j--) {
                HashTagObj hashTagObj = hashTagObjArrayList.get(j);
                if (tempPosition >= hashTagObj.getStartIndex() &&
                        tempPosition <= (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString())) {
                    pos = hashTagObj.getStartIndex() + hashTagObj.getLengthOfString();
                    return pos;
                }
            }
        }
        return pos;
    }

    /**
     * Shifts every tag whose end lies past startIndex, including a tag that contains startIndex,
     * by the count: right when adding, left when removing.
     */
    private void updateIndexOfHashTagsArray(int startIndex, int newCharCount, boolean addingNewChar) {
        for (int i = hashTagObjArrayList.size() - 1; i >= 0; i--) {
            HashTagObj hashTagObj = hashTagObjArrayList.get(i);
            if (startIndex < (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString())) {
                if (addingNewChar) {
                    hashTagObj.setStartIndex(hashTagObj.getStartIndex() + newCharCount);
                } else {
                    hashTagObj.setStartIndex(hashTagObj.getStartIndex() - newCharCount);
                }
                hashTagObjArrayList.set(i, hashTagObj);
            }

        }
    }

    //Inserts the chosen suggestion as a hashTag, either at the cursor or in place of the current search text
    public boolean addHashTagFromSuggestionsList(String hashTagWord, boolean insertAtCursorPosition, String id) {
        // Returns false without changes once the text has 250 or more characters; a true result
        // means the tag was added and the text rewritten.
        if (mEditText != null) {
            if (mEditText.getText().toString().length() >= 250)
                return false;
        }
        HashTagObj hashTagObj = new HashTagObj();
        String text;
        if (insertAtCursorPosition) {
            // A suggestion's name may come without its '#': it goes in as a tag, as typed ones do.
            if (!hashTagWord.startsWith("#"))
                hashTagWord = '#' + hashTagWord;
            int cusorPosition = mEditText.getSelectionStart();
            text = mEditText.getText().toString();
            int textLengthBefore = text.length();
            // The check counts the word but not the trailing space added below.
            if ((text.length() + hashTagWord.length()) > 250)
                return false;
            if (cusorPosition > 0) {
                try {
                    StringBuilder builder = new StringBuilder(text);
                    // Walks back from the cursor: a '#' found before any space means the cursor is
                    // in a typed partial tag, whose text up to the cursor is removed unless the
                    // '#' belongs to a tracked tag; a space means the word goes in at the cursor.
                    // "hi #ca" with the cursor at 6 becomes "hi " and then "hi #cat ".
                    for (int startIndex = cusorPosition - 1; startIndex >= 0; startIndex--) {
                        if (text.charAt(startIndex) == '#') {
                            hashTagPosition = startIndex;
                            if (!isHashExists(hashTagPosition + 1, true)) {
                                text = builder.delete(hashTagPosition, cusorPosition).toString();
                            }
                            break;
                        } else if (text.charAt(startIndex) == ' ') {
                            hashTagPosition = cusorPosition;
                            break;
                        }
                    }
                    // With no '#' or space before the cursor, and no tag in progress, the word
                    // goes in at the cursor.
                    if (hashTagPosition == -1)
                        hashTagPosition = cusorPosition;
                    // The word goes in followed by a space, and the text after the insertion point
                    // is kept.
                    text = text.substring(0, hashTagPosition) + hashTagWord + " " + text.substring(hashTagPosition, text.length());
                } catch (Exception r) {
                }
            } else {
                hashTagPosition = 0;
                // With the cursor at 0, the new text is just the word and a space.
                text = hashTagWord + " ";
            }
            if (isHashExists(hashTagPosition, false)) {
                // Later tags move right by the net growth, for example 2 when "hi #ca" becomes "hi
                // #cat ".
                updateIndexOfHashTagsArray(hashTagPosition, text.length() - textLengthBefore, true);
            }
            // On this path hashTagPosition points at the '#' itself, so it is the start as is.
            hashTagObj.setStartIndex(hashTagPosition);
        } else {
            text = mEditText.getText().toString();
            StringBuilder builder = new StringBuilder(text);
            //NO HASHTAG STARTED - APPEND AT THE END
            if (hashTagPosition == -1) {
                // With no tag in progress, a '#' is appended and the word goes right after it:
                // "hello" becomes "hello#", with position 6.
                builder.append('#');
                hashTagPosition = builder.length();
            }
            if (isHashExists(hashTagPosition, false)) { // FOR TAGS EXISTING AFTER THIS TAG
                // Shifting left by the typed text and then right by the word's length leaves later
                // tags moved by the net change.
                updateIndexOfHashTagsArray(hashTagPosition, searchString.length(), false);
            }
            // Replaces the typed text after the '#' with the word, so "hi #ca" with position 4 and
            // search "ca" becomes "hi #cat"; no trailing space is added on this path.
            text = builder.
                    replace(hashTagPosition, hashTagPosition + searchString.length(), hashTagWord).toString();
            // The '#' is already in the text; it is added only to the stored tag string.
            hashTagWord = '#' + hashTagWord;
            if (isHashExists(hashTagPosition, false)) {
                updateIndexOfHashTagsArray(hashTagPosition, hashTagWord.length() - 1, true);
            }
            // hashTagPosition is just past the '#' here, so the entry starts one earlier.
            hashTagObj.setStartIndex(hashTagPosition - 1);
        }
        hashTagObj.setTagString(hashTagWord);
        hashTagObj.setLengthOfString(hashTagWord.length());
        hashTagObj.setId(id);
        hashTagObjArrayList.add(hashTagObj);
        updateEditText(text);
        // Clears the typing state, so the next character typed is not taken as part of this tag.
        hashTagPosition = -1;
        searchString.setLength(0);
        return true;
    }

    private void callBeforeMethod() {
        Log.d("AAA", "ON TEXT CHANGED ");
    }

    /**
     * A '#' starts a candidate, a later '#' restarts it, and a space records it; so "#a #bc d"
     * yields "#a" at 0 and "#bc" at 3, and a tag at the very end with no space after it is not
     * recorded.
     */
    private void initialCreationOfHashTagsList(String totalstring) {
        if (totalstring != null) {
            StringBuilder tempSearch = new StringBuilder();
            Character character;
            boolean startSearch = false;
            int startIndx = 0;
            for (int i = 0; i < totalstring.length(); i++) {
                character = totalstring.charAt(i);
                if (character == '#') {
                    startSearch = true;
                    tempSearch.setLength(0);
                    tempSearch.append(character);
                    startIndx = i;
                } else if (character == ' ') {
                    if (startSearch) {
                        HashTagObj obj = new HashTagObj();
                        obj.setStartIndex(startIndx);
                        obj.setTagString(tempSearch.toString());
                        obj.setLengthOfString(tempSearch.toString().length());
                        hashTagObjArrayList.add(obj);
                        startSearch = false;
                    }
                } else {
                    if (startSearch) {
                        tempSearch.append(character);
                    }
                }
            }
        }
    }

    /**
     * Binds EditText mode; each helper takes only one view, and a second handle call throws.
     */
    public void handle(EditText editText) {
        if (mTextView != null) {
            throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
        }
        isInitialised = true;
        mEditText = editText;
        // On each accessibility event, while the text is under 250 characters, a cursor inside or
        // at the edge of a tracked tag jumps to the tag's end, but only when that end is before
        // the end of the text.
        mEditText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (editText.getText().toString().length() < 250) {
                    Log.d("EDIT", editText.getSelectionStart() + "");
                    int position = editText.getSelectionStart();
                    int cursorPosition = isHashExistsInCurrentPosition(position);
                    if (cursorPosition < editText.getText().toString().length())
                        editText.setSelection(cursorPosition);
                }
                super.sendAccessibilityEvent(host, eventType);
            }

        });
        // Only reports the character limit; returning false lets the key be handled normally.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (editText.getText().toString().length() >= 250) {
                    if (populateSearchListInterface != null)
                        populateSearchListInterface.onExceededCharsLimit();
                }
                return false;
            }
        });
        mTextView = editText;
        // The list is built from the current text before the watcher is attached, so setup's
        // setText is not treated as typing.
        initialCreationOfHashTagsList("" + mTextView.getText().toString());
        // The text is set as SPANNABLE so that the later casts to Spannable hold.
        mTextView.setText(mTextView.getText() + "", TextView.BufferType.SPANNABLE);
        mEditText.setSelection(editText.getText().toString().length());

        if (mOnHashTagClickListener != null) {
            // LinkMovementMethod lets taps reach the clickable spans; the transparent highlight
            // hides the tap background.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mTextView.setHighlightColor(Color.TRANSPARENT);
        }
        isInitialised = false;
        mTextView.addTextChangedListener(mTextWatcher);
        setColorToHashTags();

    }

    /**
     * Matches hashTag's in the given TextView.
     *
     * @param textView The TextView to be matched and to install the {@link LinkMovementMethod}
     */
    public void handle(TextView textView) {
        if (mTextView != null) {
            throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
        }
        mTextView = textView;
        mTextView.addTextChangedListener(mTextViewWatcher);
        mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        if (mOnHashTagClickListener != null) {
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mTextView.setHighlightColor(Color.TRANSPARENT);
            // With a click listener, the view is also limited to three lines, with an ellipsis at
            // the end.
            mTextView.setMaxLines(3);
            mTextView.setScrollContainer(false);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The initial colouring comes from scanning the text, since TextView mode keeps no tag
        // list.
        setColorsToAllHashTags(mTextView.getText());
    }

    private boolean checkCursorPositionInHashTag(int cusrPosition) {
        boolean valueFound = false;
        String text = mTextView.getText().toString();
        if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0) {
            for (int i = 0; i < hashTagObjArrayList.size(); i++) {
                HashTagObj hashTagObj = hashTagObjArrayList.get(i);
                if (cusrPosition > hashTagObj.getStartIndex() && cusrPosition < (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString())) {
                    valueFound = true;
                    mEditText.setSelection(text.length());
                    break;
                }
            }
        }
        if (text.length() > cusrPosition) {
            for (int i = cusrPosition; i < text.length(); i++) {

            }
        }
        return valueFound;
    }

    private void eraseAndColorizeAllText(CharSequence text) {
        Spannable spannableText = (Spannable) mTextView.getText();
        // Removes every CharacterStyle span in the range, including ones this helper did not add,
        // before colouring again.
        CharacterStyle[] spans = spannableText.getSpans(0, text.length(), CharacterStyle.class);

        for (CharacterStyle span : spans) {
            spannableText.removeSpan(span);
        }
        setColorsToAllHashTags(text);
    }

    private void setColorToHashTags() {
        // Adds spans for each tracked tag without removing earlier ones first.
        if (hashTagObjArrayList.size() > 0) {
            for (int index = hashTagObjArrayList.size(); index > 0; index--) {
                HashTagObj hashTagObj = hashTagObjArrayList.get(index - 1);
                setColorForHashTagToTheEnd(hashTagObj.getStartIndex(), (hashTagObj.getStartIndex() + hashTagObj.getLengthOfString()));
            }
        }
    }

    private void setColorsToAllHashTags(CharSequence affectedText) {
        int i = 0;
        // The loop stops before the last character, so a lone '#' at the end is not coloured; in
        // "a #bc d", the '#' at 2 gives the span [2,5) and the scan resumes at 5.
        while (i < affectedText.length() - 1) {
            char currentChar = affectedText.charAt(i++);
            if (currentChar != '#') {
                continue;
            }
            int start = i - 1;
            int end = findNextValidHashTagChar(affectedText, i);
            setColorForHashTagToTheEnd(start, end);
            i = end;
        }
    }

    private int findNextValidHashTagChar(CharSequence charSeq, int start) {
        // Returns the first index from start that is not a letter, a digit or an extra tag char,
        // or the length if the text ends first.
        for (int i = start; i < charSeq.length(); i++) {
            char currentChar = charSeq.charAt(i);
            if (Character.isLetterOrDigit(currentChar) || mAdditionalHashTagChars.contains(currentChar)) {
                continue;
            }
            return i;
        }
        return charSeq.length();
    }

    /**
     * Colorize one single hashTag inside of mEditText from given start index to end index
     *
     * @param startHashTagCharacterIndex start index of # inside of mEditText
     * @param endHashTagCharacterIndex   end index of last <b>valid</b> character of hashTag inside of mEditText
     */
    private void setColorForHashTagToTheEnd(int startHashTagCharacterIndex, int endHashTagCharacterIndex) {
        try {
            Spannable s = (Spannable) mTextView.getText();
            StyleSpan span2 = new StyleSpan(Typeface.BOLD);
            CharacterStyle span;
            // The span is clickable only when a listener exists; a bold span is always added as
            // well.
            if (mOnHashTagClickListener == null) {
                span = new ForegroundColorSpan(mHashTagWordColor);
            } else {
                span = new ClickableForegroundColorSpan(mHashTagWordColor, this);
            }
            // An end past the text is pulled back by one, and a start of -1 becomes 0.
            if (endHashTagCharacterIndex > s.length()) {
                --endHashTagCharacterIndex;
            }
            if (startHashTagCharacterIndex == -1)
                startHashTagCharacterIndex = 0;
            // An exception from setSpan, such as one for an out-of-range index, is caught, and the
            // tag is left uncoloured.
            s.setSpan(span, startHashTagCharacterIndex, endHashTagCharacterIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(span2, startHashTagCharacterIndex, endHashTagCharacterIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
    }

    /**
     * @return All current hashTags inside of mEditText
     */
    public List<HashTagObj> getAllHashTags() {
        // Returns the live tracking list itself, so changes made by the caller change what the
        // helper tracks.
        return hashTagObjArrayList;
    }

    @Override
    public void onHashTagClicked(String hashTag) {
        // Reached only through clickable spans, which are created only when
        // mOnHashTagClickListener is non-null.
        mOnHashTagClickListener.onHashTagClicked(hashTag);
    }

    private void changeAutoSuggestions(boolean autocompleteText) {
        if (autocompleteText) {
            mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mEditText.setMaxLines(5);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            mEditText.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        }
    }

    private String getSearchKey() {
        return null;
    }

    /**
     * Callbacks for the caller's suggestion list: callSearchList receives the current search text,
     * hideHashList is called when tag typing ends, and onExceededCharsLimit is called on a key
     * press at 250 or more characters.
     */
    public interface PopulateSearchListInterface {

        void callSearchList(String s);

        void hideHashList();

        void onExceededCharsLimit();
    }
}
