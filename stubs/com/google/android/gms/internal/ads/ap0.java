/* Stand-in for the Google Mobile Ads SDK's split-on-matcher strategy (the SDK cannot run here): kind 7. */
package com.google.android.gms.internal.ads;

import java.util.Iterator;

public final class ap0 implements j41 {
    private final t31 separator;

    public ap0(int kind, t31 separator) {
        this.separator = separator;
    }

    @Override
    public Iterator<String> g(Object splitter, CharSequence sequence) {
        return new i41(sequence, separator);
    }
}
