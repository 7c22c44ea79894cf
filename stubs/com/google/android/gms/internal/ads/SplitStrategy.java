/* Stand-in for the Google Mobile Ads SDK's string-splitting strategy (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import java.util.Iterator;

public interface SplitStrategy {
    /** The parts of [sequence], for [splitter]. */
    Iterator<String> g(Object splitter, CharSequence sequence);
}
