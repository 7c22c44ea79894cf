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
     * Bit 1 of i replaces list with an empty list and bit 4 replaces list2; any other bits are ignored.
     * webList is always empty, whatever the caller passes.
     */
    public Projection(List list, List list2, int i) {
        if ((i & 1) != 0) {
            list = CollectionsKt.emptyList();
        }
        List list3 = list;
        List list4 = CollectionsKt.emptyList();
        if ((i & 4) != 0) {
            list2 = CollectionsKt.emptyList();
        }
        this.nativeList = list3;
        this.webList = list4;
        this.noneList = list2;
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
        // All three lists are compared, in the same order that hashCode and toString use.
        return Intrinsics.areEqual(this.nativeList, projection.nativeList) && Intrinsics.areEqual(this.webList, projection.webList) && Intrinsics.areEqual(this.noneList, projection.noneList);
    }

    @Override
    public final int hashCode() {
        return this.noneList.hashCode() + Util.combineHash(this.nativeList.hashCode() * 31, 31, this.webList);
    }

    @Override
    public final String toString() {
        return "Projection(native=" + this.nativeList + ", web=" + this.webList + ", none=" + this.noneList + ")";
    }
}
