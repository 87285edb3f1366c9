package com.calretec.android.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioGroup whose radio buttons may sit inside nested layouts (a plain RadioGroup only links its
 * direct children). Tapping one button unchecks every other button in the group. The buttons'
 * own OnCheckedChangeListeners stay free for the screen to use.
 */
public class MyRadioGroup extends RadioGroup {

    private final List<RadioButton> radioButtons = new ArrayList<>();

    private final OnClickListener exclusiveClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (RadioButton radioButton : radioButtons) {
                if (radioButton != v && radioButton.isChecked()) {
                    radioButton.setChecked(false);
                }
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectRadioButtons(this);
    }

    private void collectRadioButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
                child.setOnClickListener(exclusiveClickListener);
            } else if (child instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) child);
            }
        }
    }
}
