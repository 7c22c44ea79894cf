/*
 * Stand-in for the Google Mobile Ads SDK's splitting iterator (the SDK cannot run here): the
 * parts of a text between the characters that a matcher matches, empty parts included.
 */
package com.google.android.gms.internal.ads;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator<String> {
    private final CharSequence text;
    private final CharMatcher separator;
    private int start;
    private boolean done;

    public SplitIterator(CharSequence text, CharMatcher separator) {
        this.text = text;
        this.separator = separator;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public String next() {
        if (done) {
            throw new NoSuchElementException();
        }
        int end = start;
        while (end < text.length() && !separator.a(text.charAt(end))) {
            end++;
        }
        String part = text.subSequence(start, end).toString();
        if (end == text.length()) {
            done = true;
        } else {
            start = end + 1;
        }
        return part;
    }
}
