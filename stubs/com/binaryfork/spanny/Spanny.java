// Stand-in for the Spanny span builder library: a SpannableStringBuilder that appends text with spans.
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {

    /**
     * Appends text and sets every span over exactly the appended range (exclusive-exclusive).
     * Empty text gets no spans, since exclusive-exclusive spans cannot be empty.
     */
    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        int end = length();
        if (end > start) {
            for (Object span : spans) {
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
