package com.quarorio.kwoteart.models;

/**
 * One word of the quote text, with its highlight state, its position among the words and its
 * line.
 */
public class WordItem {
    private String word;
    private boolean highlighted;
    private int position;
    private int line;

    public WordItem(String word, boolean highlighted, int position, int line) {
        this.word = word;
        this.highlighted = highlighted;
        this.position = position;
        this.line = line;
    }

    public String getWord() {
        return word;
    }
}
