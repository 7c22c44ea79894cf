/*
 * Ties a JavaScript plugin call and a feed id to a fresh identity token. Each instance creates its
 * own plain Object as its token, and Object.equals compares by reference, so two distinct
 * PendingLoad instances are never equal, even when their call and feedId match. The token is what
 * other classes compare to tell a current load from a superseded one.
 */
package app.nativead;

import com.getcapacitor.PluginCall;
import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.Objects;

public final class PendingLoad {
    public final PluginCall call;
    public final String feedId;
    public final Object token = new Object();

    public PendingLoad(PluginCall call, String feedId) {
        this.call = call;
        this.feedId = feedId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingLoad)) {
            return false;
        }
        PendingLoad load = (PendingLoad) other;
        if (!Objects.equals(call, load.call)) {
            return false;
        }
        if (!Objects.equals(feedId, load.feedId)) {
            return false;
        }
        return Objects.equals(token, load.token);
    }

    @Override
    public final int hashCode() {
        // call.hashCode() is dereferenced directly, so hashCode needs a non-null call, while
        // equals accepts null.
        int result = SharedHelpers.hashStep(call.hashCode() * 31, feedId, 31);
        return token.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PendingLoad(call=" + call + ", feedId=" + feedId + ", token=" + token + ")";
    }
}
