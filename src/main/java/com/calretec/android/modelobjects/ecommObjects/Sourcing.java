/*
 * Holds an international flag and a sourcing text as plain fields; the flag defaults to false and
 * the text to null until their setters run.
 */
package com.calretec.android.modelobjects.ecommObjects;

public class Sourcing {
    private boolean is_international;
    private String sourcingText;

    public boolean isIs_international() {
        return is_international;
    }

    public void setIs_international(boolean is_international) {
        this.is_international = is_international;
    }

    public String getSourcingText() {
        return sourcingText;
    }

    public void setSourcingText(String sourcingText) {
        this.sourcingText = sourcingText;
    }
}
