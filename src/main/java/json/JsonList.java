/*
 * Holds a JSON array's elements in order as parsed nodes.
 */
package json;

import java.util.List;

/** A JSON array. */
public final class JsonList extends JsonNode {
    public final List<JsonNode> items;

    public JsonList(List<JsonNode> items) {
        this.items = items;
    }
}
