/*
 * Makes part of a text view's text clickable by attaching a given span and enabling link movement.
 */
package com.calretec.android.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;

import androidx.core.content.res.ResourcesCompat;

import com.moengage.R;
import com.calretec.android.customviews.CustomTextView;

public class ClickableTextLinkUtils {
    public static CustomTextView createLink(CustomTextView textView,String str, String linkText, final ClickableSpan clickableSpan) {

        SpannableString termsAndConditions = new SpannableString(str);
        // The span runs from the first occurrence to the end of the last, so two occurrences cover
        // everything between; an absent linkText gives -1 and setSpan throws.
        termsAndConditions.setSpan(clickableSpan, str.indexOf(linkText), str.lastIndexOf(linkText) + linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setLinkTextColor(ResourcesCompat.getColor(textView.getResources(), R.color.blue, null));
        textView.setText(termsAndConditions);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return textView;
    }
}
