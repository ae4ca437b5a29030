package com.quarorio.kwoteart.models;

/**
 * A quote's text and its author; the author is "" when the category has none.
 */
public class Quote {
    private String text;
    private String author;

    public Quote(String text, String author) {
        this.text = text;
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }
}
