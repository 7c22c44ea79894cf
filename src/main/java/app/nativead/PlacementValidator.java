/*
 * Checks a placement update from the page before it is applied to a native ad. It throws
 * IllegalStateException to refuse the update and returns Unit to accept it. An update must come
 * from the current owner of an active session, name the same feed, session and slot, and be newer
 * than the last accepted update. A hidden update records its sequence and hides the ad and its
 * projection, but it is still refused. A visible update must resolve to this ad key through
 * resolvePlacement.
 */
package app.nativead;

import androidx.activity.SmallFunction;

import app.capture.NativeUiEngine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PlacementValidator implements Function1 {
    public final NativeAdPlugin manager;
    public final String adKey;
    public final NativeAdState owner;
    public final String feedId;
    public final String sessionId;
    public final String slotKey;

    public PlacementValidator(NativeAdPlugin manager, String adKey, NativeAdState owner, String feedId,
            String sessionId, String slotKey) {
        this.manager = manager;
        this.adKey = adKey;
        this.owner = owner;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.slotKey = slotKey;
    }

    @Override
    public final Object invoke(Object update) {
        JSONObject p = (JSONObject) update;
        // Only the current owner of an active feed session may apply a placement.
        if (manager.nativeAds.get(adKey) != owner
                || !manager.feedRegistry.isActive(feedId, sessionId)) {
            throw new IllegalStateException("Native ad owner changed");
        }
        if (!Intrinsics.areEqual(p.optString("feedId"), feedId)
                || !Intrinsics.areEqual(p.optString("sessionId"), sessionId)
                || !Intrinsics.areEqual(p.optString("slotKey"), slotKey)) {
            throw new IllegalStateException("Native ad placement identity changed");
        }
        // Generation may equal the owner's, but the sequence must strictly increase. For example,
        // with lastUpdateNanos at 40, sequence 40 is stale and 41 passes. A missing sequence reads
        // as -1.
        if (p.optInt("generation", -1) < owner.generation
                || p.optLong("sequence", -1L) <= owner.lastUpdateNanos
                || !owner.projectionVisible) {
            throw new IllegalStateException("Native ad placement is stale or hidden");
        }
        if (!p.optBoolean("visible", false)) {
            // The sequence is recorded before throwing, so a replay of this hide update is refused
            // as stale.
            owner.lastUpdateNanos = p.optLong("sequence");
            owner.deferredPlacement = null;
            owner.clippingContainer.setVisibility(8);
            owner.projectionVisible = false;
            NativeUiEngine proj =
                    owner.projection;
            if (proj != null) {
                proj.hide(new SmallFunction(4));
            }
            // Refusing after hiding tells the caller that no placement was applied.
            throw new IllegalStateException("Native ad placement is not visible");
        }
        if (!Intrinsics.areEqual(manager.resolvePlacement(feedId, p, false), adKey)) {
            throw new IllegalStateException("Native ad placement is invalid");
        }
        // Recorded only after resolvePlacement succeeds, so a rejected update does not advance the
        // sequence.
        owner.lastUpdateNanos = p.optLong("sequence");
        return Unit.INSTANCE;
    }
}
