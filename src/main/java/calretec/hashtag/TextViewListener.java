package calretec.hashtag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that reports each edit as four pieces of text: the part before the edit, the part it replaced,
 * the part it put in and the part after it. Edits made between startUpdates() and endUpdates() are not reported.
 */
public abstract class TextViewListener implements TextWatcher {

    private String oldText = "";
    private boolean updating;

    public void startUpdates() {
        updating = true;
    }

    public void endUpdates() {
        updating = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        oldText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (updating) {
            return;
        }
        String newText = s.toString();
        onTextChanged(newText.substring(0, start), oldText.substring(start, start + before),
                newText.substring(start, start + count), newText.substring(start + count), start);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected abstract void onTextChanged(String before, String old_str, String new_str, String after,
                                          int start_position);
}
