/*
 * Immutable value object that bundles a capture's width and height, an origin list, a reference
 * width and height, and a list of parts. Equality, hashing and the text form each cover all six
 * fields. Two captures match only when every field matches, and the two lists are compared by
 * their own equals.
 */
package app.capture;

import com.google.android.gms.internal.play_billing.SharedHelpers;

public final class Capture {
    public final int width;
    public final int height;
    public final java.util.ArrayList origin;
    public final int referenceWidth;
    public final int referenceHeight;
    public final java.util.ArrayList parts;

    public Capture(int width, int height, java.util.ArrayList origin, int referenceWidth, int referenceHeight,
                   java.util.ArrayList parts) {
        this.width = width;
        this.height = height;
        this.origin = origin;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.parts = parts;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Capture) {
                Capture other = (Capture) o;
                // Both lists are compared element by element through ArrayList.equals, so the same
                // parts in a different order make two captures unequal.
                if (width == other.width && height == other.height && origin.equals(other.origin)
                        && referenceWidth == other.referenceWidth && referenceHeight == other.referenceHeight
                        && parts.equals(other.parts)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash carries a running value through the fields in the same order that equals
        // compares them, adding the parts hash last. It reads only fields that equals compares, so
        // equal captures hash alike.
        int result = Integer.hashCode(width) * 31;
        int withHeight = SharedHelpers.hashStep(height, result, 31);
        int withOrigin = (origin.hashCode() + withHeight) * 31;
        int withReferenceWidth = SharedHelpers.hashStep(referenceWidth, withOrigin, 31);
        int withReferenceHeight = SharedHelpers.hashStep(referenceHeight, withReferenceWidth, 31);
        return parts.hashCode() + withReferenceHeight;
    }

    @Override
    public final String toString() {
        return "Capture(width=" + width + ", height=" + height + ", origin=" + origin + ", referenceWidth="
                + referenceWidth + ", referenceHeight=" + referenceHeight + ", parts=" + parts + ")";
    }
}
