/* Stand-in for Google Play services' object helpers (Play services cannot run here). */
package gmsutil;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {}

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
