/*
 * Drops null values from a string-keyed map through a helper, returning an object-keyed map.
 */
package billing;

import java.util.Map;

public final class MapConversions {
    private MapConversions() {}

    /** [map] without its null values. */
    public static Map<Object, Object> normalize(Map<String, ?> map) {
        return o2.CompatHelpers.withoutNulls(map);
    }
}
