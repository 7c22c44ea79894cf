/*
 * Value pair of a view's rectangle in window coordinates and the matching rectangle in page-image
 * coordinates, with equality on both.
 */
package app.capture;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class Anchor {
    public final RectF imageBounds;
    public final RectF nativeBounds;

    /**
     * The parameters come native first, then image, which is the reverse of the field order.
     */
    public Anchor(RectF nativeBounds, RectF imageBounds) {
        this.nativeBounds = nativeBounds;
        this.imageBounds = imageBounds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Anchor)) {
            return false;
        }
        Anchor anchor = (Anchor) other;
        return Intrinsics.areEqual(this.nativeBounds, anchor.nativeBounds) && Intrinsics.areEqual(this.imageBounds, anchor.imageBounds);
    }

    @Override
    public final int hashCode() {
        // Weights nativeBounds by 31 and adds imageBounds, which matches the fields compared in
        // equals.
        return this.imageBounds.hashCode() + (this.nativeBounds.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Anchor(native=" + this.nativeBounds + ", image=" + this.imageBounds + ")";
    }
}
