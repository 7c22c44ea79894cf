package f0;

import android.graphics.Insets;

/** Insets on each side. */
public final class c_2 {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public c_2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static c_2 of(Insets insets) {
        return new c_2(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** The larger of [a] and [b] on each side. */
    public static c_2 b(c_2 a, c_2 b) {
        return new c_2(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof c_2)) {
            return false;
        }
        c_2 insets = (c_2) other;
        return insets.left == left && insets.top == top && insets.right == right && insets.bottom == bottom;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
