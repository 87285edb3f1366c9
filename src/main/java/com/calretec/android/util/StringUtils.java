/*
 * Small static helpers for display text: breaking a label into two lines, title-casing words, and
 * testing whether a string holds real content.
 */
package com.calretec.android.util;

import android.icu.lang.UCharacter;

import java.util.Locale;

public class StringUtils {


    /**
     * Inserts one break at the first "&", which stays at the end of line one, or else at the first
     * space, then trims the second line. For example, "Salt & Pepper Mix" becomes "Salt &\n Pepper
     * Mix" and then "Salt &\nPepper Mix"; null yields "".
     */
    public static String splitTextToTwoLines(String inputString) {
        if (inputString == null)
            return "";
        if (inputString.contains("&")) {
            inputString = inputString.replaceFirst("&", "&\n");
            return trimAfterFirstLineBreak(inputString);
        } else if (inputString.contains(" ")) {
            inputString = inputString.replaceFirst(" ", "\n");
            return trimAfterFirstLineBreak(inputString);
        }

        return inputString;
    }

    private static String trimAfterFirstLineBreak(String inputText) {

        // The limit of 2 splits only at the first break and keeps an empty tail, so when "\n" is
        // present index 1 always exists; only that tail is trimmed.
        if (inputText.contains("\n") && inputText.split("\\n", 2)[1] != null) {
            return inputText.split("\\n", 2)[0].concat("\n").concat(inputText.split("\\n", 2)[1].trim());
        }

        return inputText;

    }


    public static String getCamelCase(String inputString) {
        try {
            return UCharacter.toTitleCase(Locale.US, inputString, null, 0);
        } catch (final NoClassDefFoundError | Exception e) {
            // android.icu is missing on older platforms; fall back to the input
            return inputString;
        }
    }

    /**
     * Rejects null, blank text and the word "null" in any letter case; " NULL " with spaces still
     * passes, since only the blank check trims.
     */
    public static boolean isString(String value) {
        return (value != null) && (!value.trim().isEmpty()) && (!value.equalsIgnoreCase("null"));
    }
}
