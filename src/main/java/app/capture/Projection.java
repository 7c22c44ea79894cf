/*
 * Holds the three lists that NativeUiEngine serializes under receiveListeners.projection as
 * "native", "web" and "none". Equality, hashing and toString cover all three lists field by field.
 * Because the constructor forces webList empty, two instances can differ only in their native and
 * none lists.
 */
package app.capture;

import app.util.Util;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Projection {
    public final List nativeList;
    public final List webList;
    public final List noneList;

    /**
     * Bit 1 of mask empties the native list and bit 4 the none list; any other bits are ignored.
     * webList is always empty, whatever the caller passes.
     */
    public Projection(List nativeEvents, List noneEvents, int mask) {
        // Example: mask 5 empties both lists, while mask 2 keeps both because bit 2 is not tested.
        if ((mask & 1) != 0) {
            nativeEvents = CollectionsKt.emptyList();
        }
        List nativeList = nativeEvents;
        List webList = CollectionsKt.emptyList();
        if ((mask & 4) != 0) {
            noneEvents = CollectionsKt.emptyList();
        }
        this.nativeList = nativeList;
        this.webList = webList;
        this.noneList = noneEvents;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Projection)) {
            return false;
        }
        Projection projection = (Projection) other;
        return Intrinsics.areEqual(this.nativeList, projection.nativeList) && Intrinsics.areEqual(this.webList, projection.webList) && Intrinsics.areEqual(this.noneList, projection.noneList);
    }

    @Override
    public final int hashCode() {
        // The native list hash is multiplied by 31 and combined with webList through
        // Util.combineHash; the none list hash is added last.
        return this.noneList.hashCode() + Util.combineHash(this.nativeList.hashCode() * 31, 31, this.webList);
    }

    @Override
    public final String toString() {
        return "Projection(native=" + this.nativeList + ", web=" + this.webList + ", none=" + this.noneList + ")";
    }
}
