/*
 * Immutable pairing of a label with a Typeface; the no-argument constructor leaves both null.
 */
package com.quarorio.kwoteart.models;

import android.graphics.Typeface;

public class FontOption {
    private String text;
    private Typeface typeface;

    public FontOption() {
    }

    public FontOption(String text, Typeface typeface) {
        this.text = text;
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
