/*
 * Compound text field that inflates a Material TextInputLayout wrapped around an EditText and
 * offers a small API over them. The constructors inflate the layout and only store the styled
 * attributes in fields. onFinishInflate then applies font, hint, input type, allowed digits,
 * colors, length limit, single-line and caps. The public methods pass straight to editText or
 * inputLayout, with errors shown either on the layout (setErrorText, clearErrorText,
 * setErrorEnabled) or on the EditText itself (setError).
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.calretec.android.activities.R;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.StringUtils;

public class CalretecEditText extends LinearLayout {

    /**
     * Set from the inflated layout; the hint and error-text methods act on it.
     */
    private TextInputLayout inputLayout = null;

    private Context context;
    private EditText editText;
    private String hint;
    private String digits;
    /**
     * Attribute code mapped to an InputType in onFinishInflate: 1 number, 2 multi-line text, 3
     * email, 4 numeric password, anything else plain text.
     */
    private int inputType;
    /**
     * 0 or less means no length filter is installed.
     */
    private int maxLength;
    private Typeface regularFont;
    private ColorStateList textColor ,textColorHint;
    private boolean singleLine,allCaps;

    public CalretecEditText(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public CalretecEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CalretecEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    public CalretecEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeViews(context, attrs);
    }

    /**
     * Inflates the inner views, looks up editText and inputLayout and reads the attributes. The
     * attributes are applied in onFinishInflate, which the framework calls only when this view is
     * inflated from XML.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's views descendants of this LinearLayout, which is
        // why findViewById on this view finds them.
        inflater.inflate(R.layout.layout_spoyledittext, this);
        editText = (EditText) findViewById(R.id.spoyledittext_edittext);
        inputLayout = (TextInputLayout) findViewById(R.id.spoyledittext_textinputlayout);
        regularFont = FontDetails.getRegularFont(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalretecEditText);
        hint = typedArray.getString(2);
        digits = typedArray.getString(1);
        // Indexes are positions in R.styleable.CalretecEditText. Absent integers and booleans give
        // 0 and false, and absent strings and color lists give null.
        inputType = typedArray.getInt(9, 0);
        maxLength = typedArray.getInt(3, 0);
        textColor = typedArray.getColorStateList(7);
        textColorHint = typedArray.getColorStateList(8);
        singleLine = typedArray.getBoolean(6,false);
        allCaps = typedArray.getBoolean(0,false);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.spoyledittext_edittext);
        inputLayout = (TextInputLayout) findViewById(R.id.spoyledittext_textinputlayout);
        inputLayout.setTypeface(regularFont);
        inputLayout.setHint((hint));
        editText.setTypeface(regularFont);
        // Starts from plain text. Each matching case then replaces the whole input type with its
        // class and variation or flag.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        switch (inputType) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
        // StringUtils.isString decides whether digits is usable. When it is, the key listener
        // accepts only those characters, so "0123456789" allows digits alone.
        if(StringUtils.isString(digits)){
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if(textColor !=null)
        editText.setTextColor(textColor);
        if(textColorHint !=null)
        editText.setHintTextColor(textColorHint);

        // With maxLength 10 a LengthFilter of 10 is installed; the 0 from an absent attribute
        // leaves input unlimited.
        if(maxLength>0) {
            setEditTextMaxLength(maxLength);
        }
        // Both run even when the attributes are absent, so single-line and caps are then
        // explicitly set to false.
        editText.setSingleLine(singleLine);
        editText.setAllCaps(allCaps);
    }

    /**
     * Replaces every existing filter on the EditText with this one length filter, so earlier
     * filters are dropped. It can also be called after inflation; for example, 5 limits input to
     * five characters.
     */
    public void setEditTextMaxLength(int maxLength){
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public Editable getText(){
        return editText.getText();
    }

    /**
     * Turns the field into a tap target: it can no longer take focus or raise a keyboard, and taps
     * go to clickListener. Nothing here restores the earlier state.
     */
    public void disableEditText(View.OnClickListener clickListener){
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(clickListener);
    }

    public void setErrorText(String errorText){
        inputLayout.setError(errorText);
    }

    /**
     * Clears by setting an empty string; whether errors are enabled is left unchanged.
     */
    public void clearErrorText(){
        inputLayout.setError("");
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Shows the error on the EditText itself, not on inputLayout as setErrorText does.
     */
    public void setError(String errorText){
        editText.setError(errorText);
    }

    public void setErrorEnabled(boolean errorTxt){
        inputLayout.setErrorEnabled(errorTxt);
    }

    /**
     * length is a cursor index into the current text and must lie within its length, otherwise
     * EditText throws.
     */
    public void setSelection(int length){
        editText.setSelection(length);
    }
}
