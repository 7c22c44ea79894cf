package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * The native-ad feeds and the session that owns each: b maps a feed to its session, c a feed to
 * its last placement sequence.
 */
public final class na0 {
    public final LinkedHashMap b = new LinkedHashMap<String, String>();
    public final LinkedHashMap c = new LinkedHashMap<String, Long>();

    /** Whether the session owns the feed. */
    public boolean h(String feedId, String sessionId) {
        return feedId != null && Objects.equals(b.get(feedId), sessionId);
    }
}
