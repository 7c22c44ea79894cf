/*
 * Holds a JSON object's members as parsed nodes and looks each one up by its key.
 */
package json;

import java.util.Map;

/** A JSON object. */
public final class JsonMap extends JsonNode {
    private final Map<String, JsonNode> values;

    public JsonMap(Map<String, JsonNode> values) {
        this.values = values;
    }

    public JsonNode get(Object key) {
        return values.get(key);
    }
}
