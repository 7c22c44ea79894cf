/*
 * Opens or closes a native ad feed session in the FeedRegistry, chosen by kind, and then settles
 * the plugin call. Kind 0 closes the feed only when the given session is still the active one. Any
 * other kind opens the feed, replacing an older session of the same feed and allowing at most two
 * feeds at once.
 */
package app.nativead;

import com.getcapacitor.PluginCall;
import com.google.android.gms.internal.ads.FeedRegistry;

import java.util.Map;

public final class FeedSessionTask implements Runnable {
    public final int kind;
    public final NativeAdPlugin manager;
    public final String feedId;
    public final String sessionId;
    public final PluginCall call;

    public FeedSessionTask(NativeAdPlugin manager, String feedId, String sessionId, PluginCall call, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            // A stale session id leaves the newer session untouched, but the call still resolves.
            if (manager.feedRegistry.isActive(feedId, sessionId)) {
                manager.releaseFeed(feedId);
                FeedRegistry registry = manager.feedRegistry;
                registry.sessionsByFeed.remove(feedId);
                registry.sequencesByFeed.remove(feedId);
            }
            call.resolve();
            return;
        }
        default: {
            if (!manager.feedRegistry.isActive(feedId, sessionId)) {
                // A feed registered under another session drops its previous state first.
                manager.releaseFeed(feedId);
            }
            FeedRegistry registry = manager.feedRegistry;
            Map feeds = registry.sessionsByFeed;
            // Re-registering a feed that is already present does not count against the two-feed
            // limit.
            if (!feeds.containsKey(feedId) && feeds.size() >= 2) {
                call.reject("At most two native ad feeds can be active", null, null, null);
                return;
            }
            feeds.put(feedId, sessionId);
            // Each new session restarts the feed's sequence at -1.
            registry.sequencesByFeed.put(feedId, -1L);
            call.resolve();
            return;
        }
        }
    }
}
