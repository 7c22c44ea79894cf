package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * The native-ad feeds and the session that owns each, and each feed's last placement sequence.
 */
public final class FeedRegistry {
    public final LinkedHashMap sessionsByFeed = new LinkedHashMap<String, String>();
    public final LinkedHashMap sequencesByFeed = new LinkedHashMap<String, Long>();

    /** Whether the session owns the feed. */
    public boolean isActive(String feedId, String sessionId) {
        return feedId != null && Objects.equals(sessionsByFeed.get(feedId), sessionId);
    }
}
