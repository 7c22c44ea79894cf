/*
 * Mutable record of one displayed native ad. It holds the final fields fixed by NativeAdBuilder
 * when the ad is loaded, plus projection and placement fields that are changed later. equals,
 * hashCode and toString are value-based over every field except lastUpdateNanos. Because they
 * include mutable fields, an instance's hash changes whenever those fields change.
 */
package app.nativead;

import android.widget.FrameLayout;

import com.getcapacitor.JSObject;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.Objects;

import app.capture.NativeUiEngine;

import org.json.JSONObject;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdState {
    public final String feedId;
    public final boolean isSmall;
    /**
     * The PendingLoad token of the load that produced this state. NativeAdListener compares it by
     * reference to decide whether an ad event still belongs to this ad.
     */
    public final Object loadToken;
    public final NativeAd nativeAd;
    public final NativeAdView adView;
    /**
     * The hidden, clipping FrameLayout that wraps adView and is attached to the AdMob WebView's
     * parent.
     */
    public final FrameLayout clippingContainer;
    /**
     * True only when the ad view's background color has alpha 255.
     */
    public final boolean opaqueBackground;
    public int generation;
    public NativeUiEngine projection;
    /**
     * The placement payload, including a random loadId, set by NativeAdBuilder only when the load
     * call passes projectionSelector; otherwise it stays null.
     */
    public JSObject projectionIdentity;
    public boolean projectionVisible;
    public JSONObject deferredPlacement;

    public long lastUpdateNanos;

    public NativeAdState(
            String feedId,
            boolean isSmall,
            Object loadToken,
            NativeAd nativeAd,
            NativeAdView adView,
            FrameLayout clippingContainer,
            boolean opaqueBackground
    ) {
        this.feedId = feedId;
        this.isSmall = isSmall;
        this.loadToken = loadToken;
        this.nativeAd = nativeAd;
        this.adView = adView;
        this.clippingContainer = clippingContainer;
        this.opaqueBackground = opaqueBackground;
        // Starts at -1, and lastUpdateNanos starts at -1 as well, so both can be told apart from
        // values set after construction. projectionVisible starts as true.
        this.generation = -1;
        this.projection = null;
        this.projectionIdentity = null;
        this.projectionVisible = true;
        this.deferredPlacement = null;
        this.lastUpdateNanos = -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeAdState)) {
            return false;
        }
        NativeAdState state = (NativeAdState) other;
        // feedId, loadToken, nativeAd and clippingContainer are dereferenced directly here, so
        // equals needs them non-null on this instance. The remaining object fields go through
        // null-tolerant checks.
        return feedId.equals(state.feedId)
                && isSmall == state.isSmall
                && loadToken.equals(state.loadToken)
                && nativeAd.equals(state.nativeAd)
                && Objects.equals(adView, state.adView)
                && clippingContainer.equals(state.clippingContainer)
                && opaqueBackground == state.opaqueBackground
                && generation == state.generation
                && Objects.equals(projection, state.projection)
                && Objects.equals(projectionIdentity, state.projectionIdentity)
                && projectionVisible == state.projectionVisible
                && Objects.equals(deferredPlacement, state.deferredPlacement);
    }

    @Override
    public final int hashCode() {
        // The fields are combined in the same order, and from the same set, as equals uses,
        // leaving out lastUpdateNanos. Equal states therefore hash equally.
        int result = SharedHelpers.hashStep(feedId.hashCode() * 31, 31, isSmall);
        result = (loadToken.hashCode() + result) * 31;
        result = (nativeAd.hashCode() + result) * 31;
        result = (Objects.hashCode(adView) + result) * 31;
        result = SharedHelpers.hashStep((clippingContainer.hashCode() + result) * 31, 31, opaqueBackground);
        result = SharedHelpers.hashStep(generation, result, 31);
        result = (result + (projection == null ? 0 : projection.hashCode())) * 31;
        result = SharedHelpers.hashStep(
                (result + (projectionIdentity == null ? 0 : projectionIdentity.hashCode())) * 31,
                31,
                projectionVisible);
        return result + (deferredPlacement != null ? deferredPlacement.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "NativeAdState(feedId=" + feedId + ", isSmall=" + isSmall + ", loadToken=" + loadToken
                + ", nativeAd=" + nativeAd + ", adView=" + adView
                + ", clippingContainer=" + clippingContainer + ", opaqueBackground=" + opaqueBackground
                + ", generation=" + generation + ", projection=" + projection
                + ", projectionIdentity=" + projectionIdentity + ", projectionVisible=" + projectionVisible
                + ", deferredPlacement=" + deferredPlacement + ")";
    }
}
