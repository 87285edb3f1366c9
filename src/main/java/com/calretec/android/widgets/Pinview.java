/*
 * Builds a horizontal row of six single-digit number boxes and links them so that focus follows
 * entry. Each box's text watcher moves focus on once the box holds a digit. Each box's key
 * listener clears and focuses the box before it when delete is pressed in an empty box. The boxes
 * sit in order in one list, which the listeners, getValue and the focus override all share, so a
 * list position matches the box's place on screen.
 */
package com.calretec.android.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * OTP entry: a row of one-digit boxes. Typing a digit moves on to the next box; deleting in an
 * empty box steps back. getValue() returns the digits entered so far, in order.
 */
public class Pinview extends LinearLayout {

    private static final int PIN_LENGTH = 6;
    private final List<EditText> pins = new ArrayList<>();

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and turned into pixels by the screen density: at density 2.0 a box
        // is 80 px wide, with 8 px of margin on each side.
        int boxSize = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            // The loop index is copied into a final local, so each listener keeps its own box
            // position.
            final int index = i;
            final EditText pin = new EditText(context);
            pin.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The one-character filter keeps a box to a single digit, which is why
            // afterTextChanged can treat length 1 as filled.
            pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            pin.setGravity(Gravity.CENTER);
            pin.setSingleLine(true);
            LayoutParams params = new LayoutParams(boxSize, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(pin, params);
            pins.add(pin);
            pin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The last box has no box after it, so filling it leaves focus where it is.
                    if (s.length() == 1 && index < PIN_LENGTH - 1) {
                        pins.get(index + 1).requestFocus();
                    }
                }
            });
            pin.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key press counts, not its release, so one delete steps back one
                    // box; returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && pin.length() == 0 && index > 0) {
                        EditText previous = pins.get(index - 1);
                        // The box before is cleared as well as focused, so a delete in an empty
                        // box removes the digit before it.
                        previous.getText().clear();
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText pin : pins) {
            // Empty boxes add nothing: with digits only in the first and third boxes, the result
            // is two characters long, not six.
            value.append(pin.getText());
        }
        return value.toString();
    }

    /**
     * Focus goes to the first empty box (the last one when all are filled).
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        for (EditText pin : pins) {
            if (pin.length() == 0) {
                return pin.requestFocus();
            }
        }
        return pins.get(PIN_LENGTH - 1).requestFocus();
    }
}
