/*
 * Mutable holder describing one visual style: an integer style value, title and subtitle strings
 * with a Typeface for each, and a background Drawable. Nothing is set by construction, so until
 * the setters run, the getters return 0 or null and callers must fill every field they later read.
 */
package com.quarorio.kwoteart.models;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ThemeStyle {
    private int style;
    private String title,subtitle;
    private Typeface titleFont,subtitleFont;
    private Drawable background;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitleFont(Typeface titleFont) {
        this.titleFont = titleFont;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setSubtitleFont(Typeface subtitleFont) {
        this.subtitleFont = subtitleFont;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Typeface getTitleFont() {
        return titleFont;
    }

    public Typeface getSubtitleFont() {
        return subtitleFont;
    }
}
