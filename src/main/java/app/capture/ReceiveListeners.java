/*
 * Bundles the update list, the projection and the match map that NativeUiEngine serializes into
 * the runtime's receiveListeners option as "update", "projection" and "match". It behaves as a
 * plain value type with field-wise equality, hashing and text.
 */
package app.capture;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiveListeners {
    public final List update;
    public final Projection projection;
    public final Map match;

    /**
     * update and match are passed to Intrinsics.checkNotNullParameter with their names, but projection is not. hashCode
     * calls projection.hashCode() directly.
     */
    public ReceiveListeners(List list, Projection projection, Map map) {
        Intrinsics.checkNotNullParameter(list, "update");
        Intrinsics.checkNotNullParameter(map, "match");
        this.update = list;
        this.projection = projection;
        this.match = map;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReceiveListeners)) {
            return false;
        }
        ReceiveListeners receiveListeners = (ReceiveListeners) other;
        // Projection comparison goes through Projection.equals, so holders with list-equal
        // projections compare equal.
        return Intrinsics.areEqual(this.update, receiveListeners.update) && Intrinsics.areEqual(this.projection, receiveListeners.projection) && Intrinsics.areEqual(this.match, receiveListeners.match);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.update.hashCode() * 31;
        // Example: with update hash u, projection hash p and match hash m, the result is m + (31u
        // + p) * 31.
        return this.match.hashCode() + ((hashCode + this.projection.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "ReceiveListeners(update=" + this.update + ", projection=" + this.projection + ", match=" + this.match + ")";
    }
}
