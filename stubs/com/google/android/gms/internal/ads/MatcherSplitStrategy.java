/* Stand-in for the Google Mobile Ads SDK's split-on-matcher strategy (the SDK cannot run here): kind 7. */
package com.google.android.gms.internal.ads;

import java.util.Iterator;

public final class MatcherSplitStrategy implements SplitStrategy {
    private final CharMatcher separator;

    public MatcherSplitStrategy(int kind, CharMatcher separator) {
        this.separator = separator;
    }

    @Override
    public Iterator<String> g(Object splitter, CharSequence sequence) {
        return new SplitIterator(sequence, separator);
    }
}
