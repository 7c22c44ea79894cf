package geometry;

import android.graphics.RectF;

/**
 * Checks on rectangles.
 */
public final class RectUtils {
    private RectUtils() {}

    /** Every coordinate is finite and the width and height are positive. */
    public static boolean isValid(RectF rect) {
        return Float.isFinite(rect.left) && Float.isFinite(rect.top) && Float.isFinite(rect.right)
                && Float.isFinite(rect.bottom) && rect.width() > 0f && rect.height() > 0f;
    }
}
